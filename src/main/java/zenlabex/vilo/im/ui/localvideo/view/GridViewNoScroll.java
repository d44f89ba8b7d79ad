/*
 * A GridView whose height limit is effectively unbounded AT_MOST, so it measures to the full
 * height of all its rows instead of scrolling, as needed inside a scrolling parent.
 */
package zenlabex.vilo.im.ui.localvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GridViewNoScroll extends GridView {

    public GridViewNoScroll(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public GridViewNoScroll(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    /**
     * 重写该方法，达到使GridView适应ScrollView的效果
     */

    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        /**
         * 这里的参数，采用最大化，最后计算出的高度更准确
         */
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

        // The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits;
        // the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
