/*
 * Overlay with a SeekBar for setting a filter strength from 0 to 1, shown as a whole number from 0
 * to 100. Dragging posts live EditFloatEvents. Confirm applies the bar's value through
 * GPUImageController and posts it. Cancel reapplies the value last given to setValue. Tapping the
 * outer area posts EditFinishEvent. Cancel restores the field value, which stays 0 until setValue
 * is called.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import zenlabex.vilo.im.ui.edit.event.EditFinishEvent;
import zenlabex.vilo.im.ui.edit.event.EditFloatEvent;
import re.vilo.framework.eventbus.EventBus;

public class FilterAdjustLayout extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private View wholeLayout;
    private SeekBar adjustBar;
    private TextView valueView;
    private View contentLayout;
    /**
     * The value last passed to setValue, kept so that cancel can restore it.
     */
    private float value;

    public FilterAdjustLayout(Context context) {
        super(context);
        initViews(context);
    }

    public FilterAdjustLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FilterAdjustLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_filter_adjust_layout, this);

        wholeLayout = this.findViewById(R.id.whole_layout);
        wholeLayout.setOnClickListener(this);
        contentLayout = this.findViewById(R.id.content_layout);
        adjustBar = (SeekBar)this.findViewById(R.id.adjust_bar);
        adjustBar.setOnSeekBarChangeListener(this);
        this.findViewById(R.id.cancel).setOnClickListener(this);
        this.findViewById(R.id.confirm).setOnClickListener(this);
        this.valueView = (TextView)this.findViewById(R.id.cur_value_view);
    }

    public void setValue(float value) {
        this.value = value;
        // Scales 0–1 to bar progress, so 0.35 gives 35; the cast truncates, so 0.357 also gives
        // 35. SeekBar.setProgress calls onProgressChanged when the value changes, so setValue also
        // posts a live EditFloatEvent.
        this.adjustBar.setProgress((int)(value * 100));
        valueView.setText(String.valueOf((int)(value * 100)));
    }

    public void setContentHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)contentLayout.getLayoutParams();
        // Changes the existing params object in place, without setLayoutParams or requestLayout,
        // so the new height takes effect on the next layout pass.
        params.height = height;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Cancel posts -1.0 with false and then reapplies the stored value with true.
                EventBus.post(new EditFloatEvent(false, -1.0f));
                GPUImageController.setScale(value, true);
                break;
            case R.id.confirm:
                // Progress 72 gives 0.72. This local hides the field, so confirm leaves the stored
                // value unchanged.
                float value = adjustBar.getProgress() / 100.0f;
                GPUImageController.setScale(value, false);
                EventBus.post(new EditFloatEvent(false, value));
                break;
            case R.id.whole_layout:
                EventBus.post(new EditFinishEvent());
                break;
            default:
                break;

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        valueView.setText(String.valueOf(progress));
        // Live preview for both user and programmatic changes: progress 50 posts 0.5 through the
        // one-argument EditFloatEvent constructor.
        EventBus.post(new EditFloatEvent(progress / 100f));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
