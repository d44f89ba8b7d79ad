/*
 * Holds one waveform bar item's view and caches its ImageView, whose width and fill the wave
 * adapter sets on each bind.
 */
package zenlabex.vilo.im.ui.localmusic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cartooncam.vilo.im.R;

public class WaveViewHolder extends RecyclerView.ViewHolder {
    ImageView lineImage;

    public WaveViewHolder(View itemView) {
        super(itemView);
        lineImage = (ImageView) itemView.findViewById(R.id.music_line);
    }
}
