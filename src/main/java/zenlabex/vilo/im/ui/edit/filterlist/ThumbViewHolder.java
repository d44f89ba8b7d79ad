/*
 * Holder for one timeline row. For MIDDLE rows it looks up the thumbnail image and the time-line
 * mark view; HEADER rows are handled through itemView alone.
 */
package zenlabex.vilo.im.ui.edit.filterlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.ui.edit.view.layout.TimeLineMarkView;

public class ThumbViewHolder extends RecyclerView.ViewHolder {
    final TimelineAdapter owner;

    ImageView thumbIcon;
    TimeLineMarkView timeLineMark;

    public ThumbViewHolder(TimelineAdapter __owner, View item_view, int view_type) {
        super(item_view);
        owner = __owner;
        // Only MIDDLE is matched, so for any other view type, including HEADER, thumbIcon and
        // timeLineMark stay null and must not be used when binding.
        switch (view_type) {
            case TimelineAdapter.MIDDLE:
                thumbIcon = (ImageView) item_view.findViewById(R.id.thumb_icon);
                timeLineMark = (TimeLineMarkView) item_view.findViewById(R.id.tv_time_line_mark);
                break;
        }
    }
}
