/*
 * Feeds a ListView with rows built from a list of file paths, showing each path's file name and a
 * selection icon. setMusicNames and setSelectedIndex only store values, so the caller must call
 * notifyDataSetChanged afterwards for rows to redraw. getView reuses recycled rows through a
 * holder kept in each view's tag, and bindItem fills that holder by position.
 */
package zenlabex.vilo.im.ui.localmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;

import java.util.List;

import re.vilo.framework.utils.FileUtils;

public class MusicListAdapter extends BaseAdapter {

    private Context context;

    private List<String> musicNames;

    /**
     * Row position drawn with the selected icon; the default -1 matches no row because positions
     * start at 0, so every row shows the unchecked icon until a real index is set.
     */
    private int selectedIndex = -1;

    public MusicListAdapter(Context context) {
        this.context = context;
    }

    public void setMusicNames(List<String> musicNames) {
        this.musicNames = musicNames;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // Returns 0 when CommonUtil.isValid rejects the list, so an unset list yields an empty
        // list view.
        return CommonUtil.isValid((Object) musicNames) ? musicNames.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing, which callers such as the
        // click listener must handle.
        return CommonUtil.isValid((Object) musicNames) && position < musicNames.size() ? musicNames.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicItemHolder holder;
        // A null convertView means there is nothing to recycle, so a new row is inflated with a
        // fresh holder; otherwise the holder stored by bindViews is read back from the tag.
        if (convertView == null) {
            holder = new MusicItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.local_music_item, parent, false);
            bindViews(convertView, holder);
        } else {
            holder = (MusicItemHolder) convertView.getTag();
        }
        bindItem(holder, position);
        return convertView;
    }

    private void bindViews(View view, MusicItemHolder holder) {
        holder.nameText = (TextView) view.findViewById(R.id.music_name);
        holder.selectIcon = (ImageView) view.findViewById(R.id.select_icon);
        // Stores the holder so later calls to getView with this recycled view can skip
        // findViewById.
        view.setTag(holder);
    }

    private void bindItem(MusicItemHolder holder, int position) {
        if (CommonUtil.isValid((Object) musicNames) && position < musicNames.size()) {
            String musicPath = musicNames.get(position);
            if (CommonUtil.isValid((Object) musicPath)) {
                // Only the file name part of the path is shown.
                String name = FileUtils.getFileName(musicPath);
                holder.nameText.setText(name);
            }
            // Both branches set an icon, so a recycled row never keeps the selected mark of its
            // previous position.
            if (position == selectedIndex) {
                holder.selectIcon.setImageResource(R.drawable.icon_music_select);
            } else {
                holder.selectIcon.setImageResource(R.drawable.icon_uncheck_normal);
            }
        }
    }
}
