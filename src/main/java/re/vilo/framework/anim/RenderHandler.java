package re.vilo.framework.anim;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that periodically draws a frame on the surface view while the
 * scene manager is ready, then schedules the next frame.
 */
class RenderHandler extends Handler {
	final CSurfaceView surfaceView;

	RenderHandler(CSurfaceView surfaceView, Looper looper) {
		super(looper);
		this.surfaceView = surfaceView;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);

		// Message 1 drives the render loop; every handled 1 schedules the next one.
		switch (message.what) {
		case 1:
			if (SceneManager.getInstance().isReady()) {
				Canvas c = null;
				try {
					// Passing null to lockCanvas locks the whole surface.
					c = surfaceView.holder.lockCanvas(null);
					surfaceView.drawFrame(c);
				} catch (Exception e) {
				} finally {
					if (c != null) {
						try {
							surfaceView.holder.unlockCanvasAndPost(c);
						} catch (Exception e) {
						}
					}
				}
			}
			// The next frame is scheduled even when nothing was drawn, so the loop keeps polling
			// until the manager becomes ready.
			sendEmptyMessageDelayed(1,
					surfaceView.frameDelay);
			break;
		}
	}
}
