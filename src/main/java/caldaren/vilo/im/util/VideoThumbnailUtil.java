/*
 * Decodes frames from video files into JPEG thumbnails on the message loop this class extends.
 * Callers post requests with requestThumbnail or requestThumbnails, and handleMessage runs them on
 * the loop. It either produces one cover image per video through the image loader cache or writes
 * a series of frames to paths the caller supplies. extractKeyFrames decodes under a shared decode
 * lock: it seeks by a fixed step from a start time, center-crops to a square and saves each NV21
 * frame through saveNv21AsJpeg. Another thread can set the volatile cancelled flag to stop a
 * running extraction between frames.
 */
package caldaren.vilo.im.util;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Message;

import caldaren.vilo.core.app.AppDirectory;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;
import com.vallaria.jni.avffmpeg.FileFormatDescriptor;
import com.vallaria.jni.avffmpeg.FrameDataInfo;
import com.vallaria.jni.avffmpeg.YoYoAV;
import com.vallaria.jni.avffmpeg.YoYoAvUtils;

import java.io.File;
import java.io.FileOutputStream;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.BaseMessageLoop;
import re.vilo.framework.utils.FileUtils;
import re.vilo.framework.utils.SystemInfoUtils;

public class VideoThumbnailUtil extends BaseMessageLoop {

	private static final String TAG = "ThumbnailImageUtil";
	private final static int MSG_THUMBNAIL = 5;
	private final static int MSG_EXTRACT_KEY_FRAME = 6;
	// seek step between two captured frames
	private final static double SEEK_STEP = 1.6666666269302368;
	private String outputDir;
	static int maxFrames = 0;
	private volatile boolean cancelled;
	/**
	 * The singleton is built when the class loads, so BaseApplication must already have its
	 * context; the constructor also starts the loop.
	 */
	private static VideoThumbnailUtil instance = new VideoThumbnailUtil(BaseApplication.getAppContext(), "ThumbnailImageUtil");

	public static VideoThumbnailUtil getInstance() {
		return instance;
	}

	private VideoThumbnailUtil(Context context, String name) {
		super(context, name);
		outputDir = AppDirectory.getImagesCachePath();
		cancelled = false;
		start();
	}

	/**
	 * The flag is checked only after a video frame is handled, and extractKeyFrames resets it when
	 * it starts. A cancel that arrives before an extraction begins is therefore lost.
	 */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * Only drops requests still queued; an extraction already running goes on until it finishes or
	 * is cancelled.
	 */
	public void generateDefaultThumbnails() {
		removeMessages(MSG_THUMBNAIL);
		removeMessages(MSG_EXTRACT_KEY_FRAME);
	}

	@Override
	protected boolean handleMessage(Message msg) {
		ThumbnailTask task = (ThumbnailTask) msg.obj;
		switch (msg.what) {
			case MSG_THUMBNAIL:
				String outputFile = generateThumbnailPath(task.inputFile, task.width, task.height, true);
				if (task.callback != null) {
					task.callback.onThumbnailSaved(outputFile);
				}
				break;
			case MSG_EXTRACT_KEY_FRAME:
				String outputFiles[] = task.outputFiles;
				extractKeyFrames(task.inputFile, outputFiles, task.width, task.height, task.inputType, task.isFlipHorizontal, task.startTime, task.duration, task.callback);
				break;
		}
		return false;
	}

	/**
	 * The task records isDownload, but handleMessage always takes the cached path for this
	 * message.
	 */
	public void requestThumbnail(String inputFile, int width, int height, boolean isDownload, ThumbnailCallback cb) {
		ThumbnailTask task = new ThumbnailTask(this, inputFile, null, width, height, 0, false, isDownload, 0, Double.MAX_VALUE, cb);
		sendMessage(MSG_THUMBNAIL, 0, 0, task);
	}

	//inputType传任何值
	public void requestThumbnails(
			String inputFile, String[] outputFiles, int width, int height, int inputType, boolean isFlipHorizontal,
			double startTime, double duration, ThumbnailCallback cb) {
		ThumbnailTask task = new ThumbnailTask(
				this, inputFile, outputFiles, width, height, inputType, isFlipHorizontal, false, startTime, duration, cb);
		sendMessage(MSG_EXTRACT_KEY_FRAME, 0, 0, task);
	}

	/**
	 * With isUseCached set, the image loader cache is keyed by the video path, so each video is
	 * decoded at most once while its entry stays cached.
	 */
	private String generateThumbnailPath(String mp4File, int width, int height, boolean isUseCached) {

		String thumbnailFile = "";
		// The temporary name is the current time in milliseconds; one frame is extracted because
		// the array has one slot.
		String picFiles[] = new String[]{outputDir + "/" + System.currentTimeMillis() + ".jpg"};
		if (!isUseCached) {
			extractKeyFrames(mp4File, picFiles, width, height, 0, false, 0, 100, null);
			thumbnailFile = picFiles[0];
		} else {
			if (isUseCached) {
				thumbnailFile = ReImageLoader.getInstance().getCachedFilePath(mp4File);
				// On a cache miss the frame is written to the temporary file, copied into the
				// loader cache and deleted. The returned path is the cached copy, not the
				// temporary file.
				if (SystemInfoUtils.isEmpty(thumbnailFile)) {

					extractKeyFrames(mp4File, picFiles, width, height, 0, false, 0, 100, null);
					ReImageLoader.getInstance().saveFileToCache(mp4File, new File(picFiles[0]));
					FileUtils.deleteFile(picFiles[0]);
					thumbnailFile = ReImageLoader.getInstance().getCachedFilePath(mp4File);
				}
			}
		}

		return thumbnailFile;
	}

