package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Adds no behavior of its own: both constructors pass straight to FrameLayout, so it measures and
 * lays out children exactly like a FrameLayout.
 */
public class ScrollCenterRecyclerView extends FrameLayout{

    public ScrollCenterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }
    public ScrollCenterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
                                    @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
