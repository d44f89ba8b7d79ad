/*
 * View that places the activity's shared GL texture view in a square box as wide as the screen,
 * with a progress bar on top, and hands that view to a GpuPictureViewController renderer. initView
 * must run first, because it inflates the layout and sets videoContainer; until then addVideoView
 * and removeVideoView do nothing. onResume re-attaches the view and resumes the renderer, and
 * onPause pauses the renderer. destroySurface releases the renderer's surface and drops the
 * renderer, so it has to be the last call that reaches the renderer.
 */
package zenlabex.vilo.im.ui.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.logic.edit.GpuPictureViewController;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseView;

public class GpuPictureContainer extends BaseView {

    protected final String logTag = "GpuPictureContainer";

    private Context context;
    private RelativeLayout videoContainer;
    /**
     * Used for both the width and the height, which makes the video box square.
     */
    private int containerSize = CommonUtil.getScreenWidth();
    private ProgressBar progressBar;

    private GpuPictureViewController renderer = new GpuPictureViewController();

    public GpuPictureContainer(Context context) {
        super(context);
    }

    public GpuPictureContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GpuPictureContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onResume() {
        super.onResume();
        addVideoView();
        renderer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        renderer.onPause();
    }

    public void destroySurface() {
        Logger2.verbose(logTag, "destroySurface");
        renderer.onSurfaceDestroyed();
        renderer = null;
    }

    public void initView(Context ctx) {
        Logger2.info(logTag, "container init");
        context = ctx;
        inflate(context, R.layout.view_edit_picture_gpuimagecontainer, this);
        videoContainer = (RelativeLayout) findViewById(R.id.video_edit);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        lp.width = containerSize;
        lp.height = containerSize;
        videoContainer.setLayoutParams(lp);
        progressBar = (ProgressBar) findViewById(R.id.progress_view);
        // Raised above the other children at inflate time, and raised again after the GL view is
        // added.
        progressBar.bringToFront();

        addVideoView();
    }

    public void setProgressVisible(boolean progressVisible) {
        progressBar.setVisibility(progressVisible ? VISIBLE : GONE);
    }

    public void removeVideoView() {
        if (videoContainer != null) {
            // The renderer is detached before the view is taken out of the container.
            renderer.setGLTextureView(null);
            videoContainer.removeView(FragmentRouter.getActivity().getGlTextureView());
        }

    }

    public void addVideoView() {
        // Skipped when the renderer already uses this view, so onResume after initView does not
        // add it a second time.
        if(videoContainer != null && !renderer.isCurrentView(FragmentRouter.getActivity().getGlTextureView())) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The shared view may still sit in the screen shown before (another editor, the camera).
            View glView = FragmentRouter.getActivity().getGlTextureView();
            // Android's addView throws if the child still has a parent, so the view is detached
            // first.
            if (glView.getParent() instanceof ViewGroup) {
                ((ViewGroup) glView.getParent()).removeView(glView);
            }
            videoContainer.addView(FragmentRouter.getActivity().getGlTextureView(), params);
            renderer.setGLTextureView(FragmentRouter.getActivity().getGlTextureView());
            if (progressBar != null) {
                // addView puts the GL view on top, so the progress bar is raised again to stay
                // visible.
                progressBar.bringToFront();
            }
        }
    }

}
