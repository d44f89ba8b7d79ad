/*
 * Screen for choosing one local music file from the results of a LocalMusicScanner.
 * createContentView builds the scanner with the fragment as its ScanListener and wires the list,
 * adapter and buttons, and each onResume starts a scan. Scan callbacks are wrapped in
 * UpdateListTask or UpdateScanningTask and handed to BackgroundExecutor.execute, and those tasks
 * read the package-private view and adapter fields directly. A row tap reports the chosen path
 * through LocalMusicListener, while the back key and back icon call onOpenLocalMusic instead.
 */
package zenlabex.vilo.im.ui.localmusic.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import java.util.List;

import zenlabex.vilo.im.logic.localmusic.LocalMusicScanner;
import zenlabex.vilo.im.logic.localmusic.ScanListener;
import zenlabex.vilo.im.ui.localmusic.adapter.MusicListAdapter;

import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.thread.BackgroundExecutor;

public class LocalMusicSelectFragment extends NavigationFragment
        implements View.OnClickListener, ScanListener {

    public static LocalMusicSelectFragment newInstance() {
        return new LocalMusicSelectFragment();
    }

    /**
     * Created in createContentView; refreshMusic and the refresh button dereference it, so they
     * rely on that call having run first.
     */
    private LocalMusicScanner presenter;

    ListView musicList;

    TextView emptyTip;

    TextView scanningTip;

    /**
     * Package-visible so ItemClickListener and UpdateListTask can change its data and selection.
     */
    MusicListAdapter musicAdapter;

    LocalMusicListener listener;

    public void setListener(LocalMusicListener listener) {
        this.listener = listener;
    }

    /**
     * Path to highlight when scan results arrive; UpdateListTask looks it up in the result list,
     * and a path not in the list highlights nothing.
     */
    String selectedPath;

    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
    }

    @Override
    public View createContentView(ViewGroup viewGroup, Bundle bundle) {
        View contentView = View.inflate(getActivity(), R.layout.fragment_local_music_select, null);
        presenter = new LocalMusicScanner(this);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scans again on every resume, so returning to the screen refreshes the list.
        refreshMusic();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews(View contentView) {
        if (contentView != null) {
            emptyTip = (TextView) contentView.findViewById(R.id.empty_tip);
            scanningTip = (TextView) contentView.findViewById(R.id.scanning_tip);
            musicList = (ListView) contentView.findViewById(R.id.music_list);
            musicAdapter = new MusicListAdapter(getContext());
            musicList.setAdapter(musicAdapter);
            musicList.setOnItemClickListener(new ItemClickListener(this));

            contentView.findViewById(R.id.back_icon).setOnClickListener(this);
            contentView.findViewById(R.id.refresh_icon).setOnClickListener(this);
        }
    }

    void refreshMusic() {
        presenter.startScan();
    }

    @Override
    public void onScanResult(boolean loading, List<String> musicNames) {
        // The loading flag travels with the list so that an empty interim result does not show the
        // empty tip.
        BackgroundExecutor.execute(new UpdateListTask(this, musicNames, loading));
    }

    @Override
    public void onScanningChanged(boolean scanning) {
        BackgroundExecutor.execute(new UpdateScanningTask(this, scanning));
    }

    @Override
    public boolean handleBackKey(int keycode) {
        // Only KEYCODE_BACK notifies the listener; the key is still passed to the parent handler,
        // whose result is returned.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onOpenLocalMusic();
            }
        }
        return super.handleBackKey(keycode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icon:
                if (listener != null) {
                    listener.onOpenLocalMusic();
                }
                close();
                break;
            case R.id.refresh_icon:
                // The refresh icon uses restartScan, whereas onResume uses startScan.
                presenter.restartScan();
                break;
        }
    }
}
