/*
 * Panel with two seek bars whose values, rounded down to tens, are shown as percentages and posted
 * as EditSizeEvents of type 2 or 3. The back view posts EditSizeEvent(false), and tapping
 * rl_beauty_whole_layout posts EditFinishEvent. All three constructors run initViews, so the child
 * views exist however the layout is created.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.ui.edit.event.EditFinishEvent;
import zenlabex.vilo.im.ui.edit.event.EditSizeEvent;

import re.vilo.framework.bus.EventBus;
import re.vilo.framework.utils.DensityUtils;

public class BeautyAdjustLayout extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    SeekBar   whiteBar;
    SeekBar   shapeBar;
    TextView  whiteValueText;
    TextView  shapeValueText;
    RelativeLayout  beautyLayout;

    public BeautyAdjustLayout(Context context) {
        super(context);
        initViews(context);
    }

    public BeautyAdjustLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BeautyAdjustLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
    
    public void reset() {
    	
    }

    /**
     * Inflates the layout into this view first, because every later findViewById depends on that
     * content.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.view_beauty_adjust_layout, this);

        beautyLayout = (RelativeLayout) findViewById(R.id.beauty_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) beautyLayout.getLayoutParams();
        // Height is the screen height minus the status bar and a 44dp bar; for example, 1920 − 72
        // − 132 px gives 1716 px.
        params.height = DensityUtils.getScreenHeight() - DensityUtils.getStatusBarHeight() - DensityUtils.dipToPx(44f);

        whiteBar = (SeekBar) findViewById(R.id.adjust_whlte_bar);
        shapeBar = (SeekBar) findViewById(R.id.adjust_shape_bar);
        whiteValueText = (TextView) findViewById(R.id.tv_white_value);
        shapeValueText = (TextView) findViewById(R.id.tv_shape_value);
        
        whiteBar.setOnSeekBarChangeListener(this);
        shapeBar.setOnSeekBarChangeListener(this);
        
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rl_beauty_whole_layout).setOnClickListener(this);
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// round down to steps of 10
		int value = progress / 10 * 10;
		// fromUser is ignored, so changes set from code also update the text and post events.
		switch (seekBar.getId()) {
		case R.id.adjust_whlte_bar:
			whiteValueText.setText(value + "%");
			// Each progress change posts an event, so dragging a bar sends one event per change,
			// not one per gesture.
			EventBus.post(new EditSizeEvent(2, value));
			break;
		case R.id.adjust_shape_bar:
			shapeValueText.setText(value + "%");
			EventBus.post(new EditSizeEvent(3, value));
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(View v) {
		// Any other clicked id falls through without posting anything.
		switch (v.getId()) {
		case R.id.back:
			EventBus.post(new EditSizeEvent(false));
			break;
		case R.id.rl_beauty_whole_layout:
			EventBus.post(new EditFinishEvent());
			break;
		}
	}
}
