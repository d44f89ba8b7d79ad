/*
 * Runnable that replaces the ShareMoreView adapter's items and then redraws the whole list;
 * ShareMoreView.onMediaList posts it.
 */
package zenlabex.vilo.im.ui.publish.view;

import java.util.ArrayList;

class ShareListUpdateTask implements Runnable {
    final ShareMoreView owner;
    final ArrayList items;
    ShareListUpdateTask(ShareMoreView owner, ArrayList items) {
        this.owner = owner;
        this.items =items;
    }
    @Override
    public void run() {
        // Uses the view's package-private adapter field, which bind must already have created.
        owner.adapter.setItems(items);
        owner.adapter.notifyDataSetChanged();
    }
}
