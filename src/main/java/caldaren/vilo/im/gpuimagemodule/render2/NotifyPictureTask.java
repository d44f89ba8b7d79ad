/*
 * Fan-out for PictureInput, posted from its notifyFrameTime override, that sends the framebuffer
 * to each target and renders at the given time.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import caldaren.vilo.im.gpuimagemodule.extern.GlLog;

class NotifyPictureTask implements Runnable {
	final PictureInput picture;
	final double time;

	NotifyPictureTask(PictureInput picture, double time) {
		this.picture = picture;
		this.time = time;
	}

	@Override
	public void run() {
		GlLog.logConditional(this.picture.outputFramebuffer != null, "outputframebuffer is null");
		// Null after stop() or replaceBitmapSource until a start or upload task obtains a new one,
		// so a notify in that window renders nothing.
		if (this.picture.outputFramebuffer!=null){
			for (int i = 0; i < this.picture.targets.size(); i++) {
				this.picture.targets.elementAt(i).setSize(this.picture.outputFramebuffer.size);
				this.picture.targets.elementAt(i).setTexture(this.picture.outputFramebuffer, this.picture.targetIndices.elementAt(i).intValue());
				this.picture.targets.elementAt(i).renderFrame(this.time, this.picture.targetIndices.elementAt(i).intValue());
			}
		}
	}
}
