/*
 * Holds an image either as a Bitmap given up front or as a path loaded on demand through
 * ReImageLoader. getBitmap reloads from the path whenever the held bitmap is missing or recycled,
 * and it keeps the result. getSize reads the held bitmap's dimensions, or else decodes only the
 * file's bounds. The static helpers return null when the path is null.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;

import java.io.InputStream;

import caldaren.vilo.im.gpuimagemodule.extern.Size;
import caldaren.vilo.im.util.CommonUtil;
import re.vilo.framework.ui.BaseApplication;

public class GBitmap {
	private String path = null;
	private Bitmap bitmap;
	private boolean hasSource;

	public GBitmap(Bitmap original) {
		this.bitmap = original;
		this.hasSource = true;
	}

	public GBitmap(String path) {
		this.path = path;
		this.hasSource = true;
	}

	public String getPath() {
		return path;
	}
	
	public Bitmap getBitmap() {
		// A bitmap-only instance whose bitmap was recycled has a null path, so this yields null
		// and isEmpty becomes true.
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		} else {
			bitmap = loadBitmap(path);
			return bitmap;
		}
	}
	public Size getSize() {
		Size size = new Size(0, 0);
		if (bitmap != null && !bitmap.isRecycled()) {
			size.width = bitmap.getWidth();
			size.height = bitmap.getHeight();
		} else {
			// Replaces the zero size, so with no usable bitmap and a null path the result is null.
			size = loadSize(path);
		}
		return size;
	}
	
	public void prepare() {
		if (hasSource && bitmap != null) {
		}
	}
	public void release() {
		if (bitmap != null && !bitmap.isRecycled()) {
		}
	}

	@Override
	public String toString() {
		return "GBitmap [mPath=" + path + ", mBitmap=" + bitmap + "]";
	}
	
	public boolean isEmpty() {
		// Triggers a load from the path when needed, so this check may decode the whole image.
		return getBitmap() == null;
	}
	
	public static Size loadSize(
			String path) {
		Size ret = null;
		if (path != null) {
			ret = new Size();
			InputStream stream = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes only the header, which fills outWidth and outHeight without allocating
			// pixels.
			options.inJustDecodeBounds = true;
			
			try {
				stream = ReImageLoader.openStream(
						CommonUtil.toFullPath(path), BaseApplication.getContext());
				BitmapFactory.decodeStream(stream, null, options);
				ret.height = options.outHeight;
				ret.width = options.outWidth;
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			} finally {
				// Closes the stream whether decoding succeeded or threw.
				com.nostra13.universalimageloader.yoyo.utils.IoUtils.closeSilently(stream);
			}
			
		}
		return ret;
	}

	public static Bitmap loadBitmap(String path) {
		Bitmap ret = null;
		if (path != null) {
			ret = ReImageLoader.getInstance().loadBitmap(
					CommonUtil.toFullPath(path), false, true, 0,0, null);
		}
		return ret;
	}
	
	public static Bitmap loadScaledBitmap(String path, int width, int heigh) {
		Bitmap ret = null;
		if (path != null) {
			ret = ReImageLoader.getInstance().loadBitmap(
					CommonUtil.toFullPath(path), false, true, width, heigh, null);
		}
		return ret;
	}
}
