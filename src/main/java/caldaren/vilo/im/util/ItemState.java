/*
 * Model for one list element: its index, set at construction, and an enabled flag that starts as
 * true.
 */
package caldaren.vilo.im.util;

import re.vilo.framework.data.BaseModel;

/**
 * 列表元素的基类
 */
public class ItemState extends BaseModel {

    public int index;
    public boolean enabled = true;

    public ItemState(int index){
        this.index = index;
    }

    public void setEnabled(boolean enable){
        this.enabled = enable;
    }
}
