/*
 * Wraps one ADModel so it can be attached to a download task as its tag.
 */
package zenlabex.vilo.im.logic.startguide;

public class ADModelHolder {
    private ADModel model;

    public ADModel getModel() {
        return model;
    }

    public void setModel(ADModel model) {
        this.model = model;
    }
}
