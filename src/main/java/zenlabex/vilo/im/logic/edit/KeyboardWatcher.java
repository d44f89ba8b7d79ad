/*
 * Watches the soft keyboard for the edit presenters. attach adds a KeyboardLayoutListener to the
 * activity's decor view, which on each layout pass reports the open state and hidden height to the
 * callback from getController; detach removes it.
 */
package zenlabex.vilo.im.logic.edit;

import android.app.Activity;
import android.os.Build;
import android.view.ViewTreeObserver;

public abstract class KeyboardWatcher {
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Each call replaces the stored listener, so a second attach without a detach leaves the first
     * listener registered.
     */
    public void attach(Activity activity) {
        layoutListener = new KeyboardLayoutListener(this, activity);
        activity.getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
    }

    public void detach(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.getWindow().getDecorView().getViewTreeObserver()
                    .removeOnGlobalLayoutListener(layoutListener);
        } else {
            activity.getWindow().getDecorView().getViewTreeObserver()
                    .removeGlobalOnLayoutListener(layoutListener);
        }
    }

    abstract EditCallback getController();
}
