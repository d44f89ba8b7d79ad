/*
 * Extends BaseView with two constructors, each passing only the context and attributes to
 * BaseView's two-argument constructor.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.util.AttributeSet;

import re.vilo.framework.ui.BaseView;

public class HomeBaseView extends BaseView {
    public HomeBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    public HomeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
