/*
 * ImageView that counts how many times each RecyclingBitmapDrawable is shown, so a bitmap is
 * recycled once no view displays it. setImageDrawable marks the new drawable in use and the
 * replaced one unused, walking into LayerDrawable layers. Detaching from the window clears the
 * drawable, which releases its count.
 */
package com.nostra13.universalimageloader.yoyo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {

    //设定是否刷新layout
    public boolean layoutEnabled = true;

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //没有背景时使用白色背景
        if (getBackground() == null) {
            // Only applied when the layout gave no background.
            setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        //清除保存在ImageView中的Drawable
        setImageDrawable(null);
        // Clearing the drawable first decrements its count, so a bitmap shown only here can be
        // recycled on detach.
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        final Drawable previousDrawable = getDrawable();
        // Keep hold of previous Drawable
        super.setImageDrawable(drawable);
        // Update the ref counting after the new drawable has been set
        if (previousDrawable != drawable) {
            // The guard stops re-setting the same drawable from counting it twice. The new
            // drawable is counted before the old one is released.
            markDrawableInUse(drawable, true);
            markDrawableInUse(previousDrawable, false);
        }
    }

    /**
     * 递归设置一个Drawable的内部图片显示状态(isInUse)
     * 目前只有RecyclingBitmapDrawable允许设定该属性，然后再视情况尝试回收bitmap对象
     *
     * @param drawable Drawable
     */
    protected static void markDrawableInUse(final Drawable drawable,
                                            final boolean inUse) {
        //LayerDrawable则对其中每一层递归处理
        if (drawable instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable) drawable).setInUse(inUse);
        } else if (drawable instanceof LayerDrawable) {
            final LayerDrawable layerDrawable = (LayerDrawable) drawable;
            // Each layer is handled recursively, so counted drawables nested in layers are counted
            // too.
            for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
                markDrawableInUse(layerDrawable.getDrawable(i), inUse);
            }
        }
    }

    @Override
    public void requestLayout() {
        // With layoutEnabled false, layout requests, including those from image changes, are
        // dropped.
        if (layoutEnabled) {
            super.requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // An exception thrown while drawing is printed instead of propagating.
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
