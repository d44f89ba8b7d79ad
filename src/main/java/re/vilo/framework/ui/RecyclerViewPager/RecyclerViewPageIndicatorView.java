/*
 * A centered horizontal row of dots, with one dot given the selected drawable and the rest the
 * unselected one. Dot size and margin start as dp values and are turned into pixels at
 * construction. setSelectedPage folds any page index, including the negative ones a looping pager
 * can give, into 0..mPageCount-1 and then sets each dot's background.
 */
package re.vilo.framework.ui.RecyclerViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;

/**
 * GridPage 分页指示器
 */
public class RecyclerViewPageIndicatorView extends LinearLayout {

    private String mLogTag = "RecyclerViewPageIndicatorView";
    private Context mContext = null;
    private List<View> mDots = null;
    private int mPageCount;
    private int mDotSize = 6;
    private int mDotMargin = 7;
    private int mUnselectedRes = android.R.drawable.presence_invisible;
    private int mSelectedRes = android.R.drawable.presence_online;

    public RecyclerViewPageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }

    /**
     * init attr
     * @param context
     */
    private void initView(Context context) {
        mContext = context;
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        // The fields are overwritten in place, so from here on they hold pixels, not dp.
        mDotSize = DensityUtils.dp2px(context, mDotSize);
        mDotMargin = DensityUtils.dp2px(context, mDotMargin);
    }

    /**
     * selected page
     * @param page
     */
    public void setSelectedPage(int page) {
        Logger2.verbose("test", "selected page : " + page + "  count:" + mPageCount);
        if (page < 0) {
            // Example with 4 pages: -1 becomes 3, -4 gives 4 and wraps to 0, and 6 becomes 2.
            page = mPageCount - Math.abs(page) % mPageCount;
            page = (page == mPageCount) ? 0 : page;
        } else if (page > 0) {
            page = page % mPageCount;
        } else {
            page = 0;
        }
        for (int i = 0; i < mDots.size(); i++) {
            if (i == page) {
                mDots.get(i).setBackgroundResource(mSelectedRes);
            } else {
                mDots.get(i).setBackgroundResource(mUnselectedRes);
            }
        }
    }
}
