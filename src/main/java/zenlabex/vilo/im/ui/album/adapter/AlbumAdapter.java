/*
 * Feeds a RecyclerView grid of LiveInfo items, each drawn by an ImageViewHolder cell. Binding
 * gives image cells an ItemClickCallback and the footer an AddLocalCallback. An image tap
 * therefore comes back into refresh, which tells the listener, recomputes selection marks from
 * LiveController and rebinds every cell. One AnimStatusProvider serves all cells.
 */
package zenlabex.vilo.im.ui.album.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.takevideomodule.takeNpa.TrackTypes;
import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;

import zenlabex.vilo.im.ui.album.holder.ImageViewHolder;
import zenlabex.vilo.im.ui.album.model.LiveInfo;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<LiveInfo> items = new ArrayList<>();
    public AnimStatusProvider animController = new AnimStatusProvider(this);
    AlbumAdapterListener listener;

    Context context;

    public AlbumAdapter(Context context){
        setHasStableIds(true);
        this.context = context;
    }
    /**
     * Only swaps the reference to the caller's own list; RecyclerView is not notified, so callers
     * must notify it themselves.
     */
    public void setItems(ArrayList<LiveInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the list end report -1, which onCreateViewHolder has no case for.
        return position >= items.size() ? -1 : items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only the two image types and the footer get a holder; HEADER_TYPE, DATE_TYPE and -1 fall
        // through and return null.
        switch (viewType) {
            case LiveInfo.IMG_SHORT_TYPE:
            case LiveInfo.IMG_LONG_TYPE:
            case LiveInfo.FOOTER_TYPE:
                viewHolder = new ImageViewHolder(
                        LayoutInflater.from(this.context).inflate(R.layout.gird_item_zenlabex_img, parent, false));
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position < items.size()) {
            LiveInfo info = items.get(position);
            // A new callback object is attached on each bind, and only the matching one: image
            // cells get item taps, and the footer gets add-local.
            switch (getItemViewType(position)) {
                case LiveInfo.IMG_SHORT_TYPE:
                case LiveInfo.IMG_LONG_TYPE:
                    ImageViewHolder imageViewHolder = ((ImageViewHolder) holder);
                    imageViewHolder.bind(info, position);
                    imageViewHolder.setAnimController(animController);
                    imageViewHolder.setItemClickListener(new ItemClickCallback(this));
                    break;
                case LiveInfo.FOOTER_TYPE:
                    ImageViewHolder footerHolder = ((ImageViewHolder) holder);
                    footerHolder.bind(info, position);
                    footerHolder.setAnimController(animController);
                    footerHolder.setAddLocalListener(new AddLocalCallback(this));
                    break;

            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so with stable ids an id follows the slot and not the LiveInfo in
        // it.
        return position;
    }

    @Override
    public int getItemCount() {
        return CommonUtil.isValid(items) ? items.size() : 0;
    }

    /**
     * Copies LiveController's selection order into the items. Video-type items take their own
     * 1-based position, so third in the selection gives "3". Audio-type items mark each segment,
     * then take the highest parsed segment mark. Marks are only set here, never cleared.
     */
    public void updateMarks() {
        if (CommonUtil.isValid(items)) {
            for (int i = 0; i < items.size(); i++) {
                LiveInfo item = items.get(i);

                if (item.getViewType() == TrackTypes.TYPE_VIDEO) {
                    LiveInfo.updateMark(item);
                } else if (item.getViewType() == TrackTypes.TYPE_AUDIO) {
                    for (int j = 0; j < item.getSegmentModels().size(); j++) {
                        LiveInfo.updateMark(item.getSegmentModels().get(j));
                    }
                    item.setMarkNum(LiveInfo.getMax(item) + "");
                }
            }
        }
    }

    /**
     * The listener hears onDataRefreshed before marks are recomputed and before every cell is
     * rebound.
     */
    final void refresh() {
        if (this.listener != null) {
            this.listener.onDataRefreshed();
        }
        updateMarks();
        notifyDataSetChanged();
    }

    public void setListener(AlbumAdapterListener listener) {
        this.listener = listener;
    }
}
