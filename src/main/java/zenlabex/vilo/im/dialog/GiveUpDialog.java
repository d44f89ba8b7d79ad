/*
 * Shows a full-width confirmation dialog with a message, a positive button and a negative button
 * that can be hidden, and reports button presses to a DialogListener. Views are looked up in
 * onCreate, so setters that touch views need the dialog created first, except setPositiveText,
 * which also stores its text for onCreate to apply. Button clicks pass through
 * CommonUtil.isClickAllowed1s before the listener is called. The dialog never dismisses itself in
 * this code; closing it is left to the listener.
 */
package zenlabex.vilo.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;

import re.vilo.framework.utils.DensityUtils;

public class GiveUpDialog extends Dialog implements View.OnClickListener, View.OnKeyListener {

    private ImageView bgImage;

    LinearLayout contentLayout;

    private TextView positiveButton;

    private TextView negativeButton;

    private TextView messageView;

    private View separatorLine;

    private DialogListener listener;

    /**
     * Gates the back-key branch in onKey; this class has its own field rather than using Dialog's
     * cancelable setting.
     */
    private boolean cancelable;

    private String positiveText;

    public GiveUpDialog(Context context) {
        super(context, R.style.MyDialog);
    }


    public GiveUpDialog(Context context, int theme) {
        super(context, theme);

    }

    @Override
    public void show() {
        super.show();

        // Each time the dialog is shown, its window width is set to the screen width that
        // DensityUtils returns.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DensityUtils.getScreenWidth();
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_giveup_dialog);
        bgImage = (ImageView) findViewById(R.id.iv_dialog_bg);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content_bg);
        messageView = (TextView) findViewById(R.id.tv_dialog_message);
        positiveButton = (TextView) findViewById(R.id.tv_position);
        negativeButton = (TextView) findViewById(R.id.tv_negative);
        separatorLine = findViewById(R.id.separate_line);
        positiveButton.setOnClickListener(this);
        // The button has to hold focus, including in touch mode, for its OnKeyListener to receive
        // key events such as back.
        positiveButton.setFocusable(true);
        positiveButton.setFocusableInTouchMode(true);
        positiveButton.setOnKeyListener(this);
        negativeButton.setOnClickListener(this);

        // Applies text that setPositiveText stored before the views existed.
        if (CommonUtil.isValid((Object) positiveText)) {
            positiveButton.setText(positiveText);
        }
    }

    /**
     * The separator and the negative button are hidden or shown together; GONE removes them from
     * layout, leaving only the positive button.
     */
    public void setButtonsVisible(boolean visible) {
        if (!visible) {
            separatorLine.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        } else {
            separatorLine.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
        }
    }

    public void setNegativeVisibility(int visibility) {
        this.negativeButton.setVisibility(visibility);
    }

    public void setSeparatorVisible(boolean visible) {
        this.separatorLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setMessage(String msg) {
        // messageView is set in onCreate, so calling this before the dialog is created throws a
        // NullPointerException.
        messageView.setText(msg);
    }

    public void setPositiveText(String positiveText) {
        // The null check lets this run before onCreate; the stored text is applied there instead.
        if (positiveButton != null) {
            positiveButton.setText(positiveText);
        }
        this.positiveText = positiveText;
    }

    public void setMessage(int msg) {
        messageView.setText(msg);
    }

    public void setButtonTexts(int positiveId, int negativeId) {
        // Like setMessage, this needs onCreate to have run, since both buttons are looked up
        // there.
        positiveButton.setText(positiveId);
        negativeButton.setText(negativeId);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean result = false;
        // Only ACTION_DOWN is handled, so one press does not fire twice on down and up; returning
        // true consumes the back key, so the dialog's default back handling does not run and back
        // counts as a positive click.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                && cancelable) {
            if (listener != null) {
                listener.onPositiveClick(this);
            }
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        // A click that comes too soon after the previous one, or comes while no listener is set,
        // is dropped without any other effect.
        switch (view.getId()) {
            case R.id.tv_negative:
                if (CommonUtil.isClickAllowed1s() && listener != null) {
                    listener.onNegativeClick(this);
                }
                break;
            case R.id.tv_position:
                if (CommonUtil.isClickAllowed1s() && listener != null) {
                    listener.onPositiveClick(this);
                }
                break;
            default:
                break;
        }
    }
}
