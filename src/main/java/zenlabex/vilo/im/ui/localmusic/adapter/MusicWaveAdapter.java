/*
 * Draws a horizontal strip of waveform bars, one RecyclerView item per entry in a list of volume
 * values. Each bar's width is the absolute volume times 88 dp in pixels, and only positive volumes
 * get a visible gray fill, while zero or negative values get a transparent one. getItemCount
 * reports 0 while the volume list is absent or rejected by CommonUtil.isValid.
 */
package zenlabex.vilo.im.ui.localmusic.adapter;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;

import re.vilo.framework.utils.DensityUtils;

public class MusicWaveAdapter extends RecyclerView.Adapter<WaveViewHolder> {

    /**
     * One entry per bar, in display order; each entry is read as a fraction of the full bar width.
     */
    private ArrayList<Double> volumes;

    public MusicWaveAdapter() {
    }

    @Override
    public void onBindViewHolder(WaveViewHolder waveViewHolder, int position) {
        bindWave(waveViewHolder, position);
    }

    @Override
    public WaveViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }

    public WaveViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.music_line_item, parent, false);
        return new WaveViewHolder(v);
    }

    public void bindWave(WaveViewHolder holder, final int position) {
        // Out-of-range or missing data leaves the recycled holder as it was.
        if (volumes != null
                && position >= 0
                && position < volumes.size()) {
            double volume = volumes.get(position);
            // 0xFFCDCDCD is opaque gray; 0x00FFFFFF has zero alpha, so the bar still takes its
            // width but draws nothing.
            if (volume > 0) {
                holder.lineImage.setImageDrawable(new ColorDrawable(0xFFCDCDCD));
            } else {
                holder.lineImage.setImageDrawable(new ColorDrawable(0x00FFFFFF));
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    holder.lineImage.getLayoutParams();
            // line width scales with the magnitude of the volume
            double maxWidth = DensityUtils.dpToPx(88.0F);
            // Example: if dpToPx(88) gives 176 px, a volume of 0.5 or -0.5 yields width 88; the
            // cast drops fractions toward zero, and a magnitude above 1 makes the bar wider than
            // 88 dp.
            int width = (int) (Math.abs(volume) * maxWidth);
            params.width = width;
            holder.lineImage.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return CommonUtil.isValid((Object) volumes) ? volumes.size() : 0;
    }
}
