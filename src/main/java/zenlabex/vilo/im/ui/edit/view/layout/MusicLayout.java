/*
 * Balances the original sound against the added music with one SeekBar running from 0 to 100:
 * progress p gives music p% and original 100−p%. Each change updates both labels, redraws the
 * SeekBarAnim trapezoid, posts an EditDataEvent carrying p, and sets the opacity in EditLiveLogic.
 * Tapping either label moves the bar to one end. Releasing a drag notifies changeListener when one
 * is set.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.ui.edit.event.EditDataEvent;
import re.vilo.framework.eventbus.EventBus;

public class MusicLayout extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener  {

    private TextView originalVolumeText;
    private TextView musicVolumeText;
    private SeekBar audioSeekBar;
    private SeekBarAnim trapezoid;
    LinearLayout originalLayout;
    LinearLayout musicLayout;


    /**
     * Optional listener, called only from onStopTrackingTouch; when it is null, nothing is
     * notified.
     */
    OnActionListener changeListener;

    public MusicLayout(Context context) {
        super(context);
        initViews(context);
    }

    public MusicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MusicLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated without a parent and added as a child at the end, so the inflated root sits
        // inside this RelativeLayout.
        View itemView = inflate(context, R.layout.view_music_layout, null);

        originalLayout = (LinearLayout)itemView.findViewById(R.id.ll_original_layout);
        musicLayout = (LinearLayout)itemView.findViewById(R.id.ll_music_layout);
        originalVolumeText = (TextView) itemView.findViewById(R.id.original_sound_volume_text);
        musicVolumeText = (TextView) itemView.findViewById(R.id.music_sound_volume_text);
        audioSeekBar = (SeekBar) itemView.findViewById(R.id.audio_seek_bar);
        audioSeekBar.setOnSeekBarChangeListener(this);
        trapezoid = (SeekBarAnim)itemView.findViewById(R.id.trapezoid);

        // The labels start from the bar's initial progress; for example, progress 30 shows
        // original 70% and music 30%.
        originalVolumeText.setText((100 - audioSeekBar.getProgress()) + "%");
        musicVolumeText.setText((audioSeekBar.getProgress()) + "%");

        originalLayout.setOnClickListener(this);
        musicLayout.setOnClickListener(this);

        this.addView(itemView);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only audio_seek_bar is handled, because it is the only bar this view registers
                // with.
                switch (seekBar.getId()) {
                    case R.id.audio_seek_bar:
                        originalVolumeText.setText((100 - progress) + "%");
                        musicVolumeText.setText((progress) + "%");

                        trapezoid.setProgress(progress);

                        EditDataEvent event = new EditDataEvent(2);
                        event.count = progress;
                        EventBus.post(event);
                        // The same 0–100 progress is passed straight to EditLiveLogic as the
                        // opacity.
                        EditLiveLogic.getInstance().setOpacity(progress);
                        break;
                    default:
                        break;
                }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (changeListener != null) {
            changeListener.onAction();
        }
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.ll_original_layout:
                // setProgress calls onProgressChanged when the value changes, so a tap updates the
                // labels, the trapezoid and the events. It does not reach changeListener, which
                // fires only when a drag ends.
                audioSeekBar.setProgress(0);
                break;
            case R.id.ll_music_layout:
                audioSeekBar.setProgress(100);
                break;
            default:
                break;
        }

    }
}
