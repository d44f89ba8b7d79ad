/*
 * Drives a render engine whose source is one of three inputs: a YUV renderer fed with video
 * frames, an OES texture input or a picture input. Its output normally goes to an overlay renderer
 * drawn in a GLTextureView. currentInput holds the active input, and most setters do nothing when
 * their input is not current. GL work runs as small task objects posted to GlThreadRunner, and
 * callers wait by polling with waitForReady or blocking on a semaphore the task releases.
 * attachView creates displayOutput, which the overlay, capture and restore paths use.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.QueueItem;
import caldaren.vilo.im.gpuimagemodule.effects.AlphaFilter;
import caldaren.vilo.im.gpuimagemodule.effects.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.effects.OverlayRenderer;
import caldaren.vilo.im.gpuimagemodule.effects.YuvFilter;
import caldaren.vilo.im.gpuimagemodule.extern.FrameListener;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.GlLog;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.StickerData;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.extern.StickerComponent;
import caldaren.vilo.im.gpuimagemodule.extern.StickerContent;
import caldaren.vilo.im.gpuimagemodule.extern.StickerPositionState;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.sticker.ShotTimeline;
import caldaren.vilo.im.gpuimagemodule.neuralnetwork.GPUImageNeuralNetwork;
import caldaren.vilo.im.gpuimagemodule.render2.OesTextureInput;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;
import caldaren.vilo.im.gpuimagemodule.render2.YuvRenderer;
import caldaren.vilo.im.takevideomodule.takeNpa.NPAVideoDataModel;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import com.vallaria.jni.avffmpeg.JniByteArray;
import com.vallaria.jni.avffmpeg.YoYoAV;

import re.vilo.framework.log.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Semaphore;

public class VideoRenderController {

	/**
	 * Created by attachView with the view bounds; it is the engine's usual output and the frame
	 * updater's render target, and the tasks and removeOverlay restore it.
	 */
	OverlayRenderer displayOutput;
    private GLSurfaceView surfaceView;
    GLTextureView textureView;
    /**
     * Makes attachView run once; release clears it so a later attachView sets the view up again.
     */
    private boolean surfaceInitialized = false;

    private YuvRenderer videoInput;
    OesTextureInput textureInput;
    PictureInput imageInput;
    /**
     * Kept for ImageInitTask, which reads it when it runs, and for applyStickerItem.
     */
    Bitmap imageBitmap = null;
    /**
     * Compared by identity with the three inputs to tell which one is active.
     */
    private Object currentInput = null;
    /**
     * Selects which of pushVideoFrame and pushOverlayFrame passes frames on, and keeps renderFrame
     * from drawing the video input.
     */
    private boolean overlayActive = false;
    /**
     * The overlay filter; assigned only in addOverlayOfType and set back to null in removeOverlay.
     */
    private BaseFilter mediaSource;
    private GpuSize videoSize;
    private GpuSize pendingSize;
    /**
     * The film installed by setRenderState; it is released there only while isActive reports true.
     */
    private FilmResource renderRequest;
    // a first-frame callback handed over before the video input exists waits here for it
    private Runnable pendingFirstFrame;
    /**
     * Compared with GPUImageController.mode to choose the crop-square flag; a square input size
     * sets it back to that mode.
     */
    private int sourceInputType = GPUImageController.mode;
    private GpuSize lastInputSize;

    /**
     * Package-visible so the queued tasks can swap its source and output.
     */
    RenderEngine renderEngine;
    /**
     * The renderer given to the texture view; its render target follows the engine output.
     */
    GpuRendererWrapper frameUpdater;

    public VideoRenderController() {
        surfaceInitialized = false;
        overlayActive = false;
        FaceDetector.getInstance().reset();
        renderEngine = new RenderEngine();
        frameUpdater = new GpuRendererWrapper();
    }

    public void attachView(GLTextureView textureView, Rect bounds) {
        // A second call, or a null view, is ignored until release resets the flag; release also
        // nulls renderEngine, so it is rebuilt here.
        if (!surfaceInitialized && textureView != null) {
            if(renderEngine == null) {
                renderEngine = new RenderEngine();
            }
            this.textureView = textureView;
            textureView.setEGLContextClientVersion(2);
            textureView.setRenderer(frameUpdater);
            // Frames are drawn only on request, which is why so many methods here end with
            // requestRender.
            textureView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            textureView.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
            textureView.setPreserveEGLContextOnPause(true);

            GlThreadRunner.setCallback(new RenderCallbackAdapter(this));
            displayOutput = new OverlayRenderer(bounds);
            renderEngine.setOutput(displayOutput);
            frameUpdater.setRenderTarget(displayOutput);
            renderEngine.start();
            surfaceInitialized = true;
        }
    }


    public void setOutputEnabled(boolean enabled) {
        if(displayOutput != null) {
            displayOutput.setEnabled(enabled);
        }
    }

    public void commitOverlay() {
        // Ends the overlay only while a film is active: the overlay filter is told its stream
        // ended before output goes back to displayOutput.
        if(mediaSource != null && overlayActive && renderRequest != null && renderRequest.isActive()) {
            mediaSource.notifyEnd();
            removeOverlay();
        }
    }


    public void removeOverlay() {
        if(overlayActive) {
            overlayActive = false;
            // The overlay filter's output texture is handed to displayOutput before the engine
            // switches back to it.
            displayOutput.setNextTexture(mediaSource.getOutputTexture());
            renderEngine.setOutput(displayOutput);
            frameUpdater.setRenderTarget(displayOutput);
            renderEngine.stickerLayer.setLogoVisible(false);

            mediaSource = null;
            requestRender();
            // waitForReady(10, 100) polls every 10 ms for at most 100 rounds, so this blocks for
            // roughly one second at most while the queue drains.
            waitForReady(10, 100);
        }
    }

    public void addOverlay(FrameListener listener, GpuSize size) {
        addOverlayOfType(listener, size, 1);
    }

    public void addOverlayOfType(FrameListener listener, GpuSize size, int type) {
        // Does nothing while an overlay is already active.
        if(!overlayActive) {
            pendingSize = new GpuSize(size);
            overlayActive = true;
            // The render queue gets up to about one second to drain before the overlay filter is
            // built and swapped in.
            waitForReady(10, 100);
            if(mediaSource == null) {
                // type 2 selects the alpha overlay, anything else the plain one
                switch(type) {
                    case 2:
                        mediaSource = new AlphaFilter(listener, pendingSize);
                        break;
                    default:
                        mediaSource = new YuvFilter(listener, pendingSize);
                        break;
                }
            }
            // The overlay filter draws into displayOutput's texture and becomes the engine output
            // and render target.
            mediaSource.setOutputTexture(displayOutput.getOutputTexture());
            renderEngine.setOutput(mediaSource);
            frameUpdater.setRenderTarget(mediaSource);
            renderEngine.stickerLayer.setLogoVisible(true);

        }
    }

    public void setRenderState(FilmResource renderRequest) {
        // The previous film is released only if still active; clearRenderState then resets the
        // engine before the new film is installed.
        if(this.renderRequest != null && this.renderRequest.isActive()) {
            this.renderRequest.release();
        }
        clearRenderState();
        this.renderRequest = renderRequest;

        renderEngine.setRenderState(this.renderRequest);
    }

    public void unbindRenderState() {
        // Hands the current film, which is null after clearRenderState, to the filter group and to
        // the pipeline as its render listener.
        renderEngine.filterGroup.updateResources(renderRequest);
        renderEngine.pipeline.setRenderListener(renderRequest);
    }

    public void addEffect(StickerComponent effect) {
        if(effect != null) {
            // Only ShotTimeline components reach the filter group; any other non-null component
            // still triggers a render.
            if(effect instanceof ShotTimeline) {
                renderEngine.filterGroup.addSticker((ShotTimeline) effect);
            }
            requestRender();
        }
    }

    public void setEffectParam(String param, int value) {
        renderEngine.filterGroup.removeByText(param, value);
        requestRender();
    }

    /**
     * The input takes no frames while the engine resets and takes them again afterwards. Buffer
     * clearing stays on until one of the *ReadyTask runnables turns it off.
     */
    public void clearRenderState() {
        GlLog.logInfo("video controller clean");
        setInputPaused(false);
        if(renderEngine != null) {
            renderEngine.reset();
            renderEngine.stickerLayer.setLogoVisible(false);
        }
        if(displayOutput != null) {
            displayOutput.setNextTexture(null);
        }

        // The film is dropped here, not released; setRenderState releases an active film before it
        // calls this method.
        renderRequest = null;
        setInputPaused(true);
        frameUpdater.setClearBuffers(true);

    }



    public void initImageInput(GpuSize size, Bitmap bitmap) {
        GlLog.logInfo("init image input " + size);
        Logger2.verbose("Robin_test","initImageInput: "+size.toString());
        // Set before ImageInitTask is posted, because that task reads imageBitmap when it runs.
        imageBitmap = bitmap;
        imageInput = new PictureInput(new GBitmap(bitmap));
        FilmResource filmResource = new FilmResource();
		// The film takes the bitmap's own dimensions; the size argument only drives logging,
		// cropping and lastInputSize.
		filmResource.size = new GpuSize(bitmap.getWidth(), bitmap.getHeight());
        setRenderState(filmResource);
        // Picture input is mirrored and rotated 180 degrees; video and texture input are neither.
        renderEngine.filterGroup.mirrored = true;
        GlThreadRunner.post(new ImageInitTask(this));
        renderEngine.setSource(imageInput);
        renderEngine.inputHandler.setRotation(Rotation.ROTATION_180, true, false);
        // A square size resets sourceInputType to the mode and passes false; otherwise true is
        // passed only while the type equals the mode. For 1080 by 1080 the flag is false; for 1080
        // by 1920 after that reset it is true.
        if  (size.width == size.height) {
            sourceInputType = GPUImageController.mode;
            renderEngine.inputHandler.setCropSquare(size, false);
        } else {
            renderEngine.inputHandler.setCropSquare(size, sourceInputType == GPUImageController.mode);
        }
        lastInputSize = new GpuSize(size);

        currentInput =  imageInput;

        GlThreadRunner.post(new ImageReadyTask(this));
	}

	public void initVideoInput(GpuSize size) {
        if(size == null) return;

        Logger2.verbose("Robin_test","initVideoInput: "+size);
		GlLog.logInfo("init video input " + size);
        // The YUV renderer is rebuilt only when the size changes. 1280 by 720 twice reuses it,
        // while a switch to 720 by 1280 deactivates the old renderer and makes a new one.
        if(videoSize == null || (videoSize.width != size.width || videoSize.height != size.height)) {
            videoSize = new GpuSize(size);
            if(videoInput != null) videoInput.setActive(false);
            videoInput = new YuvRenderer(videoSize.width, videoSize.height);
            videoInput.setActive(true);
        }
        renderEngine.filterGroup.mirrored = false;
		renderEngine.setSource(videoInput);
        GlThreadRunner.post(new VideoInitTask(this));

        renderEngine.inputHandler.setRotation(Rotation.NORMAL, false, false);
        if  (size.width == size.height) {
            sourceInputType = GPUImageController.mode;
            renderEngine.inputHandler.setCropSquare(size, false);
        } else {
            renderEngine.inputHandler.setCropSquare(size, sourceInputType == GPUImageController.mode);
        }

        currentInput =  videoInput;
        // A first-frame callback stored while another input was current is installed now that the
        // video input is current.
        if (pendingFirstFrame != null) {
            setFirstFrameRender(pendingFirstFrame);
            pendingFirstFrame = null;
        }

        setOutputEnabled(true);
        GlThreadRunner.post(new VideoReadyTask(this));

	}

	public void initTextureInput(GpuSize size) {
		GlLog.logInfo("init texture input " + size);

		// The texture input is built once, with the first size; later calls reuse it and pass the
		// new size only to the film and the crop.
		if(textureInput == null) textureInput = new OesTextureInput(size.width, size.height);
        FilmResource filmResource = new FilmResource();
        Logger2.verbose("Robin_test","initTextureInput w:"+size.width + " h: "+size.height);
        filmResource.size = size;
        // Goes to the engine directly, so unlike setRenderState no film is released, the engine is
        // not cleared and renderRequest stays as it was.
        renderEngine.setRenderState(filmResource);
        renderEngine.filterGroup.mirrored = false;
        renderEngine.setSource(textureInput);
        GlThreadRunner.post(new TextureInitTask(this));

		renderEngine.inputHandler.setRotation(Rotation.NORMAL, false, false);
		// The crop-square flag is always true here, whatever sourceInputType is.
		renderEngine.inputHandler.setCropSquare(size, true);

        currentInput =  textureInput;


        setOutputEnabled(true);
        GlThreadRunner.post(new TextureReadyTask(this));
	}

    public void setStickers(Vector<TieTieItem2> items) {
        renderEngine.filterGroup.loadSuit(items);
    }
	public void setTextureRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
		if(textureInput != null && currentInput == textureInput) {
			textureInput.setRotation(rotation, flipHorizontal, flipVertical);
		}
	}

	public void setTextureInputSize(GpuSize size) {
		// Ignored unless the texture input is current; the crop is redone for the new size with
		// the sourceInputType rule.
		if(currentInput == textureInput && textureInput != null) {
			textureInput.setInputSize(size);
			renderEngine.inputHandler.setCropSquare(size, sourceInputType == GPUImageController.mode);
		}
	}

	public void setTextureFilter(int filter) {
		// Unlike the other texture setters, this one does not require the texture input to be
		// current.
		if(textureInput != null) textureInput.queueFrame(filter);
	}



	/**
	 * Video frames are dropped while an overlay is active, and overlay frames while it is not;
	 * overlay frames are never keyframes.
	 */
	public void pushVideoFrame(byte[] data, double timestamp, boolean keyframe) {
        if(!overlayActive) sendVideoFrame(data, timestamp, keyframe);
    }

    public void pushOverlayFrame(byte[] data, double timestamp) {
        if(overlayActive) sendVideoFrame(data, timestamp, false);
    }

	private void sendVideoFrame(byte[] data, double timestamp, boolean keyframe) {
		// Frames are dropped until a video input exists and a view is attached.
		if(videoInput != null && (surfaceView != null || textureView != null)) {
            videoInput.submitFrame(data, timestamp, keyframe);
            requestRender();
        }
	}

    public void requestRender() {
        // surfaceView is preferred over textureView; with neither set, nothing happens.
        if(surfaceView != null) {
            surfaceView.requestRender();
        } else if(textureView != null) {
            textureView.requestRender();
        }
    }

    public void renderFrame() {
        // While an overlay is active the video input is not drawn here; a current picture input
        // gets a new-frame notice instead, and a render is requested either way.
        if(!overlayActive && videoInput != null && videoInput == currentInput) {
            videoInput.draw();
        } else if(imageInput != null && imageInput == currentInput) {
            imageInput.notifyNewFrame();
        }
        requestRender();
    }


	/**
	 * width/height are the size of each RGBA frame and imgWidth/imgHeignt the output size. The
	 * caller blocks until the queued task releases the lock, with the input taking no frames for
	 * that time.
	 */
	public Vector<Bitmap> renderFramesToBitmaps(Vector<byte[]> rgbas, int width, int height, int imgWidth, int imgHeignt) {
		final Vector<Bitmap> bitmaps = new Vector<Bitmap>();
		final Semaphore lock = new Semaphore(0);
        setInputPaused(false);
        GlThreadRunner.post(new FrameSequenceTask(this, imgWidth, imgHeignt, rgbas, width, height, bitmaps, lock));
		// Times -1 waits with no limit until the queue is empty and bound; acquire then blocks
		// until FrameSequenceTask releases the lock after its last bitmap.
		waitForReady(10, -1);
		try {
			lock.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        setInputPaused(true);
        return bitmaps;
	}


	public void release() {
        GlLog.logInfo("video controller release");
        // Does nothing unless attachView ran; afterwards attachView builds a new engine and sets
        // the view up again.
        if(surfaceInitialized) {
            YoYoAV.getYoYoAV().cdCacheCloseSyn();
            renderEngine.release();
            renderEngine = null;
            surfaceInitialized = false;
            frameUpdater.setRenderTarget(null);
            GlThreadRunner.clear();
            surfaceView = null;
            textureView = null;
            renderEngine = null;
            videoInput = null;
            videoSize = null;
            textureInput = null;
            imageBitmap = null;
            imageInput = null;
        }
	}

	public void runOnRenderThread(Runnable runnable) {
        GlThreadRunner.post(runnable);
	}

	public Vector<StickerData> getOutputFrames() {
		return renderEngine.getFrames();
	}

	public void setFrameCapture(boolean capture) {
		// Sets the same logo flag that addOverlayOfType, removeOverlay, clearRenderState and the
		// snapshot task also set, so the last of these calls wins.
		renderEngine.stickerLayer.setLogoVisible(capture);
	}

	public void applyItemWithCallback(TieTieItem2 item, final StickerContent contentItem, final StickerPositionState stickerInfoLock) {
		renderEngine.stickerLayer.setLogoItem(item, contentItem, stickerInfoLock);
	}

	/**
	 * Video and texture inputs take no frames while setItem runs. For a picture, the network
	 * processes the bitmap on the calling thread before the item is set.
	 */
	public void applyStickerItem(TieTieItem2 item) {
		// At most one branch runs, since each needs its input to be non-null and identical to
		// currentInput.
		if (videoInput == currentInput && videoInput != null) {
			setInputPaused(false);
			markReady();
			renderEngine.pipeline.setItem(item);
			setInputPaused(true);
		}
		if (textureInput == currentInput && textureInput != null) {
			setInputPaused(false);
			markReady();
			renderEngine.pipeline.setItem(item);
			setInputPaused(true);
		}
        if (imageInput == currentInput && imageInput != null) {
            markReady();
			GPUImageNeuralNetwork.getInstance().processBitmap(imageBitmap);
			renderEngine.pipeline.setItem(item);
        }

	}

    public Bitmap snapshotImage(GpuSize size) {
		Bitmap bitmap = null;
        // Returns null unless the picture input is current.
        if(imageInput == currentInput && imageInput != null) {
            final Vector<Bitmap> bitmaps = new Vector<Bitmap>();
            final Semaphore lock = new Semaphore(0);
            GlThreadRunner.post(new TextureSnapshotTask(this, size, bitmaps, lock));
			// Waits without limit for the queue to drain, then blocks until the task has added its
			// single bitmap.
			waitForReady(10, -1);
            try {
                lock.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
			bitmap = bitmaps.firstElement();
        }
		return bitmap;
    }

    // a negative times keeps waiting until the render queue is drained and bound
    public void waitForReady(long freq, int times) {
        int time = 0;
		// Each round requests a render and sleeps freq ms; with freq 10 and times 100 it stops
		// after 100 rounds, about one second, even if the queue is still busy.
		while((!GlThreadRunner.isEmpty() || !GlThreadRunner.isBound()) && (time < times || times < 0)) {
            time++;
            requestRender();
            try {
				Thread.sleep(freq);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
    }

    /**
     * Only the current input is affected; a picture input has no pause state. The flag goes to the
     * input's setEnabled, so false stops it taking frames and true lets it take them again; the
     * methods above bracket their work with false and then true.
     */
    public void setInputPaused(boolean pause) {
		if(videoInput == currentInput && videoInput != null) videoInput.setEnabled(pause);
        if(textureInput == currentInput && textureInput != null) textureInput.setEnabled(pause);
    }

    public void markReady() {
        GlThreadRunner.markReady();
    }

    /**
     * Returns the video input's timestamp, or 0 when another input or none is current.
     */
    public double getVideoProgress() {
        if(currentInput == videoInput && videoInput != null) {
            return videoInput.getTimestamp();
        }
		return 0;
    }

    public FilmResource getRenderState() {
        return renderRequest != null && renderRequest.isActive() ? renderRequest : null;
    }

    /**
     * The clips of the current film; empty without an active film.
     */
    public List<NPAVideoDataModel> getItems() {
        FilmResource film = getRenderState();
        return film != null ? film.getItems() : new ArrayList<NPAVideoDataModel>();
    }

	public void setFilterStrength(float strength, boolean view) {
        // Renders at once only when view is true; otherwise the new strength waits for the next
        // render.
        renderEngine.pipeline.setAlphaState(strength, view);
        if (view) {
            requestRender();
        }
    }

    /**
     * The callback is installed when the video input is current; otherwise it is kept until
     * initVideoInput makes the video input current.
     */
    public void setFirstFrameRender(Runnable runnable) {
        if(videoInput != null && videoInput == currentInput) {
            GlLog.logInfo("set first frame render");
            videoInput.setFirstFrameCallback(runnable);
        } else {
            GlLog.logInfo("first frame render kept until the video input is current");
            // Only one callback is kept; a later call made before the video input is current
            // replaces it.
            pendingFirstFrame = runnable;
        }
    }

    public void setTextureCallback(QueueItem bind) {
        if(currentInput == textureInput && textureInput != null) {
            // Ignored unless the texture input is current.
            textureInput.replacePending(bind);
        }
    }


	/**
	 * The frame goes to the network first and then to the face detector, both called from the
	 * calling thread.
	 */
	public void processJniFrame(JniByteArray frame, int width, int height, int count) {
		GPUImageNeuralNetwork.getInstance().processJniFrame(frame, width, height);
        FaceDetector.getInstance().detectFromJni(frame, width, height, count);
	}
	public void processFrame(byte[] frame, int width, int height, int count) {
		GPUImageNeuralNetwork.getInstance().processRawFrame(frame, width, height);
		FaceDetector.getInstance().detectFromBytes(frame, width, height, count);
	}

	public void releaseResourcesAsync() {
		GlThreadRunner.post(new ResourceReleaseTask(this));
    }

	public void setOutputScale(float scale) {
        renderEngine.inputHandler.setAlpha(scale);
    }

    public int getSourceInputType() {
        return sourceInputType;
    }

    public void switchSourceInputType(GpuSize size, int sourceInputType) {
        // The crop is redone only when the type changes, with the flag true for type 0; the log
        // line runs either way.
        if (sourceInputType != this.sourceInputType) {
            this.sourceInputType = sourceInputType;
            renderEngine.inputHandler.setCropSquare(size, this.sourceInputType == 0);
        }
        Logger2.verbose("Robin_test","switchSourceInputType size: "+size.toString() +" type: "+sourceInputType +" mSourceInputType: "+this.sourceInputType);
    }
}
