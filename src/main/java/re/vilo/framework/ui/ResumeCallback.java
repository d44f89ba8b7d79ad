package re.vilo.framework.ui;

/**
 * Told when a page shown by NavigationController has resumed.
 */
public interface ResumeCallback {
	void onResumed();
}
