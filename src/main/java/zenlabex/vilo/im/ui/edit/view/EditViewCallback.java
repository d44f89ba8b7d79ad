/*
 * Host hooks for edit start and end, the editing flag and layout direction changes.
 */
package zenlabex.vilo.im.ui.edit.view;

public interface EditViewCallback {
    void onEditStart();
    void setEditing(boolean edit);
    void onLayoutChanged(boolean lockDirection, boolean disableDirectionLocking, int horizontal, int vertical);
    void onEditEnd();
}
