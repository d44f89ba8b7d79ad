/*
 * Receives clicks from GiveUpDialog's two buttons, each call carrying the dialog that fired it.
 */
package zenlabex.vilo.im.dialog;

public interface DialogListener {

    void onPositiveClick(GiveUpDialog dialog);

    void onNegativeClick(GiveUpDialog dialog);

}
