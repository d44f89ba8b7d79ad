/*
 * A compound view that holds a narrow ClipViewPager of crop-type labels (Original, Square). When a
 * swipe settles on a new page it tells an OnCropTypeListener and recolours the labels.
 * TypePagerAdapter makes the pages and fills cropTypeViews with their labels.
 */
package zenlabex.vilo.im.ui.cropimage.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import java.util.ArrayList;
import java.util.List;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.ui.takephotos.view.ClipViewPager;
import zenlabex.vilo.im.ui.takephotos.view.ViewPagerScroller;

import re.vilo.framework.utils.DensityUtils;

public class CropImageTypePagerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

	ClipViewPager viewPager;
	private TypePagerAdapter adapter;
	private OnCropTypeListener listener;

	List<TextView> cropTypeViews = new ArrayList<TextView>();
	/**
	 * The index into this array is the type value sent to the listener.
	 */
	int[] cropTypeNames = {R.string.Original, R.string.Square};
	private int currentPosition = 0;

	public CropImageTypePagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void setOnCropTypeListener(OnCropTypeListener listener) {
		this.listener = listener;
	}

	private void initView(Context ctx) {
		inflate(ctx, R.layout.crop_image_type_pager_view, this);
		viewPager = (ClipViewPager) findViewById(R.id.button_flow);
		// The pager is one sixth of the screen wide, with a 24dp margin between pages.
		viewPager.getLayoutParams().width = DensityUtils.getScreenWidth() / 6;
		adapter = new TypePagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(this);
		viewPager.setPageMargin(DensityUtils.dip2px(24.0F));
		ViewPagerScroller scroller = new ViewPagerScroller(FragmentRouter.getActivity());
		// Page changes animate over 500 ms.
		scroller.setScrollDuration(500);
		scroller.attachToViewPager(viewPager);

		// Touches anywhere on this view are passed to the pager, so a swipe beside the narrow
		// pager still changes page.
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return viewPager.onTouchEvent(motionEvent);
			}
		});
	}

	public void setCurrentType(int type) {
		if (viewPager != null) viewPager.setCurrentItem(type);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Only a settled scroll onto an item other than the last one reported fires the listener.
		// currentPosition starts at 0 to match the first page, so swiping back to the same page
		// reports nothing.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			if (viewPager.getCurrentItem() != currentPosition) {
				currentPosition = viewPager.getCurrentItem();
				if (listener != null) listener.onCropTypeSelected(currentPosition);
				if (cropTypeViews != null && cropTypeViews.size() > 0)
					for (int i = 0; i < cropTypeViews.size(); i++) {
						// The selected label is black and the others grey, the same colours the
						// adapter gives new pages.
						if (i == viewPager.getCurrentItem()) {
							cropTypeViews.get(i).setTextColor(Color.BLACK);
						} else {
							cropTypeViews.get(i).setTextColor(0xFF9B9B9B);
						}
					}
			}
		}
	}
}
