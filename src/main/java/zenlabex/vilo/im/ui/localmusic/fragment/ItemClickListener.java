/*
 * Handles a tap on a music row: marks that row selected and redraws the list, then, when the row's
 * path passes CommonUtil.isValid, reports it to the fragment's listener, if one is set, and closes
 * the fragment. An invalid path keeps the fragment open with the row still highlighted.
 */
package zenlabex.vilo.im.ui.localmusic.fragment;

import android.view.View;
import android.widget.AdapterView;

import caldaren.vilo.im.util.CommonUtil;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final LocalMusicSelectFragment fragment;

    ItemClickListener(LocalMusicSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (fragment.musicAdapter != null) {
            fragment.musicAdapter.setSelectedIndex(position);
            fragment.musicAdapter.notifyDataSetChanged();
            // getItem returns null for positions past the list end, and null then fails the
            // validity check.
            String musicPath = (String) fragment.musicAdapter.getItem(position);
            if (CommonUtil.isValid((Object) musicPath)) {
                if (fragment.listener != null) {
                    fragment.listener.onLocalMusicPicked(musicPath);
                }
                fragment.close();
            }
        }
    }
}
