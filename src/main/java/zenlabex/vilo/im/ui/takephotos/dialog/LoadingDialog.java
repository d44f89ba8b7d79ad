/*
 * A top-anchored dialog that shows a text percentage and closes itself on an event. It registers
 * on the EventBus when constructed and unregisters in onStop. A MessageWrapper with code 103
 * updates the text, and an EditFragmentLoadEvent with code 99 dismisses the dialog.
 */
package zenlabex.vilo.im.ui.takephotos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.takevideomodule.takeNpa.MessageWrapper;

import zenlabex.vilo.im.ui.edit.event.EditFragmentLoadEvent;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.utils.ScreenUtils;

public class LoadingDialog extends Dialog {

    private String tag;
    
    private ImageView progressImage;

    private TextView progressText;

    private int cropWidth;

    private int cropHeight;
    
    public LoadingDialog(Context context, int style) {
        super(context, style);
        tag = this.getClass().getSimpleName();
        initViews();
    }
    
    private void initViews() {
        EventBus.register(this);
        setContentView(R.layout.edit_load_dialog);
        
        progressImage = (ImageView) findViewById(R.id.loading_dialog_process);
        progressText = (TextView) findViewById(R.id.tv_load_progress);

        // -1 on either axis makes onStart use the full screen size on that axis.
        cropHeight = -1;
        cropWidth = -1;
    }

    @Override
    public void onStart() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();

        // Window attributes are applied on every start. With both values at -1, a 1080 by 1920
        // screen gives a 1080 by 1920 window pinned to the top.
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
        // Any other code is ignored and the dialog stays open.
        if (msg.what == 99) {
            dismiss();
        }
    }

    public void onEventMainThread(MessageWrapper wrapper) {
        Message msg = wrapper.getMessage();
        switch(msg.what)
        {
        case 103: {
            int percent = msg.arg1;
            // For example, arg1 of 42 shows "...42%"; other codes return without touching the
            // view.
            progressText.setText("..." + percent + "%");
            break;
        }
        default:
            return;
        }
    }

}
