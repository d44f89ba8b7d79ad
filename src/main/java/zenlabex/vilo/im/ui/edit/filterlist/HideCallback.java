/*
 * Frame listener that hides a holder's star frame image once its animation finishes; each holder
 * installs one as its default callback.
 */
package zenlabex.vilo.im.ui.edit.filterlist;

import android.view.View;

import caldaren.vilo.im.util.FrameListener;

class HideCallback implements FrameListener {

    final FilterViewHolder holder;
    final FilterGridAdapter adapter;

    HideCallback(FilterViewHolder holder, FilterGridAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onFramesFinished() {
        holder.filterItem.filterItemView.frameImage.setVisibility(View.GONE);
    }
}
