/*
 * Inflates a beauty adjustment panel with two seek bars and matching value labels, and registers
 * itself as the change listener for both bars.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cartooncam.vilo.im.R;

public class HomeBeautyAdjustView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    RelativeLayout beautyLayout;
    SeekBar whiteSeekBar;
    SeekBar shapeSeekBar;
    TextView whiteValueView;
    TextView shapeValueView;

    public HomeBeautyAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeBeautyAdjustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.view_home_adjust_beauty, this);
        beautyLayout = (RelativeLayout) findViewById(R.id.rl_home_beauty_layout);
        whiteSeekBar = (SeekBar) findViewById(R.id.home_adjust_white_bar);
        shapeSeekBar = (SeekBar) findViewById(R.id.home_adjust_shape_bar);
        whiteValueView = (TextView) findViewById(R.id.tv_home_white_value);
        shapeValueView = (TextView) findViewById(R.id.tv_home_shape_value);

        // Both bars share this one listener, so each callback has to tell them apart by its
        // seekBar argument before acting on a value.
        whiteSeekBar.setOnSeekBarChangeListener(this);
        shapeSeekBar.setOnSeekBarChangeListener(this);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
