/*
 * A RelativeLayout that adds no behaviour of its own: its one constructor passes the context and
 * XML attributes straight to RelativeLayout.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HomeMoreView extends RelativeLayout {

    int count = 0;

    public HomeMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
