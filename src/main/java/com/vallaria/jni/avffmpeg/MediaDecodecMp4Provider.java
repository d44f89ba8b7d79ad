/*
 * Decodes the video track of a media file with MediaCodec into raw YUV frames and passes each
 * frame to a listener, along with a format code, a timestamp in seconds, the frame geometry and a
 * description string. decodeMp4File drives the whole path: the extractor picks the first video
 * track and seeks, a decoder is configured without a surface, and a loop alternately feeds samples
 * in and drains frames out until end of stream or endTime. Geometry from the decoder's
 * output-format event, a reused frame array and a FIFO of input times are kept in fields shared
 * across the loop. The finally block releases the codec and extractor and resets most of this
 * state, so calls on one instance must not overlap. checkFrame, isColorClose and the colour-format
 * helpers classify layouts and compare sampled pixels with the TEST_Y/U/V values.
 */
package com.vallaria.jni.avffmpeg;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import com.vallaria.common.perf.Measurer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.log.TimeLog;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MediaDecodecMp4Provider {

	private final String TAG = "MediaDecodecMp4Provider";
	
	
	/**
	 * Accepted by all three colour-format switches below as a semi-planar layout.
	 */
	private static final int COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m = 0x7fa30c04; 


	private static final int TEST_R0 = 0; // 0-255
	private static final int TEST_G0 = 136;
	private static final int TEST_B0 = 0;
	private static final int TEST_R1 = 236; // 0-255
	private static final int TEST_G1 = 50;
	private static final int TEST_B1 = 186;
	/**
	 * Expected Y, U and V of the one marked sample in checkFrame; every other sample is expected
	 * to be 0.
	 */
	private static final int TEST_Y = (120); // 0-255
	private static final int TEST_U = (160); // 0-255
	private static final int TEST_V = (200); // 0-255

	/**
	 * Passing this as endTime means no sample time exceeds it, so only end of stream stops
	 * decoding; progress then stays at 5, since 85 * (t / MAX_VALUE) truncates to 0.
	 */
	public static double END_TIME_MAX_VALUE = Double.MAX_VALUE;

	private MediaExtractor mMediaExtractor;
	private MediaCodec mMediaCodec;
	MediaFormat mDecoderOutputFormat = null;
	/** mime type of the selected video track */
	private String mMime = null;
	/**
	 * Running maximum of every delta seen by isColorClose; it is never reset here.
	 */
	private int mLargestColorDelta;

	private int mDecodeFormatWidth = 0;
	private int mDecodeFormatHeight = 0;
	private int mStride = 0;
	private int mSliceHeight = 0;
	private int mVideoColorformat = 0;
	/**
	 * Crop edges stay -1 until the decoder reports them, and getFormatDesc shows them as -1 then.
	 * Stride and slice height likewise stay 0.
	 */
	private int mCropLeft = -1;
	private int mCropRight = -1;
	private int mCropTop = -1;
	private int mCropBottom = -1;
	/** OUTPUT  FRame pts */
	private long mPresentationTimeUs = 0;



	private long mMp4Duration = 0;
	private MediaFormat mFormat;

	private byte[] mDecodedData = null;

	private String mFormatDesc = "";

	/**
	 * Presentation times in seconds, one offered per input sample and polled once per non-empty
	 * output frame, so output frames are matched to input times by order.
	 */
	private final Queue<Double> mTimeStampQueue = new ConcurrentLinkedQueue<Double>();

	public void sendDecoderProgress(IMediacodecDecoderListener listener, int progress) {
	    if (listener != null) {
            listener.onDecodeProgress(progress);
        }
	}

	/**
	 * @param inputFile  path to file to load
	 * @param startTime  position to seek to before decoding
	 * @param endTime    decoding stops once a sample's presentation time exceeds this value
	 * @param listener   receives the decoded frames and the progress
	 * @return true if the file was decoded, false on error
	 */
	public boolean decodeMp4File(String inputFile, double startTime,
								 double endTime, IMediacodecDecoderListener listener) {

        // Progress goes 1, 3, 5, then 5 to 89 while reading, then 99 after the loop and 100 only
        // on success.
        final TimeLog log = new TimeLog(TAG, "Mediacodec");

		try {
			final Measurer meter = new Measurer();

			sendDecoderProgress(listener, 1);

			//解析视频帧
			mMediaExtractor = new MediaExtractor();
			try {
				mMediaExtractor.setDataSource(inputFile);
			} catch (Exception e1) {
				Logger2.error(TAG, " setDataSource error mp4file: "+inputFile+"  "+e1.getMessage());
				return false;
			}
			// Takes the first track whose mime starts with "video/"; any audio or later video
			// tracks are ignored.
			int trackIndex = selectVideoTrack(mMediaExtractor);
			if (trackIndex < 0) {
				Logger2.error(TAG, "No video track found in " + inputFile);
				return false;
			}

			mMediaExtractor.selectTrack(trackIndex);
			try {
				mFormat = mMediaExtractor.getTrackFormat(trackIndex);
				// step 1 定位到第一个关键帧
				mMediaExtractor.seekTo((long) startTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

				mMime = mFormat.getString(MediaFormat.KEY_MIME);
				mMp4Duration = mFormat.getLong(MediaFormat.KEY_DURATION);
			} catch (Exception e) {
				Logger2.error(TAG, "getFormat info："+e.getMessage());
				return false;
			}
			sendDecoderProgress(listener, 3);

			Logger2.debug(TAG," format: "+mFormat);
			if (mFormat == null || !mMime.startsWith("video/")) {
				Logger2.error(TAG, "not video file end !");
				return false;
			}

			try {
				mMediaCodec = MediaCodec.createDecoderByType(mMime);
			} catch (IOException e) {
				e.printStackTrace();
				Logger2.error(TAG, "create decoder error");
				return false;
			}
			if (mMediaCodec == null) {
				Logger2.error(TAG, "create decoder error");
				return false;
			}
			sendDecoderProgress(listener, 5);
			meter.start();
			log.lap("init");

			// A null surface makes the decoder return frames in ByteBuffers, which is what lets
			// the loop copy the bytes out.
			mMediaCodec.configure(mFormat, null, null, 0);
			mMediaCodec.start();

			int num = 0;
			// The input array is fetched once; the output array is fetched again on
			// INFO_OUTPUT_BUFFERS_CHANGED, because indices from dequeueOutputBuffer refer to the
			// current array.
			ByteBuffer[] decoderInputBuffers = mMediaCodec.getInputBuffers();
			ByteBuffer[] decoderOutputBuffers = mMediaCodec.getOutputBuffers();

			MediaCodec.BufferInfo decoderInfo = new MediaCodec.BufferInfo();
			boolean outputDone = false;
			boolean inputDone = false;
			while (!outputDone) {

				// Compares the time of the latest sample read, not the latest frame output, so the
				// loop stops as soon as reading passes endTime, and frames still inside the codec
				// are not delivered.
				if (mPresentationTimeUs > endTime) {
					// finish decode
					Logger2.verbose(TAG, "mPresentationTimeUs > endTime");
					break;
				}

				// feed more data to the decoder
				if (!inputDone) {
					// Waits up to 10000 µs (10 ms) for a free input buffer; on a timeout the loop
					// goes on to drain output instead of blocking.
					int inputBufIndex = mMediaCodec.dequeueInputBuffer(10000L);

					if (inputBufIndex >= 0) {
						ByteBuffer inputBuf = decoderInputBuffers[inputBufIndex];
						// Read the sample data into the ByteBuffer.  This neither respects nor
						// updates inputBuf's position, limit, etc.
						int chunkSize = mMediaExtractor.readSampleData(inputBuf, 0);
						// readSampleData returns a negative size once no samples remain; an empty
						// buffer flagged END_OF_STREAM is then queued so the decoder flushes and
						// later reports output EOS.
						if (chunkSize < 0) {
							// End of stream -- send empty frame with EOS flag set.
							Logger2.debug(TAG, "saw input EOS. Stopping playback");
							chunkSize = 0;
							inputDone = true;
						} else {
							if (mMediaExtractor.getSampleTrackIndex() != trackIndex) {
								Log.w(TAG, "WEIRD: got sample from track " +
										mMediaExtractor.getSampleTrackIndex() + ", expected " + trackIndex);
							}
							mPresentationTimeUs = mMediaExtractor.getSampleTime(); // us
							Log.d(TAG, "mediacodec mp4 duration: "+mPresentationTimeUs/1000.0+" ms sampleSize: "+chunkSize);

							// Example: a sample at 4,000,000 µs is queued as 4.0 seconds.
							mTimeStampQueue.offer(mPresentationTimeUs/1000.0/1000.0);

							// Example: endTime 10,000,000 and a sample at 4,000,000 give 5 +
							// (int)(85 * 0.4) = 39. Values of 90 or more are logged instead of
							// sent, which leaves room for the 99 and 100 steps.
							int progressVal = 5 + (int) (85 * (mPresentationTimeUs / endTime));
							if (progressVal < 90) {
								sendDecoderProgress(listener, progressVal);
							} else {
								Logger2.warning(TAG, "Decoder progress error");
							}

						}
                        final int frameflag = inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM: 0;
						mMediaCodec.queueInputBuffer(inputBufIndex, 0, chunkSize,
								mPresentationTimeUs, frameflag);

						/** 2. 压缩视频格式写入到队列接着 解析 */
						if (!inputDone) {
							// Advancing only while input continues keeps the extractor at its end
							// once EOS has been queued.
							mMediaExtractor.advance();
						}
					} else {
						Logger2.warning(TAG,
								"inputBufIndex " + inputBufIndex);
					} // endof if (inputBufIndex >= 0)
				} // endof if (!inputDone)

				// Also waits up to 10 ms; a negative result is a status code handled in the else
				// branch.
				int decoderStatus = mMediaCodec.dequeueOutputBuffer(decoderInfo, 10000L);
				if (decoderStatus >= 0) {
					if (decoderInfo.size == 0) {
						Logger2.debug(TAG,
								"got empty frames");
					} else if (decoderInfo.size > 0) {
						//is support check
						if (!isRecognizedFormat(mVideoColorformat)) {
							Logger2.error(TAG,
									"unsupport media format : " + mVideoColorformat);

							throw new RuntimeException(
									"unsupport media format : " + mVideoColorformat);
						}

						// The array is reused while frame sizes stay equal, so the listener
						// receives the same array each time and it is overwritten by the next
						// frame.
						if (mDecodedData == null || mDecodedData.length != decoderInfo.size) {
							mDecodedData = new byte[decoderInfo.size];
							Logger2.verbose(TAG," new mDecodedData");
						}

					    ByteBuffer buffer = decoderOutputBuffers[decoderStatus];
						buffer.get(mDecodedData);
						// Resets position and limit so the codec buffer can be refilled after
						// release.
						buffer.clear();

						log.lap("decode");
						meter.tick();
						getFormatDesc(decoderInfo.size);

						Logger2.verbose(TAG,
								"write one frame , num=" + num + " mFormatDesc: " + mFormatDesc);
						Logger2.verbose("mDecoderOutputFormat",
								mDecoderOutputFormat.toString() + " size:" + decoderInfo.size);

						Logger2.verbose(TAG,
								"Decoder Meaurer: "+meter.toString());

						// Takes the oldest queued input time rather than
						// decoderInfo.presentationTimeUs.
						double pts = mTimeStampQueue.poll();
						listener.onDecodeData(mDecodedData, getYoYoAvDefineFormat(mVideoColorformat), pts,
                                mDecodeFormatWidth, mDecodeFormatHeight, 0, mStride, mSliceHeight, mFormatDesc);

						log.lap("conver fmt & write to file");
						num++;

					}
					// Every dequeued buffer, empty or not, goes back to the codec; false means
					// nothing is rendered, as there is no surface.
					mMediaCodec.releaseOutputBuffer(decoderStatus, false);

					// Checked after release so the EOS buffer is also returned before the loop
					// ends.
					if ((decoderInfo.flags& MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						Logger2.debug(TAG,
								"saw output EOS.");
						outputDone = true;
					}
				} else {
					if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
						// no output available yet
						Logger2.debug(TAG,
								"no output from decoder available");
					} else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						// notified of new format before first frame returned
						mDecoderOutputFormat = mMediaCodec
								.getOutputFormat();
						// Geometry is stored in fields and used for every later frame until the
						// next format change.
						mVideoColorformat = mDecoderOutputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
						mDecodeFormatWidth = mDecoderOutputFormat.getInteger(MediaFormat.KEY_WIDTH);
						mDecodeFormatHeight = mDecoderOutputFormat.getInteger(MediaFormat.KEY_HEIGHT);
						if (mDecoderOutputFormat.containsKey("stride")) {
							mStride = mDecoderOutputFormat.getInteger(MediaFormat.KEY_STRIDE);
						}
						if (mDecoderOutputFormat.containsKey("slice-height")) {
							mSliceHeight = mDecoderOutputFormat.getInteger(MediaFormat.KEY_SLICE_HEIGHT);
						}
						if (mDecoderOutputFormat.containsKey("crop-left")) {
							mCropLeft = mDecoderOutputFormat.getInteger(MediaFormat.KEY_CROP_LEFT);
						}
						if (mDecoderOutputFormat.containsKey("crop-right")) {
							mCropRight = mDecoderOutputFormat.getInteger(MediaFormat.KEY_CROP_RIGHT);
						}
						if (mDecoderOutputFormat.containsKey("crop-top")) {
							mCropTop = mDecoderOutputFormat.getInteger(MediaFormat.KEY_CROP_TOP);
						}
						if (mDecoderOutputFormat.containsKey("crop-bottom")) {
							mCropBottom = mDecoderOutputFormat.getInteger(MediaFormat.KEY_CROP_BOTTOM);
						}
						Logger2.warning(TAG,
								"decoder output format changed: " + mDecoderOutputFormat);
							
					} else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
						decoderOutputBuffers = mMediaCodec.getOutputBuffers();
						Logger2.warning(TAG,
								"decoder output buffers changed");
					} else {
						// unexpected status
						Logger2.warning(TAG,
								"dequeueOutputBuffer returned " + decoderStatus);
					}
				}
			}

			sendDecoderProgress(listener, 99);
		} catch (RuntimeException e) {
            Logger2.error(TAG, "decoder file error:"+e.getMessage());
			return false;
		} finally {

			// stop can throw if the codec never reached a running state, so it is guarded
			// separately to make sure release still happens.
			if (mMediaCodec != null) {
				try {
					mMediaCodec.stop();
				} catch (IllegalStateException e) {
					Logger2.warning(TAG, "codec stop error:" + e.getMessage());
				}
				mMediaCodec.release();
				mMediaCodec = null;
			}
			if (mMediaExtractor != null) {
				mMediaExtractor.release();
				mMediaExtractor = null;
			}

			// Resetting the per-file state lets the same instance decode another file; the crop,
			// stride and output-format fields are left as they were.
			mDecodedData = null;
			mTimeStampQueue.clear();
			mMp4Duration = 0;
			mMime = null;
			mPresentationTimeUs = 0;
			log.end();
		}

        sendDecoderProgress(listener, 100);

		return true;

	}


	/**
	 * decode_format_desc
	 * @param size size of the decoded frame in bytes
	 * @return the description, also stored in mFormatDesc
	 */
	private String getFormatDesc(int size) {
		// Pipe-separated key:value pairs, e.g. "|size:115200|colorformat:...|...|mime:video/avc",
		// sent to the listener with each frame.
		mFormatDesc = "|"+ "size:"+ size + "|"
				+ "colorformat:"+mVideoColorformat + "|"
				+ "widht:" + mDecodeFormatWidth + "|"
				+ "height:" + mDecodeFormatHeight + "|"
				+ "mStride:" + mStride + "|"
				+ "sliceHeight:" + mSliceHeight + "|"
				+ "cropLeft:" + mCropLeft + "|"
				+ "cropRight:" + mCropRight + "|"
				+ "cropTop:" + mCropTop + "|"
				+ "cropBottom:" + mCropBottom + "|"
				+ "duration:"+ mMp4Duration + "|"
				+ "mime:" + mMime;
		return mFormatDesc;
	}


	/** find video decodec */
	private int selectVideoTrack(MediaExtractor extractor) {

		int numTracks = extractor.getTrackCount();
		for (int i = 0; i < numTracks; i++) {
			MediaFormat format = extractor.getTrackFormat(i);
			String mime = format.getString(MediaFormat.KEY_MIME);
			if (mime.startsWith("video/")) {
				Logger2.debug(TAG,
						"Extractor selected track " + i + " (" + mime + "): " + format);
				return i;
			}
		}

		return -1;
	}



	/**
	 * Samples 8 points of one YUV frame and returns false if any differs from its expected value
	 * by more than 8 on Y, U or V, or if the crop rectangle is not the full frame. The point with
	 * index frameIndex % 8 is expected to be TEST_Y/U/V and the rest to be 0. Missing crop keys
	 * make getInteger throw, and an unrecognised format returns true without checking.
	 */
	private boolean checkFrame(int frameIndex, MediaFormat format, ByteBuffer frameData) {
		int colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
		if (!isRecognizedFormat(colorFormat)) {
			Log.d(TAG, "unable to check frame contents for colorFormat=" +
					Integer.toHexString(colorFormat));
			return true;
		}

		boolean frameFailed = false;
		boolean semiPlanar = isSemiPlanarYUV(colorFormat);
		int width = format.getInteger(MediaFormat.KEY_WIDTH);
		int height = format.getInteger(MediaFormat.KEY_HEIGHT);
		int halfWidth = width / 2;
		int frameSize = width * height;
		int cropLeft = format.getInteger(MediaFormat.KEY_CROP_LEFT);
		int cropRight = format.getInteger(MediaFormat.KEY_CROP_RIGHT);
		int cropTop = format.getInteger(MediaFormat.KEY_CROP_TOP);
		int cropBottom = format.getInteger(MediaFormat.KEY_CROP_BOTTOM);
		// Crop edges are inclusive, e.g. left 0 and right 319 give a width of 320.
		int cropWidth = cropRight - cropLeft + 1;
		int cropHeight = cropBottom - cropTop + 1;

		if (width != cropWidth || height != cropHeight) {
			Logger2.verbose(TAG, "width != cropWidth || mDecodeFormatHeight != cropHeight error");
			return false;
		}

		// Points 0 to 3 run left to right along the quarter-height row, points 4 to 7 right to
		// left along the three-quarter row. For 320x240, point 0 is (40,60) and point 4 is
		// (280,180).
		for (int i = 0; i < 8; i++) {
			int x, y;
			if (i < 4) {
				x = width / 4 * i + width / 8;
                y = height / 4;
			} else {
				x = (7-i) * (width / 4) + width / 8;
                y = height * 3 / 4;
			}

			y += cropTop;
			x += cropLeft;

			int sampleY, sampleU, sampleV;
			if (semiPlanar) {
				// NV12
				sampleY = frameData.get(y * width + x) & 0xff;
				// Interleaved UV rows follow the Y plane, one row per two luma rows. For 320x240
				// at (40,60) the U byte is at 76800 + 30*320 + 40 = 86440 and V is at the next
				// byte.
				sampleU = frameData.get(frameSize + (y/2) * 2 * halfWidth + (x/2) * 2) & 0xff;
				sampleV = frameData.get(frameSize + (y/2) * 2 * halfWidth + (x/2) * 2 + 1) & 0xff;
			} else {
				// YUV420P
				sampleY = frameData.get(y * width + x) & 0xff;
				// Planar layout: a quarter-size U plane follows Y, then the V plane starts
				// height/2 * halfWidth bytes later.
				sampleU = frameData.get(frameSize + (y/2) * halfWidth + (x/2)) & 0xff;
				sampleV = frameData.get(frameSize + height / 2 * halfWidth
						+ (y/2) * halfWidth + (x/2)) & 0xff;
			}

			int testY, testU, testV;
			if (i == frameIndex % 8) {
				// color at the target position
				testY = TEST_Y;
				testU = TEST_U;
				testV = TEST_V;
			} else {
				// four corners
				testY = testU = testV = 0;
			}
			if (!isColorClose(sampleY, testY) ||
					!isColorClose(sampleU, testU) ||
					!isColorClose(sampleV, testV)) {
				Logger2.warning(TAG, "Bad frame " + frameIndex + " (rect=" + i +
						": yuv=" + sampleY + "," + sampleU + "," + sampleV +
						" vs. expected " + testY + "," + testU + "," + testV + ")");
				frameFailed = true;
			}
		}

		return !frameFailed;
	}


	/**
	 * Returns true if the actual color value is close to the expected color value.  Updates
	 * mLargestColorDelta.
	 */
	private boolean isColorClose(int actual, int expected) {
		// Inclusive bound: a delta of 8 passes and 9 fails.
		final int MAX_DELTA = 8;
		int delta = Math.abs(actual - expected);
		if (delta > mLargestColorDelta) {
			mLargestColorDelta = delta;
		}
		return (delta <= MAX_DELTA);
	}

	/**
	 * The same values as the two switches below; decodeMp4File rejects any frame whose format is
	 * not listed here.
	 */
	private static boolean isRecognizedFormat(int colorFormat) {
		switch (colorFormat) {
			// these are the formats we know how to handle
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
			case 25:
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
			case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
			case COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m:
				return true;
			default:
				return false;
		}
	}

	/** return YOYO av definded mediacodec format */
	public static int getYoYoAvDefineFormat(int colorFormat) {
		// Planar inputs map to 4 and semi-planar inputs to 7; any other value gives -1.
		switch (colorFormat) {

			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar: // I420
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
				return 4;
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar: // NV12
			case 25:
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
			case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
			case COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m:
				return 7;
			default:
				return -1;
		}
	}

	/**
	 * Returns true if the specified color format is a semi-planar YUV format.  Throws an exception
	 * if the color format is not recognized (e.g. not YUV).
	 */
	private static boolean isSemiPlanarYUV(int colorFormat) {
		// Case 25 returns false here, while getYoYoAvDefineFormat maps it to 7.
		switch (colorFormat) {
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar: // I420
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
			case 25:
				return false;
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar: // NV12
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
			case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
			case COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m:
				return true;
			default:
				throw new RuntimeException("unknown format " + colorFormat);
		}
	}

}