	/**
	 * The method is synchronized and takes the shared decode lock, which the finally block
	 * releases on every return path, including the early ones.
	 */
	private synchronized void extractKeyFrames(String inputFile, String[] outFileNames,
											   int dstWidth, int dstHeight, int inputType,
											   boolean isFlipHorizontal, double startTime, double duration,
											   ThumbnailCallback cb) {
		try {
			Logger2.warning(TAG, "getKeyThumbnailFromMP4File enter");
			YoYoAvUtils.getInstance().getDecodeLock().lock();
			cancelled = false;
			// Odd sizes are rounded up to even ones because NV21 samples chroma per 2x2 block;
			// e.g. 99x75 becomes 100x76.
			if (dstWidth % 2 != 0) {
				dstWidth += 1;
			}
			if (dstHeight % 2 != 0) {
				dstHeight += 1;
			}

			Logger2.warning(TAG, "getKeyThumbnailFromMP4File， mp4file: " + inputFile + " picfilenames size: " + outFileNames.length
					+ "    " + dstWidth + "  " + dstHeight);
			if (SystemInfoUtils.isEmpty(inputFile) || outFileNames.length < 1 || dstWidth < 2 || dstHeight < 2) {
				Logger2.error(TAG, "Invaild parms");

				return;
			}

			byte data[];
			YoYoAV avObj = new YoYoAV();
			int ret = avObj.initFileDeMuxer(inputFile, 1);
			if (-1 == ret) {
				Logger2.error(TAG, " getThumbnailFromVideo initFileDeMuxer failed");
				return;
			}
			FileFormatDescriptor fileFormat = avObj.getInputFileFormat();
			Logger2.verbose(TAG, " getKeyThumbnailFromMP4File, " + fileFormat.toString());
			// An NV21 frame holds a full-size Y plane plus an interleaved VU plane of half that
			// size, e.g. 100 * 76 * 3 / 2 = 11400 bytes.
			data = new byte[dstWidth * dstHeight * 3 / 2];
			int failCount = 0;
			int readCount = 0;
			double frameIntervalMS = fileFormat.getVideoDuration() / (outFileNames.length);
			FrameDataInfo info = new FrameDataInfo();
			info.setmDstWidth(dstWidth);
			info.setmDstHeight(dstHeight);
			info.setmDstFrameFmt(8);
			info.setmRotate(fileFormat.getRotate());
			info.setmFlipHorizontal(isFlipHorizontal);

			// The longer side is cropped equally on both ends to make a centered square, e.g. a
			// 1920x1080 source gets cropX = (1920 - 1080) / 2 = 420.
			if (fileFormat.getWidth() > fileFormat.getHeight()) {
				info.setmCropX((fileFormat.getWidth() - fileFormat.getHeight()) / 2);
			}
			if (fileFormat.getHeight() > fileFormat.getWidth()) {
				info.setmCropY((fileFormat.getHeight() - fileFormat.getWidth()) / 2);
			}
			Logger2.verbose(TAG, " getKeyThumbnailFromMP4File, " + info.toString());
			avObj.seekVideoFrame(startTime + SEEK_STEP * readCount);
			// Failed reads count toward the limit of 5 in total, not consecutively. The loop also
			// ends when every output path has a frame or on cancel.
			while (failCount < 5 && readCount < outFileNames.length) {
				if (avObj.readOneVideoFrame(data, info, 0) != 0) {
					failCount += 1;
					continue;
				}

				if (info.getmDataType() == 0) {// Video
					// The callback fires only for a frame that saved successfully, but readCount
					// advances either way, so a failed save leaves that path without a file.
					if (saveNv21AsJpeg(data, dstWidth, dstHeight, outFileNames[readCount])) {
						if (cb != null)
							cb.onThumbnailSaved(outFileNames[readCount]);
					}
					readCount++;
					avObj.seekVideoFrame(startTime + SEEK_STEP * readCount);

				} else if (info.getmDataType() == 1) {
					// Frames of data type 1 skip the cancel check and loop straight to the next
					// read.
					continue;
				}
				if (cancelled) {
					Logger2.warning(TAG, "isCancelgetThumbnail file: " + inputFile);
					break;
				}
			}

			avObj.deinitFileDeMuxer();
			return;
		} finally {
			YoYoAvUtils.getInstance().getDecodeLock().unlock();
		}
	}


	/**
	 * Compresses the whole frame at JPEG quality 80. Any exception is logged and reported as
	 * false.
	 */
	private boolean saveNv21AsJpeg(byte[] data, int srcWidth, int srcHeight, String dstFile) {
		try {
			YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, srcWidth, srcHeight, null);
			FileOutputStream outputimg = new FileOutputStream(dstFile);
			boolean ret = yuvImage.compressToJpeg(new Rect(0, 0, srcWidth, srcHeight), 80, outputimg);
			outputimg.close();
			return ret;
		} catch (Exception ex) {
			Logger2.error(TAG, "NV21ToJpeg Error:" + ex.getMessage());
			return false;
		}
	}


}
