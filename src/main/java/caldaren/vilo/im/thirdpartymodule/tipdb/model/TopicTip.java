/*
 * Holds one tip's text and its integer type, which map to the tip and tip_type columns.
 */
package caldaren.vilo.im.thirdpartymodule.tipdb.model;

import re.vilo.framework.db.model.BaseModel;

public class TopicTip extends BaseModel {

    private String tip;
    private int tipType;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getTipType() {
        return tipType;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }
}
