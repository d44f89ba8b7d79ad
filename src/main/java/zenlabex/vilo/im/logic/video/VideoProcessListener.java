/*
 * Callbacks through which a video import and crop flow reports to its UI. In the shown code,
 * CropVideoTask calls onFinished or onFailed and DecodeProgressListener calls onProgress.
 */
package zenlabex.vilo.im.logic.video;

import caldaren.vilo.im.takevideomodule.takeNpa.NPAVideoDataModel;

import java.util.ArrayList;

public interface VideoProcessListener
{
	public void onStart();
	public void onVideoValid();
	public void onCropRequested();
	public void onCancel();
	public void onVideoTooShort();
	public void onRangeChanged(int leftMargin, int rightMargin, int frameWidth);
	public void onDurationChanged(float duration);	
	public void onPhotoSaved (int index, String path);
	public void onImagesReady(ArrayList<String> imageFiles);
	/**
	 * wavName receives the cropOut.wav path built by CropVideoTask.
	 */
	public void onFinished (String wavName, NPAVideoDataModel recordInfo);
	public void onProgress (int progress);
	public void onFailed ();
	public void onImportFailed();
}
