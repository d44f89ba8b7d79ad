package re.vilo.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container view that follows its page's lifecycle: the page calls onResume and onPause, which
 * subclasses extend to start and stop their work.
 */
public class BaseView extends FrameLayout {

	public BaseView(Context context) {
		super(context);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
