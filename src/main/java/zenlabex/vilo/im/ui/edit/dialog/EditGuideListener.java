package zenlabex.vilo.im.ui.edit.dialog;

/**
 * Told when the user confirms ("know it") an EditGuideDialog; the listener closes the dialog.
 */
public interface EditGuideListener {
    void onConfirm(EditGuideDialog dialog);
}
