package zenlabex.vilo.im.ui.edit.view.customView.ImproveTabView;

import android.view.View;

/**
 * Hides the warning strip a while after showWarning slid it in.
 */
class WarningHideTask implements Runnable {
    final EditStickerTabView view;

    WarningHideTask(EditStickerTabView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.warningLayout.setVisibility(View.GONE);
    }
}
