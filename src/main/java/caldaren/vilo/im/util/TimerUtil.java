/*
 * Runs one-shot delayed tasks on a shared static Timer, and replaces that Timer whenever
 * scheduling throws.
 */
package caldaren.vilo.im.util;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {

	private static Timer timer = new Timer();

	public static void schedule(TimerTask task, long delay) {
		try {
			timer.schedule(task, delay);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (timer != null) {
					timer.cancel();
				}
			} catch (Exception e1) {
			}
			timer = new Timer();
		}
	}
}
