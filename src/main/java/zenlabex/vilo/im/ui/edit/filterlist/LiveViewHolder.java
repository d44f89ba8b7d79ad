/*
 * Holds one live image row and responds to the ItemTouchViewHolder callbacks. On selection it
 * enlarges the row to 1.3 times and, for rows it marks as selected, removes the highlight border.
 * On clear it restores the scale and the border. A LiveClickListener on the image handles clicks.
 */
package zenlabex.vilo.im.ui.edit.filterlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.ui.edit.view.customView.liveRecyclerView.ItemTouchViewHolder;

import re.vilo.framework.log.Logger2;

public class LiveViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

    public ImageView image;
    private boolean dataSelected;

    final LiveRecycleAdapter adapter;

    public LiveViewHolder(LiveRecycleAdapter adapter, View model) {
        super(model);

        this.adapter = adapter;
        this.image = (ImageView) model.findViewById(R.id.content_image);

        image.setOnClickListener(new LiveClickListener(this, adapter));
    }

    @Override
    public void onItemSelected() {
        // A row with left padding 0 counts as not selected; any other padding marks it selected,
        // and its border is removed while it is enlarged.
        if (this.itemView.getPaddingLeft() == 0) {
            this.dataSelected = false;
        } else {
            this.dataSelected = true;
            adapter.setHighlight(this.itemView, false);
        }

        Logger2.verbose("CustomLiveView_RecycleLiveAdapter", "onItemSelected: " + getAdapterPosition() + " type:" + getItemViewType() + " onItemSelected isDataSelectedState:" + this.dataSelected);

        this.itemView.setScaleX(1.3f);
        this.itemView.setScaleY(1.3f);
    }

    @Override
    public void onItemClear() {
        Logger2.verbose("CustomLiveView_RecycleLiveAdapter", "onItemClear: " + getAdapterPosition());

        this.itemView.setScaleX(1.0f);
        this.itemView.setScaleY(1.0f);

        // Only rows marked in onItemSelected get their border back.
        if (this.dataSelected) {
            adapter.setHighlight(this.itemView, true);
        }
    }

    @Override
    public boolean onItemCompleteMove(int fromPosition, int toPosition) {
        Logger2.verbose("CustomLiveView_RecycleLiveAdapter", "onItemCompleteMove fromPosition:" + fromPosition + "  toPosition: " + toPosition + "  getLayoutPosition:  " + getLayoutPosition());
        // Always returns false after logging.
        return false;
    }
}
