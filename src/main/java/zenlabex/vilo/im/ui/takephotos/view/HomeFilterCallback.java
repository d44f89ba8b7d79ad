/*
 * Receives the rebuilt group list; HomeFilterLoadTask always passes 0 as the int.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;

import java.util.List;

public interface HomeFilterCallback {
    void onGroupsLoaded(List<TietieGroup> targets, int targetCats);
}
