/*
 * Callback through which MediaPublisher hands over the list of share items to show.
 */
package zenlabex.vilo.im.logic.publish;

import java.util.ArrayList;

import zenlabex.vilo.im.ui.publish.model.ShareItem;

public interface MediaListListener {
    void onMediaList(ArrayList<ShareItem> list);
}
