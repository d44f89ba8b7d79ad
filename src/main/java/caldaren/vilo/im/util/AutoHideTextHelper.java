/*
 * Shows a hint text with a fade-in and hides it with a fade-out after a delay. Each show replaces
 * any running HideTimer with a new one whose finish calls hide, so only the delay of the latest
 * show counts. The visible flag is set by hide when a fade-out starts, and hide clears it when the
 * view is already gone.
 */
package caldaren.vilo.im.util;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import caldaren.vilo.core.IntResIds;

/**
 *
 * show hint view and auto hidden.
 *
 */

public class AutoHideTextHelper {

    TextView textView =null;
    boolean visible = false;
    public HideTimer hideTimer = null ;
    private int durationMs = 2000;
    private FragmentActivity activity =null;
    public View.OnClickListener clickListener = new HintClickListener(this);

    private Animation fadeInAnim = null;
    private Animation fadeOutAnim = null;

    public AutoHideTextHelper(FragmentActivity act,TextView target , int duration){
        activity = act;
        textView = target ;
        this.durationMs = duration;
    }

    public TextView getTextView(){
        return textView;
    }

    public void show(String text){
        showWithDuration(text, durationMs);
    }

    public void showWithDuration(String text,int durationMs){
        if (textView != null){

            // Both animations are loaded from the activity on first use, so the activity must be
            // non-null by then.
            if(fadeInAnim == null) {
                fadeInAnim = AnimationUtils.loadAnimation(activity, IntResIds.textFadeInAnim);
            }

            textView.setText(text);
            // A view that is already visible and not flagged by hide keeps its state and only gets
            // a fresh timer; otherwise the animation is cleared and the fade-in plays again.
            if(textView.getVisibility()==View.VISIBLE && !visible){
                if(hideTimer != null){
                    hideTimer.cancel();
                    hideTimer=null;
                }
                hideTimer = new HideTimer(this,durationMs);
                hideTimer.start();
                return;
            }
            textView.clearAnimation();
            textView.setVisibility(View.VISIBLE);
            fadeInAnim.setAnimationListener(new ShowAnimationListener(this));
            if(hideTimer != null){
                hideTimer.cancel();
                hideTimer=null;
            }
            hideTimer = new HideTimer(this,durationMs);
            hideTimer.start();
            textView.startAnimation(fadeInAnim);

        }
    }

    public void hide(){
        if (textView != null){
            if(fadeOutAnim==null) {
                fadeOutAnim = AnimationUtils.loadAnimation(activity, IntResIds.textFadeOutAnim);
            }
            visible =true;
            // A view that is already GONE needs no fade-out, so the flag is reset and any pending
            // timer is left running.
            if(textView.getVisibility()==View.GONE){
                visible =false;
                return;
            }
            if(hideTimer != null){
                hideTimer.cancel();
                hideTimer=null;
            }
            textView.clearAnimation();
            fadeOutAnim.setAnimationListener(new HideAnimationListener(this));
            textView.startAnimation(fadeOutAnim);
        }

    }

    public void cancelHideTimer(){
        if(hideTimer != null){
            hideTimer.cancel();
            hideTimer = null;
        }
    }
}
