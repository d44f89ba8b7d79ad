/*
 * A RadioButton with no radio graphic that centres its left compound drawable and its text
 * horizontally as one block.
 */
package zenlabex.vilo.im.ui.edit.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioButtonCenter extends RadioButton {

    public RadioButtonCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces the radio circle with a transparent drawable so that only the compound
        // drawables and text show.
        setButtonDrawable(android.R.color.transparent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null){
            // Index 0 of getCompoundDrawables is the left drawable. Without it, no shift is
            // applied and the button draws normally.
            Drawable right = drawables[0];
            Paint paint = getPaint();
            if (right != null) {
                String text = getText().toString();
                float textWidth = paint.measureText(text);
                int padding = getCompoundDrawablePadding();
                int drawableWidth = right.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + padding;
                // Shifts the canvas by half the unused width, so content laid out from the left
                // appears centred. For example, width 200 with a 120-pixel body shifts it by 40.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
            super.onDraw(canvas);
        }

    }

}
