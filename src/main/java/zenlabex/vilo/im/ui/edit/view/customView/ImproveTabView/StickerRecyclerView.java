/*
 * RecyclerView that pauses its stickers when it becomes INVISIBLE: the StickerGridAdapter is
 * paused, then each child's StickerView. The other overrides only call through to RecyclerView.
 * Resuming is left to EditStickerTabView, which resumes the current page itself.
 */
package zenlabex.vilo.im.ui.edit.view.customView.ImproveTabView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import cartooncam.vilo.im.R;

public class StickerRecyclerView extends RecyclerView {
    public StickerRecyclerView(Context context) {
        super(context);
    }

    public StickerRecyclerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // android.support.v7.widget.RecyclerView, android.view.ViewGroup
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override // android.view.View
    protected void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // 4 is View.INVISIBLE, so GONE and VISIBLE do not pause. The adapter must be a
        // StickerGridAdapter and every child must hold a StickerView with the sticker_view id.
        if (visibility == 4) {
            ((StickerGridAdapter) getAdapter()).pause();
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                ((StickerView) getChildAt(i).findViewById(R.id.sticker_view)).pause();
            }
        }
    }

    @Override // android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override // android.view.View
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }
}
