package re.vilo.framework.ui;

/**
 * Where a sliding pane has settled.
 */
public enum SlideState {
	OPENED, CLOSED
}
