/*
 * Inflates a layout that holds a background view, a ProgressView and a text label, and drives all
 * three from a percent value. setProgress formats the percent with the string resource chosen by
 * setTextFormatId and writes the same text to its own label and to the ProgressView, which clips
 * its background to that fraction. init must run before any other method except setTextFormatId,
 * because the child fields are null until then; setBgColor is the only method that tolerates a
 * missing child.
 */
package zenlabex.vilo.im.ui.edit.view.customView;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import re.vilo.framework.log.Logger2;

/**
 * 发布进度提示View
 */

public class EditPublishProgressView extends RelativeLayout {

    private View bgView;
    private ProgressView progressView;
    private TextView textView;

    /**
     * A string resource id with one format argument, into which setProgress passes a value such as
     * "40%". It must be set before the first setProgress.
     */
    private int textFormatId;

    public EditPublishProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        Logger2.debug("EditPublishProgressView", "initView");
        inflate(getContext(), R.layout.view_edit_publish_progress, this);
        progressView = (ProgressView) findViewById(R.id.progress_view);
        progressView.init();
        bgView = findViewById(R.id.bg_view);
        textView = (TextView) findViewById(R.id.text);
    }

    public void setTextFormatId(int textFormatId) {
        this.textFormatId = textFormatId;
    }

    public void setBgColor(int bgColor) {
        if (bgView != null) {
            bgView.setBackgroundColor(bgColor);
        }
    }

    public void setProgress(int progress) {
        // A literal % is appended before formatting, so 40 becomes the argument "40%". The value
        // is not clamped here, only inside ProgressView.
        final String text = getContext().getString(textFormatId, progress + "%");
        textView.setText(text);
        progressView.setProgress(progress, text);
    }

    public void showDone(int doneStringId) {
        progressView.showDone(doneStringId);
    }

    public void showError(int errorStringId) {
        progressView.showError(errorStringId);
    }

    /**
     * Sets the background and progress children to the given height and centres the label
     * vertically by its font-metric height. For example, nowHeight 100 with a text space of 30
     * gives a bottomMargin of 50 - 15 = 35. The params are edited in place, so the change appears
     * on the next layout pass.
     */
    public void setViewHeight(int nowHeight) {
        final LayoutParams bgParams = (LayoutParams) bgView.getLayoutParams();
        bgParams.height = nowHeight;
        final LayoutParams progressParams = (LayoutParams) progressView.getLayoutParams();
        progressParams.height = nowHeight;
        final Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();
        final float textVerticalSpace = fontMetrics.bottom - fontMetrics.top;
        progressView.layoutText(nowHeight, textVerticalSpace);
        final LayoutParams textParams = (LayoutParams) textView.getLayoutParams();
        // nowHeight / 2 is integer division, so an odd height such as 101 halves to 50 before the
        // float subtraction.
        textParams.bottomMargin = (int) (((nowHeight / 2) - (textVerticalSpace / 2.0f)));
    }
}
