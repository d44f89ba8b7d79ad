/*
 * A RecyclerView adapter for a strip of video thumbnails built from two parallel lists, image
 * paths and pixel widths, given by setData. Binding loads each path through ReImageLoader with a
 * ThumbLoadListener and sizes the view. Decoding failures end up in failedPositions, which callers
 * can read and then patch with updatePath or fillFromNeighbor.
 */
package zenlabex.vilo.im.ui.cropvideo.thumb;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;

import java.util.ArrayList;
import java.util.HashSet;

public class ThumbAdapter extends RecyclerView.Adapter {
    private static final String TAG = ThumbAdapter.class.getSimpleName();
    /**
     * paths and widths share indexes, and setData keeps the caller's list objects without copying
     * them.
     */
    private ArrayList<String> paths;
    private ArrayList<Integer> widths;
    /**
     * Positions whose latest load failed with a decoding error; a completed load removes its
     * entry.
     */
    HashSet<Integer> failedPositions = new HashSet<Integer>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindThumb((ThumbViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public void setLastWidth(int width) {
        // Only acts when CommonUtil.isValid accepts the list, and does not notify the view.
        if(CommonUtil.isValid((Object) widths)){
            widths.remove(widths.size() - 1);
            widths.add(width);
        }
    }

    public HashSet<Integer> getFailedPositions() {
        return failedPositions;
    }

    public void setData(ArrayList<String> paths, ArrayList<Integer> widths) {
        this.paths = paths;
        this.widths = widths;
    }

    public void updatePath(int position, String newPath) {
        // Out-of-range positions leave paths unchanged, but notifyItemChanged is still called.
        if (paths != null && position >= 0 && position < paths.size()) {
            paths.remove(position);
            paths.add(position, newPath);
        }
        super.notifyItemChanged(position);
    }

    public void fillFromNeighbor(int position) {
        if (paths != null) {
            String fillicon = null;
            // The path before is preferred, but only when position is 2 or more. For example,
            // position 3 copies path 2, while positions 0 and 1 copy the path after if there is
            // one. No change is notified.
            if (position - 1 > 0) {
                fillicon = paths.get(position - 1);
            } else if (position + 1 < paths.size()) {
                fillicon = paths.get(position + 1);
            }
            if (fillicon != null) {
                paths.remove(position);
                paths.add(position, fillicon);
            }
        }
    }

    public ThumbViewHolder inflateHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_crop_video_thumb_item, parent, false);
        return new ThumbViewHolder(view);
    }

    public void bindThumb(ThumbViewHolder holder, int position) {
        String path = paths.get(position);
        // widths must be at least as long as paths, or this get throws.
        int width = widths.get(position);
        if (CommonUtil.isValid((Object) path)) {
            holder.thumbView.setVisibility(View.VISIBLE);
            ReImageLoader.getInstance().displayImage(path, holder.thumbView, R.drawable.blank_holder, false, false, new ThumbLoadListener(this, position));
        }
        else {
            // INVISIBLE keeps the thumbnail's space in the strip.
            holder.thumbView.setVisibility(View.INVISIBLE);
        }
        // A width of zero or less keeps the layout's own width.
        if (width > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.thumbView.getLayoutParams();
            lp.width = width;
            holder.thumbView.setLayoutParams(lp);
        }
    }

    @Override
    public int getItemCount() {
        return (CommonUtil.isValid((Object) paths)) ? paths.size() : 0;
    }
}
