/*
 * An EditText that passes each size change to its BoundsChangeListener after the superclass has
 * taken the new size. The three-argument constructor chains to the four-argument one, which needs
 * API 21.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SizeChangeEditText extends EditText {


    private BoundsChangeListener listener;

    public SizeChangeEditText(Context context) {
        this(context, null);
    }

    public SizeChangeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeChangeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public SizeChangeEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Called first, so getWidth/getHeight already report the new size when the listener runs.
        super.onSizeChanged(w, h, oldw, oldh);
        // Without a listener the size change goes unreported.
        if (listener != null) {
            listener.onBoundsChanged(w, h, oldw, oldh);
        }
    }


}
