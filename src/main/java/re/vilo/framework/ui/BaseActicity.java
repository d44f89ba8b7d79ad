package re.vilo.framework.ui;

import android.app.Activity;

/**
 * Base of the framework's plain activities. Each destroyed activity is handed to the
 * application, which may watch that it gets collected.
 */
public class BaseActicity extends Activity {

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication app = BaseApplication.getInstance();
		if (app != null) {
			app.registerComponent(this);
		}
	}
}
