/*
 * Receives decoded frames, writes each one to the muxer, and saves up to five JPEG snapshots as
 * the frame value passes each entry of thresholds in turn. The first snapshot is also copied as
 * the picture for outputPath, and a ProgressEvent2 is posted. Progress-only calls are rescaled and
 * passed on to progressListener.
 */
package zenlabex.vilo.im.logic.video;

import android.graphics.Bitmap;
import android.os.Message;

import com.vallaria.common.image.ImageUtils;
import com.vallaria.jni.avffmpeg.FrameDataInfo;
import com.vallaria.jni.avffmpeg.YoYoAvUtils;
import com.vallaria.jni.avffmpeg.YoYoAvUtils.IDecoderListener;
import com.vallaria.jni.avffmpeg.YoYoAvUtils.IDecoderMp4Listener;

import java.io.IOException;

import caldaren.vilo.im.takevideomodule.event.ProgressEvent2;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.takevideomodule.takeNpa.Mp4Muxer;
import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.BitmapUtil;
import re.vilo.framework.utils.FileUtils;
import re.vilo.framework.utils.SystemInfoUtils;

class Mp4FrameListener implements IDecoderMp4Listener
{
	final VideoCropPresenter owner;
	final IDecoderListener progressListener;
	final Mp4Muxer videoWriter;
	final String outputPath;
	final int frameWidth;
	final int frameHeight;
	FrameDataInfo frameInfo;
	double lastTime;
	int savedCount;
	double[] thresholds;
	
	Mp4FrameListener (VideoCropPresenter admin, IDecoderListener p, Mp4Muxer w, String out, int width, int height)
	{
		owner = admin;
		progressListener = p;
		videoWriter = w;
		outputPath = out;
		frameWidth = width;
		frameHeight = height;
		
		frameInfo = new FrameDataInfo();
		lastTime = 0;
		savedCount = 0;
		thresholds = new double[] {0d, 0.3d, 0.6d, 0.9d, 1.2d};
	}

	@Override
	public int onDecodeProgress(int ratio)
	{
		// A ratio from 0 to 100 becomes 5 to 85; for example, 50 becomes 45.
		YoYoAvUtils.getInstance().sendDecoderProgress(progressListener, (int) (ratio / 100d * 80) + 5);
		return 0;
	}

	@Override
	public int onDecodeProgress(int dataType, byte[] decodeData,
			int decodeLen, double ratio)
	{
		frameInfo.setmDataLen(decodeLen);
		// The data type is always set to 0, and the ratio is stored as the frame's duration.
		frameInfo.setmDataType(0);
		frameInfo.setmDuration(ratio);
		
		try
		{
			videoWriter.getMuxer().writeOneFrame(decodeData, frameInfo);
			
			// An empty outputPath turns snapshots off. savedCount indexes thresholds and stops the
			// snapshots after five.
			if (savedCount < thresholds.length && !SystemInfoUtils.isEmpty(outputPath))
			{
				// At most one snapshot is taken per frame. A first frame at 0.7 saves 0.jpg, and
				// the next frame at 0.3 or above saves 1.jpg.
				if (ratio >= thresholds[savedCount])
				{
					Bitmap currentBitmap = ImageUtils.toBitmap(decodeData, frameWidth, frameHeight);
					String fullJpgname = MediaFileSystem.getGifFolderPath(outputPath)
							+ savedCount + ".jpg";
					Logger2.verbose(VideoCropPresenter.TAG, "addVideoTrack save pic index: " + savedCount + "  saveJpgName: " + fullJpgname);
					BitmapUtil.saveBitmap(currentBitmap, fullJpgname);
					if (savedCount == 0)
					{
						FileUtils.copyFile(fullJpgname, MediaFileSystem.getPaPicturePath(outputPath));
						// The posted message carries what 100, both args 0 and outputPath as its
						// object.
						EventBus.post(new ProgressEvent2(Message.obtain(null, 100, 0, 0,
								outputPath)));
					}
					savedCount++;
				}
			}			
		}
		catch (IOException e)
		{
			// An IOException from writing or copying is logged, and the method still returns 0.
			Logger2.logException(VideoCropPresenter.TAG, e);
		}
		return 0;
	}
}
