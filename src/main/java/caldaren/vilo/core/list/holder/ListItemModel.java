/*
 * Holds one list row's data: view type, item count, title and subtitle, all public and also
 * settable through setters.
 */
package caldaren.vilo.core.list.holder;

import re.vilo.framework.core.BaseModel;

/**
 * item的model
 *
 */
public class ListItemModel extends BaseModel {

    /**
     * viewtype
     */
    public int viewType;
    public int itemCount;
    public String title;
    /**
     * The subtitle starts as an empty string, while title stays null until set.
     */
    public String subtitle = "";

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
