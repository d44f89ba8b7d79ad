package re.vilo.framework.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import re.vilo.framework.log.Logger2;

/**
 * 水平Fragment容器: the horizontal twin of VSlidingBackFragment. The page's content (from
 * onCreateView(container, state), onCreateContentView or createContentView, whichever the
 * subclass overrides) is the sliding pane of an HSlidingPaneLayout; a drag from the left edge
 * slides it off to the right, which closes the page like goBack().
 * <p>
 * Panel callbacks are in page terms: onPanelClosed means the page was slid away (or goBack was
 * called), onPanelOpened that it slid back into place.
 */
public class HSlidingBackFragment extends BaseFragment implements PanelSlideListener {
	private HSlidingPaneLayout paneLayout;
	private boolean ignoreHistory = false;
	private int transitionStyle = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logMessage("onCreateViewImpl");
		View content = onCreateView(container, savedInstanceState);
		if (content == null) {
			return null;
		}

		paneLayout = new HSlidingPaneLayout(getActivity());
		paneLayout.setPanelListener(new PanelSlideListener() {
			@Override
			public void onPanelOpened(View panel) {
				// The pane reached the right edge: the page has been slid away.
				HSlidingBackFragment.this.onPanelClosed(panel);
			}

			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				HSlidingBackFragment.this.onPanelSlide(panel, slideOffset);
			}

			@Override
			public void onPanelClosed(View panel) {
				// The pane settled back in place: the page stays open.
				HSlidingBackFragment.this.onPanelOpened(panel);
			}
		});
		paneLayout.setSlideEnabled(isSlideBackEnabled());

		// The layer under the page, seen while it slides: the transition style's layout if one
		// was set, else an empty view.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		paneLayout.addView(createUnderView(inflater), lp);

		if (content.getLayoutParams() == null) {
			content.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Added last, so it is the sliding pane.
		paneLayout.addView(content);
		return paneLayout;
	}

	private View createUnderView(LayoutInflater inflater) {
		if (transitionStyle > 0) {
			try {
				return inflater.inflate(transitionStyle, paneLayout, false);
			} catch (Exception e) {
				Logger2.logException("HSlidingBackFragment", e);
			}
		}
		return new View(getActivity());
	}

	/**
	 * 创建内容VIEW. Subclasses override this, onCreateContentView or createContentView.
	 */
	public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
		return onCreateContentView(container, savedInstanceState);
	}

	public View onCreateContentView(ViewGroup container, Bundle savedInstanceState) {
		return createContentView(container, savedInstanceState);
	}

	public View createContentView(ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/**
	 * Whether a drag from the left edge may slide this page away.
	 */
	protected boolean isSlideBackEnabled() {
		return true;
	}

	/**
	 * Closes the page: the same path as sliding it away, without the slide.
	 */
	public void goBack() {
		onPanelClosed(paneLayout != null ? paneLayout.mSlideableView : getView());
	}

	public void popBack() {
		goBack();
	}

	public void close() {
		goBack();
	}

	public void setIgnoreHistory(boolean ignoreHistory) {
		this.ignoreHistory = ignoreHistory;
	}

	public boolean isIgnoreHistory() {
		return ignoreHistory;
	}

	/**
	 * The layout shown under the page while it slides away; 0 for none.
	 */
	public void setTransitionStyle(int transitionStyle) {
		this.transitionStyle = transitionStyle;
	}

	/**
	 * Hooks of the page's slide; subclasses extend them (NavigationFragment finishes the page on
	 * onPanelClosed).
	 */
	@Override
	public void onPanelOpened(View panel) {
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
	}

	@Override
	public void onPanelClosed(View panel) {
	}
}
