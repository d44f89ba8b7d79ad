/*
 * Mutable holder for one int, built either empty with value 0 or with a given value.
 */
package zenlabex.vilo.im.ui.takephotos.animation;

import re.vilo.framework.model.BaseModel;

public class IntValue extends BaseModel {

    public int value;

    public IntValue() {
    }

    public IntValue(int value) {
        this.value = value;
    }

}
