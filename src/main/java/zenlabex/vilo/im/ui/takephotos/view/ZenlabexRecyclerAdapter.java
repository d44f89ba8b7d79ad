/*
 * Binds each LiveInfo in the owning CommonZenlabexRecyclerView's liveInfos to a ZenlabexViewHolder
 * whose carousel is then started. The adapter reads the list and the needRefresh flag from
 * zenlabexRecyclerView on every call, so changes show on the next bind.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.ui.album.model.LiveInfo;

import re.vilo.framework.animController.BaseAnimationController;

class ZenlabexRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * getItemCount dereferences this too, so it must be non-null whenever the list queries the
     * adapter.
     */
    CommonZenlabexRecyclerView zenlabexRecyclerView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItemViewHolder((ZenlabexViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ZenlabexViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // zenlabexRecyclerView must be set before the first holder is created or bound.
        return new ZenlabexViewHolder(this, LayoutInflater.from(zenlabexRecyclerView.context).inflate(R.layout.view_take_zenlabex_item, parent, false));
    }

    @SuppressWarnings("unchecked")
    public void bindItemViewHolder(ZenlabexViewHolder viewHolder, int position) {
        LiveInfo liveInfo = zenlabexRecyclerView.liveInfos.get(position);
        // With needRefresh false, the carousel gets the full GIF frame list. With it true, the
        // carousel gets a one-frame array holding only getPath.
        if (!zenlabexRecyclerView.needRefresh) {
            viewHolder.carouselView.setFrames(liveInfo.getGifFiles());
        } else {
            viewHolder.carouselView.setFrames(new String[]{liveInfo.getPath()});
        }
        // Restarts the animation on every bind, including when a recycled holder gets new frames.
        viewHolder.carouselView.controller.applyStatus(BaseAnimationController.AnimStatus.START);
    }

    @Override
    public int getItemCount() {
        // A null or empty liveInfos both yield 0 items.
        return zenlabexRecyclerView.liveInfos != null && zenlabexRecyclerView.liveInfos.size() > 0 ? zenlabexRecyclerView.liveInfos.size() : 0;
    }
}
