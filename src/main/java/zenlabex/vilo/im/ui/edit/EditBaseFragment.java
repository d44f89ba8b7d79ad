/*
 * Hosts the edit tool panels (filter, word card, sticker, music) as children of one FrameLayout,
 * tabContentLayout. Each panel is built lazily, stored in viewCache under a fixed string key and
 * added to the frame once, where addTabView leaves it invisible. To open a panel, the frame is
 * resized to bottomHeight or to the full parent height, pinned to the parent's bottom, and slid up
 * by animateTabIn. Subclasses must assign tabContentLayout, shareMoreView and bottomHeight before
 * any show method runs, because these methods use them directly.
 */
package zenlabex.vilo.im.ui.edit;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.editmodule.sticker.ScenarioWordCardSticker;

import java.util.WeakHashMap;

import zenlabex.vilo.im.android.ZenlabexApp;
import zenlabex.vilo.im.ui.edit.view.customView.ImproveTabView.EditStickerTabView;
import zenlabex.vilo.im.ui.edit.view.layout.EditFilterTabView;
import zenlabex.vilo.im.ui.edit.view.layout.EditMusicTabView;
import zenlabex.vilo.im.ui.edit.view.layout.EditWordCardTabView;
import zenlabex.vilo.im.ui.publish.view.ShareMoreView;

import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.DensityUtils;

public abstract class EditBaseFragment extends NavigationFragment
{
	/**
	 * The one container for every tool panel. Every show and hide helper walks its children, so
	 * the subclass must assign it first.
	 */
	protected FrameLayout             tabContentLayout;
	protected RelativeLayout.LayoutParams tabContentParams;
	protected EditFilterTabView	      filterTabView;
	/**
	 * Pixel height that the filter, word card and sticker tabs give the tab area. It stays zero
	 * until a subclass computes it.
	 */
	protected int	                  bottomHeight;
	protected int	                  previewHeight;
	protected int	                  toolbarHeight;
	protected int	                  topHeight	= DensityUtils.getDimensionPixelSize(ZenlabexApp.getAppContext(), R.dimen.edit_top_height);
	protected ObjectAnimator	      runningAnimator;
	protected ObjectAnimator	      slideAnimator;
	public ShareMoreView	          shareMoreView;

	/**
	 * Keeps one panel per fixed key, so switching tabs reuses the same view instead of building a
	 * new one.
	 */
	protected WeakHashMap<String, View>	viewCache	= new WeakHashMap<String, View>();
	
	/**
	 * May stay null, which is why showWordCard checks it before use.
	 */
	protected ScenarioWordCardSticker	   wordCardSticker;
	
	protected void showWordCard()
	{
		if (wordCardSticker != null)
		{
			wordCardSticker.setVisibility(View.VISIBLE);
			wordCardSticker.showControls();
		}
	}

	/**
	 * Compares each child by identity. It returns false when the container is empty or when the
	 * view is not one of its children.
	 */
	protected boolean containsChild(View view)
	{
		boolean result = false;
		int childCount = tabContentLayout.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			if (tabContentLayout.getChildAt(i) == view)
			{
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Uses INVISIBLE rather than GONE, so hidden panels keep their measured space inside the
	 * frame.
	 */
	public void hideAllTabs()
	{
		int childCount = tabContentLayout.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			tabContentLayout.getChildAt(i).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * If view is not a child of the container, every child ends up hidden and view itself is left
	 * as it was.
	 */
	protected void showOnlyTab(View view)
	{
		int childCount = tabContentLayout.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			if (tabContentLayout.getChildAt(i) == view)
			{
				view.setVisibility(View.VISIBLE);
			}
			else
			{
				tabContentLayout.getChildAt(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	protected void addTabView(View view, RelativeLayout.LayoutParams params)
	{
		// Prevents adding the same view twice, which Android rejects because the view would
		// already have a parent.
		if (!containsChild(view))
		{
			tabContentLayout.addView(view, params);
		}
		// Runs even when the view was already in the container, so each call leaves the panel
		// hidden until something makes it visible again.
		view.setVisibility(View.INVISIBLE);
	}
	
	protected void showFilterTab()
	{
		// The filter tab is not opened at all while the share panel is visible.
		if (shareMoreView.getVisibility() != View.VISIBLE)
		{
			tabContentParams = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
			tabContentParams.height = bottomHeight;
			tabContentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tabContentLayout.requestLayout();
			// reuse the cached filter tab if one was already created
			if(viewCache.containsKey("VIEW_KEY_FILTER"))
			{
				animateTabIn(viewCache.get("VIEW_KEY_FILTER"));
			}else{
				// First-time path: build the filter panel, mount it hidden, slide it in, then
				// cache it. In EditPictureFragment, initFilterTab has already cached this key
				// while the views were bound, so the cached branch runs there.
				filterTabView = new EditFilterTabView(getContext());
				addTabView(filterTabView, new RelativeLayout.LayoutParams(-1, -1));
				animateTabIn(filterTabView);
				viewCache.put("VIEW_KEY_FILTER", filterTabView);
			}

		}
	}

	protected void showWordCardTab()
	{
		if (!viewCache.containsKey("VIEW_KEY_WORD_CARD"))
		{
			viewCache.put("VIEW_KEY_WORD_CARD", new EditWordCardTabView(getContext(), null));
		}
		showTab(viewCache.get("VIEW_KEY_WORD_CARD"), bottomHeight);
	}


	protected void showStickerTab()
	{
		if (!viewCache.containsKey("VIEW_KEY_STICKER"))
		{
			viewCache.put("VIEW_KEY_STICKER", new EditStickerTabView(getContext(), null));
		}
		showTab(viewCache.get("VIEW_KEY_STICKER"), bottomHeight);
	}

	/**
	 * The music tab sizes its list to 49/67 of the screen, more than bottomHeight, and its radio
	 * hides the top bar, so the tab area fills the page as for the clip strip.
	 */
	protected void showMusicTab()
	{
		if (!viewCache.containsKey("VIEW_KEY_MUSIC"))
		{
			viewCache.put("VIEW_KEY_MUSIC", new EditMusicTabView(getContext(), null));
		}
		showTab(viewCache.get("VIEW_KEY_MUSIC"), RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Mounts the tab view in tabContentLayout once, sizes the tab area and slides the tab in.
	 */
	private void showTab(View view, int height)
	{
		// Same sizing steps as showFilterTab, but without its check on the share panel.
		tabContentParams = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
		tabContentParams.height = height;
		tabContentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tabContentLayout.requestLayout();
		addTabView(view, new RelativeLayout.LayoutParams(-1, -1));
		animateTabIn(view);
	}
	
	
	protected void animateTabIn(final View view)
	{
		// slide the tab container up from below its own height
		 slideAnimator = ObjectAnimator.ofFloat(tabContentLayout, "translationY", tabContentLayout.getHeight(), 0)
				.setDuration(250);
		// The slide lasts 250 ms on an accelerating curve. Its start offset is the container
		// height from the last layout pass, so before the first layout that height is 0 and the
		// slide has no travel.
		slideAnimator.setInterpolator(new AccelerateInterpolator());
		slideAnimator.addListener(new ViewShowListener(this,view));
		// Cancels an earlier animator that is still running, so two animations do not fight over
		// translationY.
		if (runningAnimator != null && runningAnimator.isRunning()) 
		{
			runningAnimator.cancel();
		}
		slideAnimator.start();
	}

	/**
	 * Empty hook that subclasses can override.
	 */
	public void onTabHidden()
	{
		
	}
	
	protected void resetWordCard()
	{
		showWordCard();
	}
	
	
}
