/*
 * Runnable that ToastUtil posts to the main looper to show the shared short toast. Under
 * ToastUtil.sLock it creates the toast on first use, or only replaces its text afterwards. It then
 * cancels any long toast so that only one of the two is visible, and shows the short one.
 */
package re.vilo.framework.utils;

import android.view.Gravity;
import android.widget.Toast;

class ShortToastTask implements Runnable {
    final ToastUtil owner;
    final String string;
    ShortToastTask(ToastUtil owner, String string){
        this.owner = owner;
        this.string=string;
    }
    @Override
    public void run() {
        synchronized (ToastUtil.sLock) {
            boolean changeToast = false;
            if(null == owner.mShortToast) {
                owner.mShortToast = Toast.makeText(owner.mContext, string, Toast.LENGTH_SHORT);
                changeToast = true;
            }
            else {
                owner.mShortToast.setText(string);
            }
            // Placement is set only when the toast is created; a reused toast keeps the gravity
            // and offset it already has.
            if (changeToast) {
                int offsetX = owner.mShortToast.getXOffset();
                // The toast is lifted 120 px above its default offset; for example, a default y
                // offset of 64 becomes 184.
                int offsetY = owner.mShortToast.getYOffset() + 120;
                owner.mShortToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, offsetX, offsetY);
            }
            if (null!=owner.mLongToast ) {
                owner.mLongToast.cancel();
            }
            owner.mShortToast.show();
        }
    }
}
