package zenlabex.vilo.im.logic.edit;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import caldaren.vilo.im.util.CommonUtil;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Activity activity;
    final KeyboardWatcher host;

    KeyboardLayoutListener(KeyboardWatcher controller, Activity activity) {
        this.host = controller;
        this.activity = activity;
    }

    // The keyboard counts as open when more than a third of the screen height is hidden.
    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        // r will be populated with the coordinates of your view that area still visible.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        int screenHeight = CommonUtil.getScreenHeight();
        // Height hidden below the visible frame; e.g. screen 1920 with 1000 visible gives 920,
        // above 640, so open.
        int keypadHeight = screenHeight - (r.bottom - r.top);

        boolean isOpen = keypadHeight > screenHeight / 3;

        // Called on every layout pass, so the same state may be reported repeatedly.
        host.getController().onStateChanged(isOpen, keypadHeight);
    }
}
