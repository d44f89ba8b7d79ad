/*
 * A RelativeLayout with only the three standard constructors, so it can be created from code or
 * XML; it adds no drawing or behaviour of its own.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TimeLineMarkView extends RelativeLayout {

    public TimeLineMarkView(Context context) {
        super(context);
    }

    public TimeLineMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeLineMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
