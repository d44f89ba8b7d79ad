/*
 * Adds four argument-less actions to EditCallback: undo, redo, confirm and cancel.
 */
package zenlabex.vilo.im.logic.edit;

public interface EditExtendedCallback extends EditCallback {
    void onUndo();

    void onRedo();

    void onConfirm();

    void onCancel();
}
