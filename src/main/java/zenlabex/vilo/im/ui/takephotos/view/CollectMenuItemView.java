/*
 * Sizes a collection menu tile from the screen. The strip left below a screen-width square and a
 * top bar sets the tile height, and the width is 7/9 of that height. The tile is split into an
 * itemWidth-square top cell and a strip underneath, with an optional badge near the right edge
 * just under the square. onMeasure and onLayout assign these roles by child index inside the inner
 * FrameLayout, so grandchildren 0, 1 and 2 must keep that order.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import re.vilo.framework.utils.DensityUtils;

public class CollectMenuItemView extends FrameLayout {

    /**
     * Fixed tile size in pixels, computed once in initViews; onMeasure ignores the parent's specs
     * and always reports this size.
     */
    private int itemWidth;
    private int itemHeight;
    private ImageView imageView;
    private FrameLayout layoutContainer;
    private TextView nameView;
    private ImageView dotView;
    private RectF bounds = new RectF();
    private Paint paint = new Paint();

    private int lineWidth;

    private int screenWidth;
    private int screenHeight;

    public CollectMenuItemView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public CollectMenuItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CollectMenuItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_item_collect_menu, this);
        nameView = (TextView) findViewById(R.id.name);
        nameView.setTextColor(context.getResources().getColor(R.color.contents_text));
        imageView = (ImageView) findViewById(R.id.image);
        float topHeight = context.getResources().getDimension(R.dimen.edit_top_height);
        layoutContainer = (FrameLayout) findViewById(R.id.layout);
        screenWidth = DensityUtils.getScreenWidth();
        screenHeight = DensityUtils.getScreenHeight();
        // Height left under a screen-width square and the top bar, e.g. 1920 - 1080 - 150 = 690 px
        // on a 1080x1920 screen with a 150 px top bar.
        float layoutHeight = screenHeight - screenWidth - topHeight;
        // the layout height is at least 70dp
        int minHeight = DensityUtils.dip2px(70f);
        // Because the comparison is negated, values equal to or below the minimum are raised to
        // 70dp.
        if (!(layoutHeight > minHeight)) {
            layoutHeight = minHeight;
        }
        // The tile takes 19/31 of the strip, less the bottom bar height: 690 * 19 / 31 = 422, then
        // 422 - 50 = 372 with a 50 px bottom bar.
        itemHeight = (int) (layoutHeight * 19f / 31f);
        itemHeight = (int) (itemHeight - getResources().getDimension(R.dimen.view_edit_bottom_height));
        dotView = (ImageView) findViewById(R.id.dot);
        // Width is 7/9 of the height, e.g. 372 * 7 / 9 = 289, so the top cell is 289x289 and the
        // lower strip gets 372 - 289 = 83 px.
        itemWidth = itemHeight * 7 / 9;
        // Label text is 70% of the lower strip in raw pixels (83 * 0.7 = 58.1 px), so it follows
        // the tile size rather than the user's font scale.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (itemHeight - itemWidth) * 0.7f);
        bounds.set(0, 0, itemWidth, itemHeight);
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        // With DST_OUT, anything drawn with this paint erases the destination pixels under it
        // instead of painting red over them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        lineWidth = DensityUtils.dip2px(context, 1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(itemWidth, itemHeight);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FrameLayout) {
                child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                for (int j = 0; j < ((FrameLayout) child).getChildCount(); j++) {
                    View grandChild = ((FrameLayout) child).getChildAt(j);
                    if (j == 0) {
                        // The first grandchild is forced square, itemWidth by itemWidth.
                        grandChild.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY));
                    } else if (j == 1) {
                        // The second grandchild fills the remaining height, itemHeight -
                        // itemWidth.
                        grandChild.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight - itemWidth, MeasureSpec.EXACTLY));
                    }
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // children are placed in this view's own coordinates
        right -= left;
        bottom -= top;
        left = 0;
        top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FrameLayout) {
                child.layout(left, top, right, bottom);
                for (int j = 0; j < ((FrameLayout) child).getChildCount(); j++) {
                    View grandChild = ((FrameLayout) child).getChildAt(j);
                    if (j == 0) {
                        // Grandchildren use the same zero-based coordinates as the FrameLayout
                        // child, which spans the whole tile.
                        grandChild.layout(left, top, right, top + itemWidth);
                    } else if (j == 1) {
                        grandChild.layout(left, top + itemWidth, right, bottom);
                    } else if (j == 2) {
                        // The badge is placed only while visible: its right edge sits 5dp inside
                        // the tile and its top at the bottom of the square cell.
                        if (grandChild.getVisibility() == VISIBLE)
                            grandChild.layout(left + itemWidth - grandChild.getMeasuredWidth() - DensityUtils.dip2px(getContext(), 5), top + itemWidth, right - DensityUtils.dip2px(getContext(), 5), top + itemWidth + grandChild.getMeasuredHeight());
                    }
                }
            }
        }
    }
}
