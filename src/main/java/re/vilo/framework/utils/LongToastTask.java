/*
 * Runnable that ToastUtil posts to the main looper to show the shared long toast. Under
 * ToastUtil.sLock it creates the toast on first use, or only replaces its text afterwards. It then
 * cancels any short toast so that only one of the two is visible, and shows the long one.
 */
package re.vilo.framework.utils;

import android.view.Gravity;
import android.widget.Toast;

class LongToastTask implements Runnable {
    final ToastUtil owner;
    final String string;
    LongToastTask(ToastUtil owner,String string){
        this.owner = owner;
        this.string=string;
    }
    @Override
    public void run() {
        synchronized (ToastUtil.sLock) {
            boolean changeToast = false;
            if (null == owner.mLongToast) {
                owner.mLongToast = Toast.makeText(owner.mContext, string, Toast.LENGTH_LONG);
                changeToast = true;
            }
            else {
                owner.mLongToast.setText(string);
            }
            // Placement is set only when the toast is created; a reused toast keeps the gravity
            // and offset it already has.
            if (changeToast) {
                int offsetX = owner.mLongToast.getXOffset();
                // The toast is lifted 120 px above its default offset; for example, a default y
                // offset of 64 becomes 184.
                int offsetY = owner.mLongToast.getYOffset() + 120;
                owner.mLongToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, offsetX, offsetY);
            }
            if (null!=owner.mShortToast) {
                owner.mShortToast.cancel();
            }
            owner.mLongToast.show();
        }
    }
}
