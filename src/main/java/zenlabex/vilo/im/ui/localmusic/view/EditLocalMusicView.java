/*
 * Panel for editing local music: a horizontal waveform strip, start and end time labels, a loading
 * spinner, and back, switch and more controls. It owns a VideoMusicPlayer that calls back through
 * PlaybackCallback, and every callback wraps its UI change in a task handed to
 * BackgroundExecutor.execute. ShowLoadingTask and HideLoadingTask toggle the spinner and detach or
 * restore the back and switch click listeners. Leaving or switching music cancels or stops the
 * player, removes scroll listeners, resets scrollPosition and posts a LocalMusicItem so other code
 * can react.
 */
package zenlabex.vilo.im.ui.localmusic.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.logic.localmusic.PlaybackCallback;
import zenlabex.vilo.im.logic.localmusic.VideoMusicPlayer;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.edit.event.EditFinishEvent;
import zenlabex.vilo.im.ui.localmusic.adapter.MusicWaveAdapter;
import zenlabex.vilo.im.ui.localmusic.model.LocalMusicItem;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.utils.thread.BackgroundExecutor;

public class EditLocalMusicView extends RelativeLayout
        implements View.OnClickListener, PlaybackCallback {
    private RelativeLayout moreLayout, contentLayout;

    private TextView musicName;

    RecyclerView musicRecycler;
    private MusicWaveAdapter musicAdapter;
    TextView startTimeText;

    TextView endTimeText;

    ImageView loadingIcon;

    View backButton;
    View switchButton;

    /**
     * Built lazily by ShowLoadingTask on the first show and reused afterwards.
     */
    RotateAnimation loadingAnimation;

    /**
     * Starts empty; onStopRequested pushes it to EditLiveLogic only when it is not empty.
     */
    private String currentPath = "";

    /**
     * Created in initViews but attached to the recycler only by AttachScrollListenerTask after
     * onPauseRequested.
     */
    MusicScrollListener scrollListener;
    int scrollPosition;
    /**
     * Cleared while the spinner shows and set again when it hides.
     */
    boolean controlsEnabled = true;
    VideoMusicPlayer player;
    int pageIndex = 0;

    public EditLocalMusicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditLocalMusicView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The player is created before initViews and receives this view as its callback.
        player = new VideoMusicPlayer(this);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.edit_local_music_layout, this);

        moreLayout = (RelativeLayout) findViewById(R.id.more_whole_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        musicName = (TextView) findViewById(R.id.music_name);
        loadingIcon = (ImageView) findViewById(R.id.loading_icon);
        musicRecycler = (RecyclerView) findViewById(R.id.music_life);
        startTimeText = (TextView) findViewById(R.id.start_time);
        endTimeText = (TextView) findViewById(R.id.end_time);
        backButton = findViewById(R.id.back);
        switchButton = findViewById(R.id.switch_icon);

        musicAdapter = new MusicWaveAdapter();
        // WaveLayoutManager receives this view and the activity from FragmentRouter; horizontal
        // orientation lays the bars side by side.
        LinearLayoutManager manager = new WaveLayoutManager(this, FragmentRouter.getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        musicRecycler.setLayoutManager(manager);
        musicRecycler.setAdapter(musicAdapter);
        moreLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        scrollListener = new MusicScrollListener(this);
    }

    @Override
    public void onCurrentTimeChanged(String time) {
        BackgroundExecutor.execute(new SetStartTimeTask(this, time));
    }

    @Override
    public void onEndTimeChanged(String time) {
        BackgroundExecutor.execute(new SetEndTimeTask(this, time));
    }

    @Override
    public void onPlayStarted() {
        // onPlayStarted shows the spinner, while onPlayRequested below hides it.
        BackgroundExecutor.execute(new ShowLoadingTask(this));
    }

    @Override
    public void onPlayRequested() {
        BackgroundExecutor.execute(new HideLoadingTask(this));
    }

    @Override
    public void onPauseRequested() {
        // Scroll tracking resumes on pause through a task that clears old listeners first.
        BackgroundExecutor.execute(new AttachScrollListenerTask(this));
    }

    @Override
    public void onStopRequested() {
        // Runs only when there is no player or a play request is active; otherwise the request is
        // ignored.
        if (player == null || player.isPlayRequested()) {
            if (!currentPath.equals("")) {
                EditLiveLogic.getInstance().setKeyword(currentPath);
            }
            if (player != null) {
                player.cancelPlay();
            }
            musicRecycler.clearOnScrollListeners();
            scrollPosition = 0;
            // Type 3 carries the displayed music name as the title.
            EventBus.post(new LocalMusicItem(3,
                    musicName.getText().toString()));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_whole_layout:
                EventBus.post(new EditFinishEvent());
                break;
            case R.id.switch_icon:
                // Same guard as onStopRequested, but the player is stopped with
                // stopPlayback(false) rather than cancelled, and no keyword is set.
                if (player == null || player.isPlayRequested()) {
                    if (player != null) {
                        player.stopPlayback(false);
                    }
                    musicRecycler.clearOnScrollListeners();
                    scrollPosition = 0;
                    EventBus.post(new LocalMusicItem(4));
                }
                break;
            case R.id.back:
                // Logs a statistics event, then goes through the same path as a stop request.
                YoYoAgent.sendEvent(21201);
                onStopRequested();
                break;
        }
    }
}
