/*
 * Fragment whose view is a VSlidingPaneLayout, holding a blank background view under the content
 * from createContentView, all wrapped in a FrameLayout. onCreateView is final, so subclasses
 * provide content only through createContentView. The pane's slide events come back to this
 * fragment's PanelSlideListener methods.
 */
package re.vilo.framework.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 垂直Fragment容器 
 */
public class VSlidingBackFragment extends BaseFragment implements PanelSlideListener{
	private VSlidingPaneLayout paneLayout;
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		paneLayout = new VSlidingPaneLayout(getActivity());
		paneLayout.setPanelListener(this);
		
		//补上背景图层
		View decorBg = new View(getActivity());
		ViewGroup.LayoutParams bgLp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		paneLayout.addView(decorBg, bgLp);
		
		View decorChild = createContentView(container, savedInstanceState);
		paneLayout.addView(decorChild);
		// Unlike in VSlidingBackActivity, the content is added before it becomes the slide view;
		// setSlideView then shifts it down by the display height.
		paneLayout.setSlideView(decorChild);
		
		ViewGroup root = new FrameLayout(getActivity());
		root.addView(paneLayout);
		
		return root;
	}
	
	/**
	 * 创建内容VIEW
	 */
	public View createContentView(ViewGroup container,
			Bundle savedInstanceState){
		// The default gives no content; overrides supply the page's view here.
		return null;
	}

	private PanelSlideListener panelListener;
	
	@Override
	public void onPanelOpened(View panel) {
		if(panelListener != null){
			panelListener.onPanelOpened(panel);
		}		
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		if(panelListener != null){
			panelListener.onPanelSlide(panel, slideOffset);
		}
	}

	@Override
	public void onPanelClosed(View panel) {
		if(panelListener != null){
			panelListener.onPanelClosed(panel);
		}
	}
}
