/*
 * Builds the shutter area of the take-photo screen from R.layout.view_home_touch_anim: a take
 * button, an album button, two ring views and a shadow overlay. The constructor inflates the
 * layout and sizes the take button and both rings from screenHeight minus screenWidth minus 44dp,
 * so all views exist before any public method runs. Take-button taps go to a
 * TakePhotoAnimListener. Album taps log a statistics event and open local video. While the shadow
 * overlay is visible, updateTakeButtonVisibility does nothing, and resetViews hides the overlay
 * again.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.takephotos.animation.ViewAnimations;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;

public class HomeTouchAnimView extends RelativeLayout implements View.OnClickListener {

    ImageView albumButton;
    TakePhotoCircle takePhotoCircle;
    TakePhotoCircle grayCircle;
    ImageView takeButton;
    RelativeLayout animContainer;
    RelativeLayout shadowView;
    TakePhotoAnimListener listener;

    private int screenHeight;
    private int screenWidth;
    private long animDuration = 1500;
    private double progress = 0;
    boolean recording = false;

    public HomeTouchAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setListener(TakePhotoAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The album and take buttons register this view as their click listener.
        switch (view.getId()){
            // Sends statistics event 22103 before routing to the local video screen.
            case R.id.radio_album:
                //进入相册
                YoYoAgent.sendEvent(22103);
                FragmentRouter.getInstance().showLocalVideo();
                break;
            case R.id.iv_take:
                // With no listener set, a tap on the take button does nothing.
                if (listener != null) listener.onTakePhoto();
                break;
        }
    }

    private void initViews(Context context){
        View.inflate(context, R.layout.view_home_touch_anim, this);

        // Screen size is read once, at construction, so a later size change does not resize the
        // buttons.
        screenHeight = DensityUtils.getScreenHeight();
        screenWidth = DensityUtils.getScreenWidth();

        shadowView = (RelativeLayout) findViewById(R.id.view_shadow);
        animContainer = (RelativeLayout) findViewById(R.id.rl_anim_container);
        takePhotoCircle = (TakePhotoCircle) findViewById(R.id.rb_take_photo_circle);
        grayCircle = (TakePhotoCircle) findViewById(R.id.iv_gray);
        grayCircle.setCircleColor(Color.parseColor("#d8d8d8"));
        takeButton = (ImageView) findViewById(R.id.iv_take);
        albumButton = (ImageView) findViewById(R.id.radio_album);
        albumButton.setOnClickListener(this);
        takeButton.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) takeButton.getLayoutParams();
        // For example, 1920x1080 at 3x density gives 1920 - 1080 - 132 = 708, so the button is
        // 708*20/62 = 228 px. Multiplying before dividing keeps integer precision.
        layoutParams.width = (screenHeight - screenWidth - DensityUtils.dp2px(44))* 20/62;
        layoutParams.height = layoutParams.width;
        takeButton.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) takePhotoCircle.getLayoutParams();
        // The rings use 12/31 of the same space: 708*12/31 = 274 px on that screen, slightly
        // larger than the 228 px button so they can surround it.
        layoutParams.width = (screenHeight - screenWidth - DensityUtils.dp2px(44))* 12/31;
        layoutParams.height = layoutParams.width;
        takePhotoCircle.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) grayCircle.getLayoutParams();
        // The gray ring gets the same size, so both rings overlap exactly.
        layoutParams.width = (screenHeight - screenWidth - DensityUtils.dp2px(44))* 12/31;
        layoutParams.height = layoutParams.width;
        grayCircle.setLayoutParams(layoutParams);
    }

    public void onSlideChanged(int index){
    }

    /**
     * Without braces, the else pairs with the inner if. A value of 1 selects pain_picture, any
     * other value selects pain_camera, and a null takeButton skips both.
     */
    public void setTakeButtonIcon(int recordOrTake){
        if (takeButton != null)
            if (recordOrTake == 1)
                takeButton.setImageResource(R.drawable.pain_picture);
            else
                takeButton.setImageResource(R.drawable.pain_camera);
    }

    public float getTakeButtonAlpha(){
        return takeButton.getAlpha();
    }

    public int getShadowVisibility(){
        return shadowView.getVisibility();
    }

    /**
     * 重置view
     */
    public void resetViews(){
        // Returns every piece to its idle state; progress 100 draws the ring as a full circle.
        shadowView.setVisibility(GONE);
        takePhotoCircle.setScaleX(1f);
        takePhotoCircle.setScaleY(1f);
        takePhotoCircle.setProgress(100);
        grayCircle.setVisibility(GONE);
        takeButton.setScaleX(1f);
        takeButton.setScaleY(1f);
        takeButton.setVisibility(View.VISIBLE);
        takeButton.setAlpha(1.0f);
    }

    /**
     * 播放拍摄按钮消失动画
     */
    public void playTakeButtonEffect(){
        ViewAnimations.blink(takeButton);
    }

    public void updateTakeButtonVisibility(int aCurrentLocation) {
        // A visible shadow means a capture is under way, so filter swipes neither show nor hide
        // the button.
        if (shadowView.getVisibility() == VISIBLE){
            Logger2.info("HomeTouchAnimView", "正在拍摄，不响应滑动滤镜");
        }else{
            // Location 0 brings the button back with an 800 ms fade from 0.7 to 1.0 alpha. The
            // GONE check stops repeated calls from restarting the fade.
            if (aCurrentLocation == 0 && takeButton.getVisibility() == GONE) {
                takeButton.setVisibility(VISIBLE);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(takeButton, "alpha",0.7f,1.0f).setDuration(800);
                fadeIn.start();
                Logger2.info("HomeTouchAnimView", "visible");
            }

            // Any other location hides the button at once, with no animation.
            if (aCurrentLocation != 0 && takeButton.getVisibility() == VISIBLE) {
                takeButton.setVisibility(GONE);
            }
        }
    }
}
