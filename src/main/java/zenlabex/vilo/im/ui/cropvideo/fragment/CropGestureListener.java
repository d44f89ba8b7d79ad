/*
 * Turns touches on the video area into play or pause toggles and a pan of the video inside the
 * crop frame. A tap picks state 5 (pause) when the player is running and state 4 (play) otherwise.
 * A scroll adds the finger's total travel to the fragment's scrollBase, clamps the result to the
 * range 0 to maxScroll, and converts it into negative margins on videoLayout. Only the axis chosen
 * by isVertical moves, and every scroll writes shared fields of the fragment.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import zenlabex.vilo.im.ui.startguide.base.StartGuidePage;
import re.vilo.framework.log.Logger2;

/**
 * 裁剪页面的单击与滑动手势监听
 */
class CropGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CropVideoFragment fragment;

    CropGestureListener(CropVideoFragment fragment) {
        this.fragment = fragment;
    }

    // 手指按下到抬起的事件
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Logger2.debug(CropVideoFragment.TAG, "video single tap up");
        // 根据当前播放状态更新当前状态
        if (this.fragment.videoView != null) {
            if (this.fragment.videoView.isPlaying()) {
                this.fragment.applyState(5);
            } else {
                this.fragment.applyState(4);
            }
        }

        // Returning true consumes the tap even when videoView is null.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Any drag marks the move guide as shown.
        StartGuidePage.markShown("has_show_video_crop_move_guide", true);

        RelativeLayout.LayoutParams lp;
        // Raw coordinates give the travel since the first down event, not the change since the
        // last callback, so the offset is rebuilt from scrollBase on each call instead of being
        // added up.
        float realX = e2.getRawX() - e1.getRawX();
        float realY = e2.getRawY() - e1.getRawY();

        if (this.fragment.isVertical) {
            this.fragment.scrollOffset = (int) (this.fragment.scrollBase + realY);
        } else {
            this.fragment.scrollOffset = (int) (this.fragment.scrollBase + realX);
        }

        // 避免视频滑出裁剪小窗
        if (this.fragment.scrollOffset < 0) {
            this.fragment.scrollOffset = 0;
        }

        // 避免视频滑出裁剪小窗
        if (this.fragment.scrollOffset > this.fragment.maxScroll) {
            this.fragment.scrollOffset = this.fragment.maxScroll;
        }

        // 滑动影响偏移量
        int top = 0, bottom = 0, right = 0, left = 0;
        // 滑动中移动视频
        if (this.fragment.isVertical) {
            // The two negative margins always add up to -maxScroll. For example, maxScroll 200 and
            // offset 50 give bottom -50 and top -150, which shifts the video 150 px up.
            bottom = -this.fragment.scrollOffset;
            top = -(this.fragment.maxScroll - this.fragment.scrollOffset);
        } else {
            right = -this.fragment.scrollOffset;
            left = -(this.fragment.maxScroll - this.fragment.scrollOffset);
        }

        lp = (RelativeLayout.LayoutParams) this.fragment.videoLayout.getLayoutParams();
        lp.leftMargin = left;
        lp.rightMargin = right;
        lp.topMargin = top;
        lp.bottomMargin = bottom;
        this.fragment.videoLayout.setLayoutParams(lp);
        return true;
    }
}
