/*
 * Activity that wraps its whole window content in a VSlidingPaneLayout, so the screen can slide
 * vertically and the activity finishes when the pane closes. The wrapping happens in onPostCreate,
 * after the content view exists. Back presses close the pane instead of finishing at once.
 */
package re.vilo.framework.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * 垂直Activity容器
 */
public class VSlidingBackActivity extends BaseActicity implements PanelSlideListener{
	private VSlidingPaneLayout paneLayout;
	private boolean slideEnabled = true;
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		ViewGroup decor = (ViewGroup) getWindow().getDecorView();

		// 拿出DecorView的子view
		View decorChild = decor.getChildAt(0);
		// The content root must leave the decor before it can be added to the pane, because a view
		// can have only one parent.
		decor.removeView(decorChild);

		paneLayout = new VSlidingPaneLayout(this);
		paneLayout.setPanelListener(this);
		paneLayout.setSlideView(decorChild);
		paneLayout.setSlideEnabled(slideEnabled);
		
		//补上DecorView背景图层
		View decorBg = new View(this);
		ViewGroup.LayoutParams bgLp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		paneLayout.addView(decorBg, bgLp);
		paneLayout.addView(decorChild);
		decorChild.setBackgroundColor(Color.TRANSPARENT);
		
		decor.addView(paneLayout);
	}
	
	@Override
	public void onBackPressed() {
		// Does not call super; the activity ends in onPanelClosed, not here.
		if(paneLayout != null){
			paneLayout.closePane();
		}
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
		super.finish();
	}
}
