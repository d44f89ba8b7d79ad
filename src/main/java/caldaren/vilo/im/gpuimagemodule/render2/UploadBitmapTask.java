/*
 * Posted by replaceBitmapSource: gets a framebuffer for the bitmap, records its width and height
 * in both size and inputSize, and writes the pixels into the framebuffer's 2D texture at offset
 * 0,0.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import caldaren.vilo.im.gpuimagemodule.core.PictureFramebufferCache;

class UploadBitmapTask implements Runnable {
	final PictureInput picture;

	UploadBitmapTask(PictureInput picture) {
		this.picture = picture;
	}

	@Override
	public void run() {
		if (this.picture.bitmapSource != null && !this.picture.bitmapSource.isEmpty()) {
			Bitmap image = this.picture.bitmapSource.getBitmap();
			if (!(image == null || image.isRecycled())) {
				this.picture.outputFramebuffer = PictureFramebufferCache.obtainPictureFramebuffer(this.picture.bitmapSource);
				this.picture.size.width = image.getWidth();
				this.picture.size.height = image.getHeight();
				this.picture.inputSize.width = image.getWidth();
				this.picture.inputSize.height = image.getHeight();
				GLES20.glBindTexture(3553, this.picture.outputFramebuffer.textureId);
				try {
					// Bitmaps whose GL type is not unsigned byte, and any that make texSubImage2D
					// throw IllegalArgumentException, go through a temporary ARGB_8888 copy that
					// is recycled after upload.
					if (GLUtils.getType(image) != 5121) {
						Bitmap temp = image.copy(Bitmap.Config.ARGB_8888, false);
						GLUtils.texSubImage2D(3553, 0, 0, 0, temp);
						temp.recycle();
					} else {
						GLUtils.texSubImage2D(3553, 0, 0, 0, image);
					}
				} catch (IllegalArgumentException e) {
					Bitmap temp = image.copy(Bitmap.Config.ARGB_8888, false);
					GLUtils.texSubImage2D(3553, 0, 0, 0, temp);
					temp.recycle();
				}
			}
			// Runs even for a null or recycled bitmap, so a non-empty source is always prepared
			// and then dropped.
			this.picture.bitmapSource.prepare();
			this.picture.bitmapSource = null;
		}
	}
}
