/*
 * Posted by PictureInput.stop: returns the framebuffer with its bitmap to PictureFramebufferCache,
 * clears the field so NotifyPictureTask renders nothing, and calls prepare on any remaining
 * bitmap.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import caldaren.vilo.im.gpuimagemodule.core.PictureFramebufferCache;

class ReleasePictureTask implements Runnable {
	final PictureInput picture;

	ReleasePictureTask(PictureInput picture) {
		this.picture = picture;
	}

	@Override
	public void run() {
		PictureFramebufferCache.releasePictureFramebuffer(this.picture.outputFramebuffer, this.picture.bitmapSource);
		this.picture.outputFramebuffer = null;
		if (this.picture.bitmapSource != null) {
			this.picture.bitmapSource.prepare();
		}
	}
}
