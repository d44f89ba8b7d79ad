/*
 * A two-tab header for switching between video and photo. A tap on the tab that is not current
 * updates currentType, notifies the PageSwitchListener with 0 for video or 1 for photo, and then
 * fades the marks so only the chosen tab's mark shows. Each mark's fade animator is remembered so
 * the next switch can cancel it if it is still running.
 */
package zenlabex.vilo.im.ui.localvideo.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

/**
 * <p>视频/图片两个Tab布局</p>
 */
public class LocalDateTypePagerView extends RelativeLayout implements View.OnClickListener {
    RelativeLayout videoTab;

    RelativeLayout photoTab;

    View videoMark;

    View photoMark;


    /**
     * Set from outside; while it is null, taps still switch tabs and marks, but no one is
     * notified.
     */
    PageSwitchListener listener;

    private ObjectAnimator videoAnimator;

    private ObjectAnimator photoAnimator;

    /**
     * 0 means video and 1 means photo; because it starts at 0, a first tap on the video tab does
     * nothing.
     */
    int currentType=0;

    public LocalDateTypePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.local_type_view, this);
        videoTab = (RelativeLayout) findViewById(R.id.tv_local_video);
        photoTab = (RelativeLayout) findViewById(R.id.tv_local_photo);

        videoMark=findViewById(R.id.view_video_mark);
        photoMark=findViewById(R.id.view_photo_mark);

        videoTab.setOnClickListener(this);
        photoTab.setOnClickListener(this);
    }

    /**
     * Starts a 500 ms fade and records it as that mark's animator; any view other than videoMark
     * is recorded as the photo animator.
     */
    private void animateAlpha(View view, float from, float to) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", from, to);
        alpha.addUpdateListener(new AlphaUpdateListener(this,view));
        alpha.setDuration(500);
        alpha.start();
        if (view==videoMark) videoAnimator=alpha; else photoAnimator=alpha;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_local_video:
                // Repeat taps on the current tab are ignored, so the listener hears only real
                // changes.
                if (currentType!=0){
                    currentType=0;
                    if (listener!=null){

                        listener.onTypeSelected(currentType);
                    }
                    updateTabs(currentType);

                }

                break;
            case R.id.tv_local_photo:

                if (currentType!=1){
                    currentType=1;
                    if (listener!=null){
                        listener.onTypeSelected(currentType);
                    }

                    updateTabs(currentType);
                }
                break;

        }
    }

    /**
     * Any running fade is stopped, and each mark not already at its target alpha fades there from
     * its current alpha.
     */
    private void updateTabs(int type) {
        // For example, a photo mark stopped at 0.4 by this cancel then fades from 0.4 to whichever
        // of 1 or 0 is its new target.
        if (videoAnimator!=null) videoAnimator.cancel();
        if (photoAnimator!=null) photoAnimator.cancel();
        if (type==0){
            if (videoMark.getAlpha()!=1){
                animateAlpha(videoMark,videoMark.getAlpha(),1);
            }
            if (photoMark.getAlpha()!=0){
                animateAlpha(photoMark,photoMark.getAlpha(),0);
            }
        }
        else {

            if (photoMark.getAlpha()!=1){
                animateAlpha(photoMark,photoMark.getAlpha(),1);
            }
            if (videoMark.getAlpha()!=0){
                animateAlpha(videoMark,videoMark.getAlpha(),0);
            }


        }
    }
}
