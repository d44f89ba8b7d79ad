/*
 * Progress dialog for a video crop. A cover picture as tall as the screen width sits at the top,
 * with a progress view filling the space below. ProgressEvent2 codes drive it: 100 loads the cover
 * for a path, 101 sets the progress, and 102 shows a failure and closes after three seconds.
 * MessageWrapper code 103 maps arg1 into progress from 80 upward. EditFragmentLoadEvent code 99
 * clears the LiveController loading flag and closes the dialog after half a second. It registers
 * on the EventBus when constructed and unregisters in onStop.
 */
package zenlabex.vilo.im.ui.takephotos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.takevideomodule.event.ProgressEvent2;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.takevideomodule.takeNpa.MessageWrapper;
import caldaren.vilo.im.util.ViewBitmapUtils;

import zenlabex.vilo.im.android.ActivityHolder;
import zenlabex.vilo.im.ui.edit.event.EditFragmentLoadEvent;
import zenlabex.vilo.im.ui.edit.view.customView.EditPublishProgressView;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.utils.BitmapLoader;
import re.vilo.framework.utils.ScreenUtils;
import re.vilo.framework.utils.thread.BackgroundExecutor;

public class VideoCropDialog extends Dialog {

    private String tag;
    
    private ImageView photoView;

    private EditPublishProgressView progressView;

    private int cropWidth;

    private int cropHeight;
    
    public VideoCropDialog(Context context, int style) {
        super(context, style);
        tag = this.getClass().getSimpleName();
        initViews();
    }
    
    private void initViews() {
        EventBus.register(this);
        setContentView(R.layout.dialog_loading_edit_fragment);

        int screenWidht = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();

        photoView = (ImageView) findViewById(R.id.mux_photo);
        progressView = (EditPublishProgressView) findViewById(R.id.mux_progress);
        progressView.setTextFormatId(R.string.Video_is_cropping);
        progressView.init();
        progressView.setBgColor(-1);
        // Starts the progress at 5 so the view is not empty before the first event arrives.
        progressView.setProgress(5);
        // The view takes the height left under the square cover; for example, 1920 - 1080 = 840
        // px.
        progressView.setViewHeight(screenHeight - screenWidht); // last blank screen

        // The cast needs mux_photo's parent to be a RelativeLayout; only the height is set, to the
        // screen width.
        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
        coverParams.height = screenWidht;
        photoView.setLayoutParams(coverParams);

        cropHeight = -1;
        cropWidth = -1;
    }

    public void showCover(String paPath) {
        // The picture path is derived from the given path through MediaFileSystem, decoded, and
        // passed to resizeBitmap with the current activity, 12 and 1 before it is shown.
        String picPath = MediaFileSystem.getPaPicturePath(paPath);
        Bitmap original = BitmapLoader.decodeFileDefault(picPath);
        Bitmap coverBmp = ViewBitmapUtils.resizeBitmap(ActivityHolder.getActivity(), original, 12, 1);
        photoView.setImageBitmap(coverBmp);
    }

    @Override
    public void onStart() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.TOP;
        lp.width = cropWidth != -1 ? cropWidth : screenWidth;
        lp.height = cropHeight != -1 ? cropHeight : screenHeight;

        getWindow().setAttributes(lp);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onEventMainThread(EditFragmentLoadEvent event) {
        Message msg = event.getMessage();
        if (msg.what == 99) {
            // Waits 500 ms on the progress view's handler before CropDismissRunnable clears the
            // loading flag and closes the dialog.
            progressView.postDelayed(new CropDismissRunnable(this), 500);
        }
    }

    public void onEventMainThread(MessageWrapper wrapper) {
        Message msg = wrapper.getMessage();
        switch(msg.what)
        {
        case 103: {
            // Maps arg1 onto 80 and up. For example, arg1 = 50 gives (int) 10.0 + 80 = 90, and
            // arg1 = 100 gives 100.
            int percent = (int)(msg.arg1 * 0.2) + 80;
            progressView.setProgress(percent);
            break;
        }
        default:
            return;
        }
    }

    public void onEventMainThread(ProgressEvent2 event) {
        Message msg = event.getMessage();
       
        switch(msg.what)
        {
            case 100:
                // msg.obj must be a String path; the cast fails otherwise.
                showCover((String)msg.obj);
                break;
            case 101: {
                // arg1 is used directly as the progress value.
                progressView.setProgress(msg.arg1);
            }
            break;
            case 102: {
                if (progressView != null) {
                    // The error text stays visible for 3000 ms before DismissRunnable closes the
                    // dialog. Unlike code 99, this path does not change LiveController's loading
                    // flag.
                    progressView.showError(R.string.Video_cropping_fail);
                    BackgroundExecutor.postDelayed(new DismissRunnable(this), 3000L);
                }
            }
            break;
        }
    }

}
