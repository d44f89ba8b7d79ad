/*
 * A top-anchored dialog that shows a square image as wide as the screen. setBlurredBitmap fills
 * the image from a processed copy of a bitmap, or with a flat color when processing returns null.
 * It registers on the EventBus when constructed and unregisters in onStop, and an
 * EditFragmentLoadEvent with code 99 dismisses it.
 */
package zenlabex.vilo.im.ui.takephotos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.ui.edit.event.EditFragmentLoadEvent;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.utils.ScreenUtils;

public class PictureBlurDialog extends Dialog {

    private String tag;
    
    private ImageView blurView;

    private int cropWidth;

    private int cropHeight;
    
    public PictureBlurDialog(Context context, int style) {
        super(context, style);
        tag = this.getClass().getSimpleName();
        initViews();
    }
    
    private void initViews() {
        EventBus.register(this);
        setContentView(R.layout.dialog_picture_to_edit);

        int screenWidht = ScreenUtils.getScreenWidth();

        blurView = (ImageView) findViewById(R.id.pic_blur);

        // The cast needs pic_blur's parent in the layout to be a RelativeLayout. Setting both
        // sides to the screen width makes the image square.
        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) blurView.getLayoutParams();
        coverParams.width = screenWidht;
        coverParams.height = screenWidht;
        blurView.setLayoutParams(coverParams);

        // -1 tells onStart to use the screen size for that axis.
        cropHeight = -1;
        cropWidth = -1;
    }

    public void setBlurredBitmap(Bitmap blurredBitmap) {
        // Passes the bitmap with the fixed arguments 12, 4.0F and false to the stackblur call. If
        // that returns null, the view gets a plain background color instead of an image.
        Bitmap blurBitmap = com.enrique.stackblur.b.a().a(blurredBitmap,
                12, 4.0F, false);
        if (blurBitmap != null) {
            blurView.setImageBitmap(blurBitmap);
        } else {
            blurView.setBackgroundColor(Color.parseColor("#a3a3a3"));
        }
    }

    @Override
    public void onStart() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.TOP;
        // With no crop size set, the window covers the full screen from the top.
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
        // Code 99 is the only code that closes this dialog; others leave it open.
        if (msg.what == 99) {
            dismiss();
        }
    }

}
