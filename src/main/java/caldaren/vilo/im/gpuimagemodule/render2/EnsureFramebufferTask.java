/*
 * Posted by PictureInput.start: gets a framebuffer for the bitmap and calls its prepare only when
 * none is held, so repeated starts reuse the existing one.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import caldaren.vilo.im.gpuimagemodule.core.PictureFramebufferCache;

class EnsureFramebufferTask implements Runnable {
	final PictureInput picture;

	EnsureFramebufferTask(PictureInput picture) {
		this.picture = picture;
	}

	@Override
	public void run() {
		if (this.picture.outputFramebuffer == null) {
			this.picture.outputFramebuffer = PictureFramebufferCache.obtainPictureFramebuffer(this.picture.bitmapSource);
			this.picture.bitmapSource.prepare();
		}
	}
}
