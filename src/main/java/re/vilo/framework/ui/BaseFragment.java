package re.vilo.framework.ui;

/**
 * Base of the framework's fragments: SafeFragment's lifecycle logging, and each destroyed
 * fragment is handed to the application, which may watch that it gets collected.
 */
public class BaseFragment extends SafeFragment {

	@Override
	public void onDestroy() {
		super.onDestroy();
		BaseApplication app = BaseApplication.getInstance();
		if (app != null) {
			app.registerComponent(this);
		}
	}
}
