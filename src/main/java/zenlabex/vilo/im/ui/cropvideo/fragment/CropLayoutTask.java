/*
 * Sizes the video container so the rotated video fills a screen-wide square, centring the overflow
 * with negative margins. It then stores the scroll range on the fragment and attaches the touch
 * handler that pans the crop. It must run after the video's size and rotation are known. The
 * layout and scroll fields it writes are later read by CropTouchListener through this task's
 * fragment reference.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

import android.widget.RelativeLayout;

import re.vilo.framework.utils.DensityUtils;

class CropLayoutTask
implements Runnable {
    final CropVideoFragment fragment;
    final int viewWidth;
    final int viewHeight;
    final int rotation;

    CropLayoutTask(CropVideoFragment cropVideoFragment, int viewWidth, int viewHeight, int rotation) {
        this.fragment = cropVideoFragment;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.rotation = rotation;
    }

    @Override
    public void run() {
        int rightMargin = 0;
        int screenWidth = DensityUtils.getScreenWidth();
        int videoWidth = this.viewWidth;
        int videoHeight = this.viewHeight;
        // At 90 or 270 degrees the displayed frame is sideways, so width and height are swapped
        // before the aspect ratio is compared.
        if (this.rotation == 90 || this.rotation == 270) {
            videoWidth = this.viewHeight;
            videoHeight = this.viewWidth;
        }
        int topMargin;
        int height;
        int width;
        int leftMargin;
        int bottomMargin;
        // The video fills the square screen-wide area; the overflowing side is centred by negative margins.
        if (videoWidth > videoHeight) {
            // Example: a 1920x1080 video on a 1080 px screen gives width 1920*1080/1080 = 1920 and
            // leftMargin -(1920-1080)/2 = -420.
            width = videoWidth * screenWidth / videoHeight;
            leftMargin = -(width - screenWidth) / 2;
            this.fragment.isVertical = false;
            // scrollBase is the centred offset (420 in the example) and maxScroll is twice it
            // (840), the whole overflow, so panning spans 0..maxScroll.
            this.fragment.scrollBase = -leftMargin;
            this.fragment.maxScroll = this.fragment.scrollBase * 2;
            topMargin = 0;
            height = screenWidth;
            bottomMargin = 0;
            rightMargin = leftMargin;
        } else {
            height = videoHeight * screenWidth / videoWidth;
            topMargin = -(height - screenWidth) / 2;
            this.fragment.isVertical = true;
            this.fragment.scrollBase = -topMargin;
            this.fragment.maxScroll = this.fragment.scrollBase * 2;
            width = screenWidth;
            bottomMargin = topMargin;
            leftMargin = 0;
        }
        // The cast needs videoLayout to sit inside a RelativeLayout, or it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.fragment.videoLayout.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;
        this.fragment.videoLayout.setLayoutParams(layoutParams);
        // The listener is attached only after scrollBase and maxScroll are set, because it reads
        // them at the first touch.
        this.fragment.videoLayout.setOnTouchListener(new CropTouchListener(this));
    }
}
