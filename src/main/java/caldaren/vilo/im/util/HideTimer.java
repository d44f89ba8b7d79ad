/*
 * Counts down durationMs with 100 ms ticks that do nothing, then calls hide on its
 * AutoHideTextHelper.
 */
package caldaren.vilo.im.util;

import android.os.CountDownTimer;

public class HideTimer extends CountDownTimer {
	final AutoHideTextHelper owner;
	
	public HideTimer(AutoHideTextHelper helper,int durationMs) {
	    super(durationMs, 100);
		owner = helper;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		owner.hide();
	}
}
