/*
 * Passes decoder progress to the presenter's callback. A ratio from 0 to 100 maps to 5 to 15 while
 * owner.cropping is false and to 15 to 80 while it is true, so a ratio of 50 becomes 10 or 47.
 */
package zenlabex.vilo.im.logic.video;

import com.vallaria.jni.avffmpeg.YoYoAvUtils.IDecoderListener;

class DecodeProgressListener implements IDecoderListener
{
	final VideoCropPresenter owner;
	
	DecodeProgressListener (VideoCropPresenter admin)
	{
		owner = admin;
	}
	
	@Override
	public int onDecodeProgress(int ratio)
	{
		if (owner.callback != null)
		{
			if (!owner.cropping)
				owner.callback.onProgress((int)(ratio * 0.1) + 5);
			else 
				owner.callback.onProgress((int)(ratio * 0.65) + 15);			
		}
		return 0;
	}

}
