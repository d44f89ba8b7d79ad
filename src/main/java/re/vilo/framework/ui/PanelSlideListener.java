package re.vilo.framework.ui;

import android.view.View;

/**
 * Follows a sliding pane: its offset while it moves, and when it has settled open or closed.
 */
public interface PanelSlideListener {
	void onPanelOpened(View panel);

	void onPanelSlide(View panel, float slideOffset);

	void onPanelClosed(View panel);
}
