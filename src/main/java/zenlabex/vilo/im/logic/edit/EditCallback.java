/*
 * Declares the callbacks an edit-screen component implements: a result carrying TextStickerParams,
 * text changes with a boolean flag, bottom-tab type changes and selections, and scale, size, page,
 * tab and item changes. It also covers visibility, enabled and loading state, lifecycle events,
 * and back, save, clear and refresh actions. It holds no state and fixes no call order;
 * implementations decide both.
 */
package zenlabex.vilo.im.logic.edit;

import android.os.Message;

import caldaren.vilo.im.editmodule.config.TextStickerParams;
import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout.EDIT_BOTTOM_TYPE;

public interface EditCallback {
    void onEditResult(TextStickerParams raw);

    void onTextChanged(String text, boolean user);

    void onBottomTypeChanged(EDIT_BOTTOM_TYPE type);

    void onScaleChanged(float scale);

    void onHide();

    void onShow();

    void onInitialized();

    void onPageChanged(int position);

    void handleMessage(Message msg);

    void setLoading(boolean loading);

    void onSizeChanged(int width, int height);

    void onResumeEdit();

    void onDestroyEdit();

    void onToggleChanged(boolean rotate, boolean reset);

    void onValueChanged(boolean text, float val);

    void setSaveEnabled(boolean flag);

    void onStateChanged(boolean flag, int tabPosition);

    void setVisible(boolean flag);

    void onBottomTypeSelected(EDIT_BOTTOM_TYPE type);

    void setEnabled(boolean flag);

    void onTabSelected(int position, boolean reSelect);

    void onItemChanged(int position, boolean reSelect);

    void onBack();

    void onSave();

    void onClear();

    void onRefresh();
}
