/*
 * Full-screen guide dialog that shows one of several tracking or filter tips and passes the
 * confirm tap to a listener. showTip first shows the dialog so that onCreate has looked up the
 * views, then sets the tip text for the given type. For sticker and text tips it also starts a
 * frame animation on the tag background. Each animation is created lazily and reused while it
 * stays valid. The dialog does not dismiss itself on the confirm tap; the listener receives the
 * dialog through onConfirm and decides what happens next.
 */
package zenlabex.vilo.im.ui.edit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;
import caldaren.vilo.im.util.ResourceAnimator;

import zenlabex.vilo.im.sticker.StickerFrameFactory;

import re.vilo.framework.utils.DensityUtils;

public class EditGuideDialog extends Dialog implements View.OnClickListener {
    RelativeLayout container;
    private ResourceAnimator textTracker;

    ImageView tagBackground;
    TextView tipText;
    private ResourceAnimator stickerTracker;


    public EditGuideDialog(Context context, int theme) {
        super(context, theme);
    }

    // type 1: sticker tip, 2: text tip, 4: filter tip
    public void showTip(int type) {
        // show() triggers onCreate on first display, so tagBackground and tipText are set before
        // the switch below uses them.
        super.show();
        switch (type) {
            case 1:
                // The animator is built only when it is missing or no longer valid, so repeated
                // showTip(1) calls restart the same animation instead of making new ones.
                if (!CommonUtil.isValid(stickerTracker)) {
                    stickerTracker = StickerFrameFactory.getInstance().createStickerAnimation(tagBackground);
                }
                stickerTracker.start();
                tipText.setText(R.string.Sticker_Activate_tracking);
                break;
            case 2:
                if (!CommonUtil.isValid(textTracker)) {
                    textTracker = StickerFrameFactory.getInstance().createZikaAnimation(tagBackground);
                }
                textTracker.start();
                tipText.setText(R.string.Text_Activate_tracking);
                break;
            // Type 4 changes only the text and starts no animation; any other unlisted value
            // leaves the text as it was.
            case 4:
                tipText.setText(R.string.Hold_to_collect_filter);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        int swidth = DensityUtils.getScreenWidth();
        int sheight = DensityUtils.getScreenHeight();
        // Sizing the window before super.onStart makes the dialog cover the whole screen every
        // time it is shown.
        WindowManager.LayoutParams penal = getWindow().getAttributes();
        penal.width = swidth;
        penal.height = sheight;
        getWindow().setAttributes(penal);
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_guide_dialog);
        tagBackground = (ImageView) findViewById(R.id.iv_biaoqian_bg);
        container = (RelativeLayout) findViewById(R.id.rl_dialog_container);
        findViewById(R.id.tv_know_it).setOnClickListener(this);
        tipText = (TextView) findViewById(R.id.edit_guide_tip);
    }

    EditGuideListener listener;

    public void setListener(EditGuideListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only tv_know_it is registered with this listener; when no listener is set, the tap
            // does nothing and the dialog stays open.
            case R.id.tv_know_it:
                if (listener != null) {
                    listener.onConfirm(this);
                }
                break;
            default:
                break;
        }
    }


}
