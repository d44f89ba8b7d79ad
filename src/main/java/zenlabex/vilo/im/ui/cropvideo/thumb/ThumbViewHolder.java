/*
 * Holds the thumbnail ImageView, looked up once here and read by ThumbAdapter when binding.
 */
package zenlabex.vilo.im.ui.cropvideo.thumb;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cartooncam.vilo.im.R;

public class ThumbViewHolder extends RecyclerView.ViewHolder {
    ImageView thumbView;
    public ThumbViewHolder(View itemView) {
        super(itemView);
        thumbView = (ImageView) itemView.findViewById(R.id.thumb_icon);
    }
}
