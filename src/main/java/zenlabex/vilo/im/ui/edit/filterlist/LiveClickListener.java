/*
 * Click handler for a live image. It logs the holder's positions and URL, then forwards the layout
 * position to the adapter's listener, or only logs when no listener is set. That position counts
 * any head placeholders, while LiveRecycleAdapter.selectItem adds headCount itself.
 */
package zenlabex.vilo.im.ui.edit.filterlist;

import android.view.View;

import re.vilo.framework.log.Logger2;

class LiveClickListener implements View.OnClickListener {

    final LiveViewHolder holder;
    final LiveRecycleAdapter adapter;

    LiveClickListener(LiveViewHolder holder, LiveRecycleAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        Logger2.verbose("CustomLiveView_RecycleLiveAdapter", "click LayoutPosition: " + holder.getLayoutPosition() + " getAdapterPosition:" + holder.getAdapterPosition() + "   url: " + holder.adapter.items.get(holder.getLayoutPosition()).url);

        if (holder.adapter.listener != null) {
            holder.adapter.listener.onPositionClick(holder.getLayoutPosition());
        }

    }
}
