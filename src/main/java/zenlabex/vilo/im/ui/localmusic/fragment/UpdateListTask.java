/*
 * Applies one scan result to LocalMusicSelectFragment: hands the list to the adapter, re-marks the
 * previously selected path, and switches between the list and the empty tip.
 */
package zenlabex.vilo.im.ui.localmusic.fragment;

import android.view.View;

import java.util.List;

import caldaren.vilo.im.util.CommonUtil;

class UpdateListTask implements Runnable {
    final boolean loading;
    final List musicNames;
    final LocalMusicSelectFragment fragment;

    UpdateListTask(LocalMusicSelectFragment fragment, List musicNames, boolean loading) {
        this.fragment = fragment;
        this.musicNames = musicNames;
        this.loading = loading;
    }

    @Override
    public void run() {
        if (fragment.musicAdapter != null) {
            fragment.musicAdapter.setMusicNames(musicNames);
            // indexOf gives -1 when selectedPath is not in the list, and -1 marks no row.
            fragment.musicAdapter.setSelectedIndex(musicNames.indexOf(fragment.selectedPath));
            fragment.musicAdapter.notifyDataSetChanged();
        }
        if (CommonUtil.isValid((Object) musicNames)) {
            fragment.musicList.setVisibility(View.VISIBLE);
            fragment.emptyTip.setVisibility(View.GONE);
            // A non-empty result also ends the scanning state through the fragment's own callback.
            fragment.onScanningChanged(false);
        } else if (!loading) {
            fragment.musicList.setVisibility(View.GONE);
            fragment.emptyTip.setVisibility(View.VISIBLE);
        }
    }
}
