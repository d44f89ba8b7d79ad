/*
 * Runs a video crop in the background. It clamps the time window, turns the on-screen margins into
 * pixel crop offsets that allow for rotation, and calls owner.cropVideoSegment. On success it
 * builds and saves an NPAVideoDataModel before reporting to owner.callback. The task reads and
 * also writes fields of its VideoCropPresenter, including startTime, cropEnd and cropping, so
 * those must hold their values before the task runs. Results are reported from doInBackground
 * itself; onPostExecute does nothing.
 */
package zenlabex.vilo.im.logic.video;

import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.takevideomodule.takeNpa.NPAVideoDataModel;
import caldaren.vilo.im.tietiedatamodule.TietieConstant;
import caldaren.vilo.im.util.VideoThumbnailUtil;

import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.FileUtils;
import re.vilo.framework.utils.thread.task.AsyncTask2;

class CropVideoTask extends AsyncTask2
{
	final VideoCropPresenter owner;
	final boolean isVertical;
	final int currentMargin;
	final int maxMargin;

	CropVideoTask (VideoCropPresenter admin, int mxm, boolean vert, int curm)
	{
		owner = admin;
		maxMargin = mxm;
		isVertical = vert;
		currentMargin = curm;
	}
	
	@Override
	protected void doInBackground() // Run in background
	{
		String timeStamp = MediaFileSystem.getTimeStamp();
		VideoThumbnailUtil.getInstance().cancel();
		final String wavPath = MediaFileSystem.getCropWavDir() + "/cropOut.wav";
		MediaFileSystem.getYuvPath();
		FileUtils.deleteFile(wavPath);

		// Clamps the window to the video length. With startTime 2000, cropEnd 5000 and durationSec
		// 6000, endPts caps at 6000, cropEnd stays 5000, and startTime drops to 1000, leaving a
		// span of 5000.
		float endPts = owner.startTime + owner.cropEnd;
		if (endPts > owner.durationSec)
		{
			endPts = owner.durationSec;
		}

		if (owner.cropEnd > owner.durationSec)
		{
			owner.cropEnd = owner.durationSec;
		}

		if (owner.startTime > owner.durationSec - owner.cropEnd)
		{
			owner.startTime = owner.durationSec - owner.cropEnd;
		}
		
		// Margins are measured against the screen width and scaled into video pixels.
		int screenSize = DensityUtils.getScreenWidth();
		int rectWidth = owner.videoWidth;
		int rectHeight = owner.videoHeight;
		// At 90 or 270 degrees, width and height swap so the rectangle matches the frame as
		// displayed.
		if(owner.videoRotation == 90 || owner.videoRotation == 270) {
			rectWidth = owner.videoHeight;
			rectHeight = owner.videoWidth;
		}
		
		int dstCropX = 0;
		int dstCropY = 0;
		int dstCropXX = 0;
		int dstCropYY = 0;
		// When maxMargin is 0, all four offsets stay 0 and no margin crop is applied.
		if (maxMargin != 0) {
			if (isVertical) {
				dstCropX = 0;
				dstCropXX = 0;
				// For example, with rectWidth 720, screen 1080, maxMargin 300 and currentMargin
				// 100, dstCropY is 720*200/1080 = 133 and dstCropYY is 720*100/1080 = 66.
				dstCropY = rectWidth * (maxMargin- currentMargin) / screenSize;
				dstCropYY = rectWidth * currentMargin / screenSize;
				
				// A floor of 1 keeps a small nonzero margin from rounding down to no offset.
				if (dstCropY <= 0) {
					dstCropY = 1;
				}
				
				if (dstCropYY <= 0) {
					dstCropYY = 1;
				}
			} else {
				dstCropX = rectHeight * (maxMargin - currentMargin) / screenSize;
				dstCropXX = rectHeight * currentMargin / screenSize;
				dstCropY = 0;
				dstCropYY = 0;
				
				if (dstCropX <= 0) {
					dstCropX = 1;
				}
				
				if (dstCropXX <= 0) {
					dstCropXX = 1;
				}
			}
			
			Logger2.verbose(VideoCropPresenter.TAG, "isVertical:" + isVertical + ", currentMargin:" + currentMargin + ", maxMargin:" + maxMargin);
			Logger2.verbose(VideoCropPresenter.TAG, "dstCropX:" + dstCropX + ", dstCropXX:" + dstCropXX + ", dstCropY:" + dstCropY + ", dstCropYY:" + dstCropYY + ", rotation:" + owner.videoRotation);
			
			// Moves the offsets into the orientation of the stored frame; rotations other than 90,
			// 180 and 270 leave them unchanged.
			switch (owner.videoRotation) {
			case 90:
				dstCropX = dstCropY;
				dstCropY = dstCropXX;
				break;
				
			case 180:
				dstCropX = dstCropXX;
				dstCropY = dstCropYY;
				break;
				
			case 270:
				int tmpCrop = dstCropX;
				dstCropX = dstCropYY;
				dstCropY = tmpCrop;
				break;

			default:
			}
		}
		
		Logger2.verbose(VideoCropPresenter.TAG, "mCropStartTime:" + owner.startTime + ", endTime:" + endPts);

		// Odd offsets are rounded up to the next even number; for example, 133 becomes 134.
		if (dstCropX % 2 != 0)
		{
			dstCropX = dstCropX + 1;
		}

		if (dstCropY % 2 != 0)
		{
			dstCropY = dstCropY + 1; 
		}

		// While cropping is false, DecodeProgressListener reports decoder ratios in its 5 to 15
		// band.
		owner.cropping = false;
		// The millisecond-scale times are divided by 1000d before the call.
		boolean done = owner.cropVideoSegment(owner.videoPath, owner.decoderListener, owner.startTime / 1000d, endPts / 1000d, owner.videoRotation, dstCropX, dstCropY, 480, 480, timeStamp);
		
		if (done)
		{
			// For example, endPts 6000 and startTime 1000 give a duration of 5.0.
			double durationSec = endPts/1000d - owner.startTime/1000d;
			NPAVideoDataModel recordInfos = new NPAVideoDataModel(timeStamp);  // carries all the information about a TieTie
			// appendVideoSegment returns the model for the new segment, which the lines below fill
			// in.
			NPAVideoDataModel lastModel = recordInfos.appendVideoSegment();  // now carries info about the current segment

			lastModel.paTime = 0;
			lastModel.paIndex = 0;
			lastModel.startTime = 0;
			lastModel.frameCounts = owner.importedFrames;
			lastModel.duration = durationSec;
			lastModel.cameraDirection = 0;
    	   
			recordInfos.itemId =  TietieConstant.defaultId;
			recordInfos.location.setTime((int)(System.currentTimeMillis() / 1000));
    	   
			Logger2.verbose(TAG,"crop start2.1-----");
			// The record is trimmed, written to disk and saved to the database before the callback
			// receives it.
			recordInfos.trim(false);
			Logger2.verbose(TAG,"crop start3-----");
			recordInfos.saveRecordInfoToDisk();
			recordInfos.saveToDatabase();
			YoYoAgent.sendEvent(21303);
			
			// wavPath is the cropOut.wav path that was deleted at the start of the task.
			owner.callback.onFinished(wavPath, recordInfos);
			
		}
		else
		{
			owner.callback.onFailed();
		}

	}

	@Override
	protected void onPostExecute() // Run in foreground.
	{

	}


}
