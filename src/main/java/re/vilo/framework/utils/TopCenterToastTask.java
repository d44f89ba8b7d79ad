/*
 * Runnable that shows the shared top-centre toast with a custom layout. Under ToastUtil.sLock it
 * computes a vertical offset from the screen and video heights. It creates the toast on first run
 * with the requested duration and rebuilds its view with the new text and colour on every run. It
 * then applies top-centre gravity, cancels the long and short toasts, and shows it. The duration
 * is set only when the toast is created, so later requests do not change it.
 */
package re.vilo.framework.utils;

import android.view.Gravity;
import android.widget.Toast;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.ActivityManager2;

class TopCenterToastTask implements Runnable {
    final ToastUtil owner;
    final int yOffset;
    final int duration;
    final int layoutRes;
    final String string;
    final int color;
    final int textViewId;
    TopCenterToastTask(ToastUtil owner,int yOffset,int duration,int layoutRes,int textViewId,String string,int color){
        this.owner = owner;
        this.yOffset=yOffset;
        this.duration=duration;
        this.layoutRes=layoutRes;
        this.string=string;
        this.color=color;
        this.textViewId=textViewId;
    }
    @Override
    public void run() {
        synchronized (ToastUtil.sLock) {
            boolean changeToast = false;
            // The status bar height is measured on the activity that is current when the task
            // runs, not when it was posted.
            int statusBarHeight = DensityUtils.getStatusBarHeight(ActivityManager2.getCurrentActivity());
            // This is the screen height below the status bar, used only by the fallback placement.
            int height = DensityUtils.getScreenHeight() - statusBarHeight;
            int toastHeight = DensityUtils.dip2px(32.0f);
            int distanceFromVideoBottom = DensityUtils.dip2px(5.0f);
            int editBottomHeight = DensityUtils.dip2px(290.0f);

            int yOffSet;
            /**
             * 如果实际视频区域高度存在则用视频区高度-状态栏高度-提示高度-间隔+偏移
             否者就用高度-底部编辑栏高度-间隔-提示高度
             */
            if (ToastUtil.mRealVideoViewHeight > 0) {
                // The toast sits just above the bottom of the video. For example, a video height
                // of 600, a status bar of 50, a toast of 64 and a gap of 10 with an extra offset
                // of 0 give 600-50-64-10 = 476 px.
                yOffSet = ToastUtil.mRealVideoViewHeight - statusBarHeight - toastHeight - distanceFromVideoBottom + yOffset;
            } else {
                // The toast sits above the bottom edit area. For example, a height of 1800, an
                // edit area of 580, a gap of 10 and a toast of 64 give 1800-580-10-64 = 1146 px;
                // the extra yOffset is not used here.
                yOffSet = height - editBottomHeight - distanceFromVideoBottom - toastHeight;
            }

            if (null == owner.mTopCenterToast) {
                owner.mTopCenterToast = new Toast(owner.mContext);
                owner.mTopCenterToast.setDuration(duration);
                owner.setCustomView(layoutRes, textViewId, string, color);
                changeToast = true;
                Logger2.info("implShowShotToastAtTopCenter", "the mRealVideoViewHeight set is : " + ToastUtil.mRealVideoViewHeight);
                Logger2.info("implShowShotToastAtTopCenter", "the statusHeight set is : " + statusBarHeight);
                Logger2.info("implShowShotToastAtTopCenter", "the height set is : " + height);
                Logger2.info("implShowShotToastAtTopCenter", "the toastHeight set is : " +  toastHeight);
                Logger2.info("implShowShotToastAtTopCenter", "the margin set is : " + distanceFromVideoBottom);
                Logger2.info("implShowShotToastAtTopCenter", "the yOffSet set is : " + yOffSet);
                Logger2.info("implShowShotToastAtTopCenter", "the mTopCenterToast.getYOffset() set is : " + owner.mTopCenterToast.getYOffset());
                Logger2.info("implShowShotToastAtTopCenter", "the editBottomHeight set is : " + editBottomHeight);

            } else {
                // Both branches set the flag, so the gravity is reapplied on every run with the
                // newly computed offset.
                changeToast = true;
                owner.setCustomView(layoutRes, textViewId, string, color);
            }
            if (changeToast) {
                // Top gravity makes yOffSet a distance in pixels from the top edge, with the toast
                // centred horizontally.
                owner.mTopCenterToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffSet);
            }

            if (null!=owner.mLongToast) {
                owner.mLongToast.cancel();
            }
            if (null!=owner.mShortToast) {
                owner.mShortToast.cancel();
            }
            owner.mTopCenterToast.show();
        }
    }
}
