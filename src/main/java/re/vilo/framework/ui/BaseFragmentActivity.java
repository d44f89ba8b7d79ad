package re.vilo.framework.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities that host support fragments. Each destroyed activity is handed to
 * the application, which may watch that it gets collected.
 */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication app = BaseApplication.getInstance();
		if (app != null) {
			app.registerComponent(this);
		}
	}
}
