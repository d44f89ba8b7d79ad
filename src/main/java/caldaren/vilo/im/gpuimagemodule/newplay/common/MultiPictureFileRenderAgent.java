/*
 * Chooses which of a set of picture files to show at a given play time, then loads that file
 * scaled into a PictureInput and starts it. One of the three setters supplies the paths and cycle
 * length, and renderFrame is then called per frame. renderFrame anchors a start time on first use
 * and maps elapsed time modulo the cycle to a picture index, either proportionally or through
 * per-picture durations. setCurrentAnimationTime shifts that timeline, reset clears the timing,
 * and release stops and drops the renderer.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.common;

import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;

import re.vilo.framework.log.Logger2;

public class MultiPictureFileRenderAgent {
	public String logTag = "GPUImageMultiPictureFileRenderAgent_";
	public PictureInput renderer;
	/**
	 * A negative value means no anchor yet; renderFrame sets one on its next call.
	 */
	private double startTime = -1;
	private double currentTime = 0;
	private int currentIndex = 0;
	public int cycleDuration = 2000;
	/**
	 * Added to every play time once setCurrentAnimationTime has been called.
	 */
	private  long timeOffset = 0 ;
	private boolean hasAnimationTime = false;
	private int  pictureCount = 0;
	private String[] filePaths;

	/**
	 * Per-picture display times in seconds, in the same order as the paths.
	 */
	private float[] durations;
	public void setFilePaths(String[] paths, int duration){
		if(paths!=null){
			pictureCount = paths.length;
			cycleDuration = duration;
			renderer = new PictureInput();
			filePaths = paths;
		}
	}

	public void setFilePathsWithDurations(String[] paths,float[] durations){
		if(paths!=null){
			pictureCount = paths.length;
			// Seconds are converted to ms, and the compound += truncates to int after each add;
			// e.g. {0.5, 1.25} gives 500, then 1750.
			int duration = 0;if(durations!=null)for(int i=0; i<durations.length; i++)duration += durations[i]*1000;
			// A zero total, including null durations, falls back to the 2000 ms default.
			if(duration==0)cycleDuration=2000;else cycleDuration=duration;
			renderer = new PictureInput();
			filePaths = paths;
			this.durations = durations;
		}
	}
	/**
	 * 扩展为 7 个路径
	 */
	public void setExpandedFilePaths(String[] paths, int duration){
		if(paths!=null){
			String[] exPaths = new String[7];
			// A single path fills all seven slots. With two or more paths, the first three slots
			// take paths 3 to 5 and later slots take paths shifted back by three, wrapping around
			// when fewer paths are given.
			if(paths.length<=1){for(int i=0; i<exPaths.length; i++)exPaths[i] = paths[0];}
			// E.g. paths A,B give B,A,B,A,B,A,B: slots 0 to 2 use indices 3,4,5 mod 2, and slots 3
			// to 6 use 0,1,2,3 mod 2.
			for(int i=0; i<exPaths.length&&paths.length>=2; i++)
				if(i<3)exPaths[i] = paths[(i+3)%paths.length];
				else exPaths[i] = paths[(i-3)%paths.length];

			pictureCount = exPaths.length;
			cycleDuration = duration;
			renderer = new PictureInput();
			filePaths = exPaths;
		}
	}

	public void renderFrame(double currentPlayTimeSeconds,int width,int hight){
		double timeMs = 1000 * currentPlayTimeSeconds;
		// The anchor is reset on the first frame or when play time jumps back before it.
		if(startTime < 0 || startTime > timeMs){
			if(!hasAnimationTime){
				startTime = timeMs;
			}else{
				// With an explicit animation time, the anchor is 0, so elapsed time is just timeMs
				// plus the offset.
				startTime = 0;
			}
		}
		currentTime = timeMs + timeOffset;

		// Elapsed ms is truncated and wrapped into the cycle; e.g. cycle 2000 with 4 pictures at
		// 1500 ms gives index 1500/2000*4 = 3.
		int index; float ct = (long)(currentTime - startTime) % cycleDuration;
		index = (int)(ct/cycleDuration*pictureCount);
		// Durations override the proportional index: e.g. {0.5, 1.0} at 700 ms leaves 200 after
		// the first picture and goes negative on the second, giving index 1.
		if(this.durations!=null&&this.durations.length>0){
			index=0;for(int i=0; i<durations.length; i++){
				ct-=durations[i]*1000;if(ct<0)break;else index++;
			}
		}

		// The clamp keeps the index within the path array when the durations walk runs past the
		// last picture.
		currentIndex = Math.min(index,pictureCount-1);
		if(renderer != null){

			// The file is reloaded and rescaled to the frame size on every call, even when the
			// index has not changed.
			renderer.setBitmapSource(new GBitmap(GBitmap.loadScaledBitmap(this.filePaths[currentIndex],width,hight)));
			renderer.start();
		}
	}
	public void setCurrentAnimationTime(long time){
		this.timeOffset = time;
		this.hasAnimationTime = true;
		Logger2.e(logTag, " setCurrAnimationTime:  "+time);
	}
	public long getElapsedTime(){
		// Includes the animation time offset, since currentTime already has it added.
		return (long)(currentTime - startTime);
	}
	
	public void reset(){
		// Paths and renderer are kept; the next renderFrame re-anchors the start time from its own
		// play time.
		this.startTime = -1;
		this.currentTime = 0;
		this.timeOffset = 0;	
		this.hasAnimationTime = false;
	}
	public void release(){
		if(this.renderer!=null){
			this.renderer.stop();
			this.renderer = null;
		}
	}
	
	public int getCurrentIndex(){
		return currentIndex;
	}
}
