/*
 * Serves a GBitmap as a pipeline source. start posts EnsureFramebufferTask, which gets a
 * framebuffer only when none is held. replaceBitmapSource returns the current framebuffer to
 * PictureFramebufferCache and posts UploadBitmapTask for the new bitmap. stop posts
 * ReleasePictureTask, and notifyFrameTime posts NotifyPictureTask, which renders nothing while the
 * field is null.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.PictureFramebufferCache;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;

public class PictureInput extends FramePipeline {

	public GpuSize size = new GpuSize();
	GBitmap bitmapSource = null;

	public PictureInput() {
		bitmapSource = null;
		outputFramebuffer = null;
	}

	public PictureInput(GBitmap bitmap) {
		bitmapSource = bitmap;
		outputFramebuffer = null;
	}

	/**
	 * The boolean is ignored.
	 */
	public PictureInput(GBitmap bitmap, boolean type) {
		this(bitmap);
	}

	public void setBitmapSource(GBitmap bitmap) {
		bitmapSource = bitmap;
		// Drops the old framebuffer on the calling thread with a plain unlock, not the cache
		// release that replaceBitmapSource uses, and uploads nothing; a later start() obtains a
		// new one.
		if (outputFramebuffer != null) {
			outputFramebuffer.unlock();
			outputFramebuffer = null;
		}
	}

	public void replaceBitmapSource(GBitmap bitmap) {
		if (outputFramebuffer != null) {
			PictureFramebufferCache.releasePictureFramebuffer(outputFramebuffer, bitmapSource);
			outputFramebuffer = null;
		}
		bitmapSource = bitmap;
		GlThreadRunner.post(new UploadBitmapTask(this));
	}

	@Override
	public void start() {
		GlThreadRunner.post(new EnsureFramebufferTask(this));
	}

	@Override
	public void notifyFrameTime(double time) {
		GlThreadRunner.post(new NotifyPictureTask(this, time));
	}

	@Override
	public void stop() {
		GlThreadRunner.post(new ReleasePictureTask(this));
	}

	@Override
	public void pause() {
		super.pause();
		if (bitmapSource != null) {
			bitmapSource.release();
		}
	}

	@Override
	public String toString() {
		return "GPUImagePicture [pictureFramebuffer=" + outputFramebuffer + ", size=" + size + ", mBitmap=" + bitmapSource + "]";
	}
}
