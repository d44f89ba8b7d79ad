/*
 * View holder for one music list row. createView inflates the row, initialises its MusicItemView
 * and attaches a MusicItemListener, and bind later fills it from the adapter's item at the given
 * position. createView must run before bind, since bind uses musicItem.
 */
package zenlabex.vilo.im.ui.edit.filterlist;

import android.view.LayoutInflater;
import android.view.View;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import zenlabex.vilo.im.ui.edit.view.customView.MusicItemView;

class MusicHolder {

    MusicItemView musicItem;

    final MusicListAdapter adapter;

    MusicHolder(MusicListAdapter adapter) {
        this.adapter = adapter;
    }

    public View createView() {
        View convert = LayoutInflater.from(adapter.context).inflate(R.layout.view_music_list_item, null);

        musicItem = (MusicItemView) convert.findViewById(R.id.rl_online_music_total_info);

        musicItem.init();

        musicItem.setListener(new MusicItemListener(this));

        return convert;
    }

    public void bind(int position) {
        TieTieItem2 item = adapter.items.get(position);

        musicItem.setTag(item.getItem_id());

        // The row is marked selected when its position equals the adapter's selected index.
        musicItem.setPosition(position, position == adapter.selected);

        musicItem.setItem(item);

        musicItem.refresh();
    }
}
