/*
 * A frame whose background must be a ClipDrawable, revealed in proportion to a progress value from
 * 0 to 100, with a text label as a child. init reads the label and the background and must run
 * before any other method. setProgress clamps the value and sets the clip level, while showDone
 * and showError change only the label and leave the fill where it was last set.
 */
package zenlabex.vilo.im.ui.edit.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

/**
 * 有进度的Layout
 */

public class ProgressView extends FrameLayout {
    private TextView textView;
    private ClipDrawable clipDrawable;
    private int progress;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        textView = (TextView) findViewById(R.id.progress_text);
        clipDrawable = (ClipDrawable) getBackground();
    }

    public void setProgress(int percent, String text) {
        // Clamps the value to 0..100, so 130 becomes 100 and -5 becomes 0.
        progress = (percent < 0) ? 0 : (percent > 100) ? 100 : percent;

        textView.setTextColor(Color.WHITE);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        textView.setText(text);
        // ClipDrawable levels run from 0 to 10000, so 40 percent is level 4000.
        clipDrawable.setLevel(progress * 100);
    }

    public void showDone(int textResId) {
        textView.setTextColor(Color.BLACK);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.btn_done_normal), null);
        textView.setText(textResId);
    }

    public void showError(int textResId) {
        textView.setTextColor(getResources().getColor(R.color.c_f1572c));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        textView.setText(textResId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clips everything drawn after the background to the progress fraction of the width. For
        // example, 25 on a 400-pixel-wide view gives a right edge of 100.
        canvas.clipRect(getLeft(), 0, (int) ((progress / 100.0) * getWidth()), getHeight());
    }

    public void layoutText(int viewHeight, float textSpaceHeight) {
        final LayoutParams layoutParams = (LayoutParams) textView.
                getLayoutParams();
        // Lifts the label so it sits vertically centred: height 60 with a text space of 20 gives a
        // bottomMargin of 30 - 10 = 20.
        layoutParams.bottomMargin = (int) (((viewHeight / 2) - (textSpaceHeight / 2.0f)));
    }
}
