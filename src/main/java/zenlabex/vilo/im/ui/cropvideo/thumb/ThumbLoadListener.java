/*
 * Listens to one thumbnail load for a fixed adapter position. A decoding failure adds that
 * position to the adapter's failedPositions, and a completed load removes it; other failure types
 * and cancellations change nothing.
 */
package zenlabex.vilo.im.ui.cropvideo.thumb;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.yoyo.core.assist.FailReason;
import com.nostra13.universalimageloader.yoyo.core.listener.ImageLoadingListener;

class ThumbLoadListener implements ImageLoadingListener {
	final ThumbAdapter adapter;
	final int position;
	ThumbLoadListener(ThumbAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (failReason != null && failReason.getType() == FailReason.FailType.DECODING_ERROR) {
			adapter.failedPositions.add(position);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// The int is boxed, so this removes the position value, not an index.
		adapter.failedPositions.remove(position);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
