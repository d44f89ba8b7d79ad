/*
 * Interface through which edit logic drives the editing view: it shows, hides and refreshes it,
 * changes its text, name, selection and editability, and runs undo, redo, save, cancel, confirm
 * and release. It can also play local music between a start and an end time, or stop it.
 */
package zenlabex.vilo.im.logic.edit;

import zenlabex.vilo.im.ui.edit.event.EditLayoutDataEvent;

public interface EditViewCallback extends EditCallback {
    void applyEdit(EditLayoutDataEvent data);

    void hide();

    void show();

    void refreshView();

    void undo();

    void redo();

    void setText(String printForms);

    void save();

    void cancelEdit();

    void resetEdit();

    void clearText();

    void focusEdit();

    void setEditable(boolean b);

    void setName(String fontName);

    void setSelection(int selectionStart);

    void confirmEdit();

    public void stopLocalMusic(boolean isVisible);

    public void setTextVisible(String printForms, boolean b);

    void playLocalMusic(String path, double startTime, double endTime);

    void releaseEdit();
}
