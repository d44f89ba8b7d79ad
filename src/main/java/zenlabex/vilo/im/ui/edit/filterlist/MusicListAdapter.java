/*
 * List adapter for music items. getView reuses rows by storing a MusicHolder as the view tag and
 * rebinds it by position. Items, selection and listener are set from outside, and updateProgress
 * writes progress into matching items without refreshing the list.
 */
package zenlabex.vilo.im.ui.edit.filterlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;

public class MusicListAdapter extends BaseAdapter {

    Context context;

    ArrayList<TieTieItem2> items = new ArrayList<>();

    /**
     * Holds only the holder from the most recent getView call; each row keeps its own holder in
     * its view tag.
     */
    MusicHolder holder;

    MusicItemClickListener listener;

    int selected = -1;

    public MusicListAdapter(Context activity) {
        this.context = activity;
    }

    /**
     * 设置数据源
     */
    public void setItems(ArrayList<TieTieItem2> items) {
        this.items = items;
    }

    /**
     * 更新下载进度
     */
    public void updateProgress(int itemId, float progress) {
        // Every item with the given id is updated, and each match needs a non-null status object;
        // no notify call is made here.
        if (CommonUtil.isValid((Object) items)) {
            for (TieTieItem2 item : items) {
                if (item.getItem_id() == itemId) {
                    item.getTietieItemStatus().mDownloadProgress = progress;
                }
            }
        }
    }

    public void setSelected(int position) {
        this.selected = position;
    }

    public void setListener(MusicItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so callers must read items
        // directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new MusicHolder(this);
            convertView = holder.createView();
            convertView.setTag(holder);
        } else {
            holder = (MusicHolder) convertView.getTag();
        }

        holder.bind(position);

        return convertView;

    }
}
