/*
 * Serializable container for a video being shared. It holds raw bytes for the picture, two
 * thumbnails and the video, along with duration, average color, location, topic, edit settings
 * such as scenes, stickers, texts and tags, camera direction, per-shot durations and details, vid,
 * media name, and upload URLs keyed by int. Most setters return this so calls can be chained,
 * though several return void. release drops the large byte arrays and some edit arrays once they
 * are no longer needed. The static getCameraDirection converts a raw camera id into one of the
 * CAMERA_* constants.
 */
package caldaren.vilo.im.takevideomodule.model;

import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareVideoInfo implements Serializable
{
	private static final long serialVersionUID = 1;

	/**
	 * The static getCameraDirection produces only BACK, FRONT or UNKNOWN_DIRECTION, never
	 * CAMERA_BOTH.
	 */
	public static final int CAMERA_BOTH = 0;
	public static final int CAMERA_BACK = 1;
	public static final int CAMERA_FRONT = 2;
	public static final int CAMERA_UNKNOWN_DIRECTION = 3;
	// 七牛网址
	private SparseArray<String> mQiNiuUrls;
	private byte[] mPic;
	private byte[] mThumb2;
	private byte[] mThumb3;
	private byte[] mVideo;
	private int mDuration;
	private int mAvgColor;
	private ReLocationInfo mLocation;
	private String mTopic;
	private int mEditDuration;
	private String mArgv;
	private boolean mIsPrivacy;
	// 场景
	private int[] mScenes;
	// 贴纸
	private int[] mStickerIDs;
	private String[] mStickerArgs;
	// 文字
	private String[] mTexts;

	private ArrayList<String> mHotTags;
	private ArrayList<String> mTextTags;
	/**
	 * Stays -1 until setVid is called.
	 */
	private long mVid = -1;
	private String mMediaName = null;// 视频目录名称
	private int mCameraDirection;

	private int[] mShotDurations;

	private boolean[] mInternal;

	private ArrayList<ReShotInfoDetailClass> mShotInfoDetails;

	public SparseArray<String> getQiNiuUrls()
	{
		return mQiNiuUrls;
	}

	public void setQiNiuUrls(SparseArray<String> qiNiuUrls)
	{
		this.mQiNiuUrls = qiNiuUrls;
	}

	/**
	 * Clears the bytes, the location, and the scene, sticker and text arrays. URLs, tags, shot
	 * durations, internal flags, shot details, vid, media name and topic are kept, and getters for
	 * the cleared fields return null afterwards.
	 */
	public void release()
	{
		mPic = null;
		mThumb2 = null;
		mThumb3 = null;
		mVideo = null;
		mLocation = null;
		mScenes = null;
		mStickerIDs = null;
		mStickerArgs = null;
		mTexts = null;
	}

	public long getVid()
	{
		return mVid;
	}

	public void setVid(long mVid)
	{
		this.mVid = mVid;
	}

	public String getMediaName()
	{
		return mMediaName;
	}

	public void setMediaName(String mediaName)
	{
		this.mMediaName = mediaName;
	}

	public byte[] getPic()
	{
		return mPic;
	}

	/**
	 * Chainable setter, for example info.setPic(p).setThumb2(t).setDuration(d); setters that
	 * return void, such as setIsPrivacy or setHotTags, must come last in a chain.
	 */
	public ShareVideoInfo setPic(byte[] pic)
	{
		mPic = pic;
		return this;
	}

	public byte[] getThumb2()
	{
		return mThumb2;
	}

	public ShareVideoInfo setThumb2(byte[] thumb2)
	{
		mThumb2 = thumb2;
		return this;
	}

	public byte[] getThumb3()
	{
		return mThumb3;
	}

	public ShareVideoInfo setThumb3(byte[] thumb3)
	{
		mThumb3 = thumb3;
		return this;
	}

	public byte[] getVideo()
	{
		return mVideo;
	}

	public ShareVideoInfo setVideo(byte[] video)
	{
		mVideo = video;
		return this;
	}

	public int getDuration()
	{
		return mDuration;
	}

	public ShareVideoInfo setDuration(int duration)
	{
		mDuration = duration;
		return this;
	}

	public ReLocationInfo getLocation()
	{
		return mLocation;
	}

	public ShareVideoInfo setLocation(ReLocationInfo location)
	{
		mLocation = location;
		return this;
	}

	public String getTopic()
	{
		return mTopic;
	}

	public ShareVideoInfo setTopic(String topic)
	{
		mTopic = topic;
		return this;
	}

	public int getAvgColor()
	{
		return mAvgColor;
	}

	public ShareVideoInfo setAvgColor(int avgColor)
	{
		mAvgColor = avgColor;
		return this;
	}

	public String getArgv()
	{
		return mArgv;
	}

	public ShareVideoInfo setArgv(String argv)
	{
		mArgv = argv;
		return this;
	}

	public int getCameraDirection()
	{
		return mCameraDirection;
	}

	/**
	 * Stores the value as given without mapping it; convert a raw camera id with the static
	 * getCameraDirection(int) first.
	 */
	public ShareVideoInfo setCameraDirection(int direction)
	{
		mCameraDirection = direction;
		return this;
	}

	public int getEditDuration()
	{
		return mEditDuration;
	}

	public ShareVideoInfo setEditDuration(int duration)
	{
		mEditDuration = duration;
		return this;
	}

	public int[] getScenes()
	{
		return mScenes;
	}

	public ShareVideoInfo setScenes(int[] scenes)
	{
		mScenes = scenes;
		return this;
	}

	public int[] getStickerIDs()
	{
		return mStickerIDs;
	}

	public ShareVideoInfo setStickerIDs(int[] stickerIDs)
	{
		mStickerIDs  = stickerIDs;
		return this;
	}

	public String[] getStickerArgs()
	{
		return mStickerArgs;
	}

	public ShareVideoInfo setStickerArgs(String[] stickerArgs)
	{
		mStickerArgs  = stickerArgs;
		return this;
	}

	public String[] getTexts()
	{
		return mTexts;
	}

	public ShareVideoInfo setTexts(String[] texts)
	{
		mTexts  = texts;
		return this;
	}

	public boolean getIsPrivacy()
	{
		return mIsPrivacy;
	}

	public void setIsPrivacy(boolean isPrivacy)
	{
		this.mIsPrivacy = isPrivacy;
	}

	public ArrayList<String> getHotTags()
	{
		return mHotTags;
	}

	public void setHotTags(ArrayList<String> arrayHotTag)
	{
		this.mHotTags = arrayHotTag;
	}

	public ArrayList<String> getTextTags()
	{
		return mTextTags;
	}

	public void setTextTags(ArrayList<String> arrayTextTag)
	{
		this.mTextTags = arrayTextTag;
	}

	public int[] getShotDurations()
	{
		return mShotDurations;
	}

	public void setShotDurations(int[] shotDurations)
	{
		this.mShotDurations = shotDurations;
	}

	public boolean[] getInternal()
	{
		return mInternal;
	}

	public void setInternal(boolean[] internal)
	{
		this.mInternal = internal;
	}


	// maps a camera id (0 = back, 1 = front) to the CAMERA_* constants
	public static int getCameraDirection(int direction)
	{
		// Worked mapping: 0 gives CAMERA_BACK (1), 1 gives CAMERA_FRONT (2), and any other id such
		// as -1 or 5 gives CAMERA_UNKNOWN_DIRECTION (3).
		int camera_direction=CAMERA_BACK;
		if(1==direction)
		{
			camera_direction=CAMERA_FRONT;
		}
		else if(0!=direction)
		{
			camera_direction=CAMERA_UNKNOWN_DIRECTION;
		}
		return camera_direction;
	}


	/**
	 * Returns the live list, so callers share and can change it.
	 */
	public ArrayList<ReShotInfoDetailClass> getShotInfoDetails()
	{
		return mShotInfoDetails;
	}

	public void setShotInfoDetails(ArrayList<ReShotInfoDetailClass> shotInfoDetails)
	{
		this.mShotInfoDetails = shotInfoDetails;
	}

}
