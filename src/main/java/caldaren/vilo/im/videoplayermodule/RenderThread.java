/*
 * Runs playback commands for a YuvFilePlayer on its own HandlerThread, reading and writing the
 * player's fields (state, currentIndex, framePosition, frameDuration, frameDts, clock) directly.
 * Message 2 renders one frame and, in that mode, posts 2 again through the player's handler, so
 * continuous playback is a chain of 2 messages that stop, pause and insert-task break by removing
 * the pending 2. Each rendered frame is read through player.decoder, pushed to GPUImageController,
 * converted to I420 and added to a cache whose offset is stored on the frame, and then the clock
 * paces the thread. setBufferSizes must run before rendering, because it allocates the buffers and
 * the conversion parameters.
 */
package caldaren.vilo.im.videoplayermodule;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.temp.AppSettings;

import com.vallaria.common.image.ImageUtils;
import com.vallaria.jni.avffmpeg.YoYoAV;

import java.util.concurrent.Semaphore;

import re.vilo.framework.log.Logger2;

class RenderThread extends HandlerThread implements Handler.Callback {
    final YuvFilePlayer player;

    private byte[] frameBuffer = null;
    private int bufferSize = 0;

    private byte[] i420Buffer = null;
    private int i420Size = 0;
    /**
     * Built once in setBufferSizes and reused for every convertToI420 call.
     */
    double[] convertParams = null;

    RenderThread(YuvFilePlayer player, String name) {
        super(name);
        this.player = player;
    }

    // create video and i420 buffers
    void setBufferSizes(int frameSize, int i420Size) {
        // Each call replaces both buffers, so any frame data held from before is discarded.
        this.bufferSize = frameSize;
        this.frameBuffer = new byte[this.bufferSize];
        this.i420Size = i420Size;
        this.i420Buffer = new byte[this.i420Size];
        // The parameters are taken from the decoder's width and height at this moment, so they
        // only fit frames of that size.
        this.convertParams = YoYoAV.getDataParm(player.decoder.getWidth(), player.decoder.getHeight(), 0,
                0, 0, 0.0, 0.0, false,
                0, 0, 0,
                player.decoder.getWidth() / 2, player.decoder.getHeight() / 2, player.decoder.getWidth(), player.decoder.getHeight(), 4);
    }

    // message codes: 1 start, 2 render frame, 3 stop, 4 pause, 5 seek, 6 prepared,
    // 7 read track data, 8 insert task, 10 thumbnail ready
    @Override
    public boolean handleMessage(Message msg) {
        // For commands 1 through 6, player.state is set to the code of the last command handled.
        // Codes 7, 8 and 10 leave it unchanged.
        switch (msg.what) {
            case 1:
                Logger2.info("GpuImageContainer_YuvFilePlayer", "RENDER_START");
                player.state = 1;
                if (player.handler != null) {
                    // Queues the first render message, which starts the self-reposting render
                    // chain.
                    player.handler.sendEmptyMessage(2);
                }
                break;

            case 3:
                Logger2.info("GpuImageContainer_YuvFilePlayer", "RENDER_STOP");
                player.state = 3;
                if (player.handler != null) {
                    // Drops queued render, seek and pause messages so that none of them runs after
                    // the stop. The frame index is left as it is.
                    player.handler.removeMessages(2);
                    player.handler.removeMessages(5);
                    player.handler.removeMessages(4);
                }
                break;

            case 8:
                Logger2.info("GpuImageContainer_YuvFilePlayer", "RENDER_INSERT_TASK");

                // arg1 selects the task. Only task 1 is acted on: it removes the pending render
                // and then runs the callback on this thread, between two frames.
                int cmd = msg.arg1;
                if (null != msg.obj) {
                    switch (cmd) {
                        case 1:
                            player.handler.removeMessages(2);
                            ((VoidCallback)msg.obj).onDone();
                            break;

                        default:
                            break;
                    }
                }

                break;

            case 7:
                Logger2.info("GpuImageContainer_YuvFilePlayer", "RENDER_GET_TRACK_DATA");
                // msg.obj must be a Semaphore. readTrackData releases it when its work is done.
                readTrackData(msg.arg1, msg.arg2, (Semaphore) msg.obj);
                break;

            case 4:
                Logger2.info("GpuImageContainer_YuvFilePlayer", "RENDER_PAUSE: curDration: " + player.frames[player.currentIndex].getmDuration());
                GPUImageController.stopAll();
                GPUImageController.seek(100L, 10);
                // getSpeed() scaled by 1000 is used below as the position in the frame timeline,
                // both for the listener and for findFrameIndex.
                double speed1 = GPUImageController.getSpeed();

                if (player.handler != null) {
                    player.handler.removeMessages(2);
                }

                if (player.onProgressListener != null) {
                    player.onProgressListener.onProgress(speed1 * 1000.0);
                }
                player.currentIndex = player.findFrameIndex(speed1 * 1000.0, player.frames);
                // Shows the frame found for the paused position. The from value of 5 keeps
                // renderFrame from restarting the render chain.
                updateCurrentFrame();

                player.state = 4;
                break;

            case 6:
                Logger2.info("GpuImageContainer_YuvFilePlayer", "RENDER_PREPARED");
                player.state = 6;
                player.onPreparedListener.onPrepared(player);
                break;

            case 2:
                player.state = 2;
                // A from value of 2 tells renderFrame to post the next render message itself.
                renderFrame(2);
                break;

            case 5:
                GPUImageController.stopAll();
                // arg1 is the target frame index, and arg2 is the value reported to the
                // time-update listener.
                player.currentIndex = msg.arg1;
                updateCurrentFrame();
                if (player.onTimeUpdateListener != null) {
                    player.onTimeUpdateListener.onTimeUpdate(msg.arg2);
                }

                player.state = 5;
                break;

            case 10:
                if (player.onProgressListener != null) {
                    // Posted by loadThumbnail with arg1 0 and the saved thumbnail path in obj.
                    player.onProgressListener.onMessage(msg.arg1, msg.obj.toString());
                }
                break;

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    /**
     * Copies the current frame's fields and resyncs the clock to its DTS before rendering. Because
     * renderFrame advances the index after drawing, seeking to frame k draws frame k and leaves
     * currentIndex at k+1.
     */
    private void updateCurrentFrame() {
        player.framePosition = player.frames[player.currentIndex].getmPosition();
        player.frameDuration = player.frames[player.currentIndex].getmDuration();
        player.frameDts = player.frames[player.currentIndex].getmDTS();

        player.clock.setOffset(player.frameDts);

        renderFrame(5);
    }

    /**
     * Fills the I420 cache for frames from startIndex up to endIndex, clipped to frames.length:
     * start 3 and end 10 with 8 frames reads indexes 3 to 7. The whole range is skipped when every
     * frame in it is already cached. The semaphore is released even after read errors, and nothing
     * happens at all when it is null.
     */
    private void readTrackData(int startIndex, int endIndex, Semaphore semaphore) {
        if (semaphore != null) {
            if (!isFramesCached(startIndex, endIndex)) {
                for (int i = startIndex; i < endIndex && i < player.frames.length; i++) {
                    int ret = player.decoder.readFrameAt(frameBuffer, 0, bufferSize, player.frames[i].getmPosition(), player.frames[i].getmDuration(), player.frames[i].getmDTS());
                    Logger2.info("GpuImageContainer_YuvFilePlayer", "mDuration " + player.frames[i].getmDuration() + ", mPTS " + player.frames[i].getmPTS()
                            + ", ret " + ret + ", mBufSize " + bufferSize + ", postion " + player.framePosition + ", rotation " + player.frames[i].getmRotate()
                            + ", isFlipHorizontal " + player.frames[i].ismFlipHorizontal() + "  curFrameDuration: " + player.frameDuration
                            + ", totalDuration: " + player.frames[player.frames.length - 1].getmDuration() + "  , DTS: " + player.frames[i].getmDTS());

                    if (ret > 0 && player.frames[i].getYuvCachePosition() == -1) {
                        convertAndCache(frameBuffer, i);
                    } else {
                        Logger2.error("GpuImageContainer_YuvFilePlayer", "readFileData read err");
                    }
                }
            }
            semaphore.release();
        }
    }

    /**
     * Returns true for an empty range, where startIndex >= endIndex.
     */
    public boolean isFramesCached(int startIndex, int endIndex) {
        boolean isAllCached = true;
        for (int i = startIndex; i < endIndex && i < player.frames.length; i++) {
            if (player.frames[i].getYuvCachePosition() == -1) {
                isAllCached = false;
                break;
            }
        }
        return isAllCached;
    }

    /**
     * A successful conversion stores the cache offset on the frame, which marks it cached because
     * -1 means uncached. A failed conversion leaves -1, so a later pass tries again.
     */
    private void convertAndCache(byte[] data, int frameIndex) {
        int ret = YoYoAV.getYoYoAV().convertToI420(data, convertParams, i420Buffer);
        if (ret < 0) {
            Logger2.error("GpuImageContainer_YuvFilePlayer", "convertToI420 error");
        } else {
            int offset = YoYoAV.getYoYoAV().cdCacheAddFileSyn(i420Buffer, 0, i420Buffer.length);
            player.frames[frameIndex].setYuvCachePosition(offset);
        }
    }

    /**
     * Saves each thumbnail key at most once, using player.metadata as the record. The image is
     * taken from frameBuffer, so this must follow a read of the matching frame.
     */
    private void loadThumbnail(String thumbnailKey) {
        if (!player.metadata.containsKey(thumbnailKey)) {
            String dstPath = MediaFileSystem.getVideoThumbPath(AppSettings.getInstance().getName(), thumbnailKey);
            ImageUtils.saveThumbnail(frameBuffer, player.videoWidth, player.videoHeight, 100, 100, dstPath);
            player.metadata.put(thumbnailKey, dstPath);

            if (null != player.handler) {
                player.handler.sendMessage(player.handler.obtainMessage(10, 0, -1, dstPath));
            }
        }
    }

    private void renderFrame(int from) {
        // Reads the current frame into frameBuffer. The thumbnail and cache steps below run even
        // when this read fails.
        int ret = player.decoder.readFrameAt(frameBuffer, 0, bufferSize, player.framePosition, player.frameDuration, player.frameDts);
        if (ret > 0) {
            // The flag is true for every index from 1 to frameCount-1 and false at index 0.
            boolean isLastFrame = (player.currentIndex > 0 && player.currentIndex < player.frameCount);
            GPUImageController.pushBytesWithFlag(frameBuffer, player.frames[player.currentIndex].getmDuration() / 1000.0, isLastFrame);
        }

        loadThumbnail(player.frames[player.currentIndex].mThumbnailKey);
        if (player.frames[player.currentIndex].getYuvCachePosition() == -1) {
            convertAndCache(frameBuffer, player.currentIndex);
        }

        // Once the index reaches frameCount, onErrorListener is notified, and the view's listener
        // treats that as completion. If player.rendering is set, playback wraps to frame 0 with
        // the clock restarted, and it keeps running only in render-chain mode.
        if (player.currentIndex >= player.frameCount) {
            Logger2.info("GpuImageContainer_YuvFilePlayer", "play  over~");
            if (player.handler != null) {
                player.handler.removeMessages(2);
            }

            player.onErrorListener.onError(player);

            if (player.rendering) {
                player.currentIndex = 0;
                player.framePosition = player.frames[player.currentIndex].getmPosition();
                player.frameDuration = player.frames[player.currentIndex].getmDuration();
                player.frameDts = player.frames[player.currentIndex].getmDTS();

                player.clock.start();
                player.clock.setOffset(player.frameDts);

                if (null != player.handler && from == 2) {
                    player.handler.sendEmptyMessage(2);
                }
            }
        } else {
            // Advancing to currentIndex+1 needs frames to hold an entry at index frameCount.
            player.currentIndex++;
            player.framePosition = player.frames[player.currentIndex].getmPosition();
            player.frameDuration = player.frames[player.currentIndex].getmDuration();
            player.frameDts = player.frames[player.currentIndex].getmDTS();
            // Progress is reported only in render-chain mode: the duration of the frame just
            // drawn, plus the frame index at the controller's current time.
            if (!(player.onProgressListener == null || from != 2)) {
                double speed = GPUImageController.getSpeed();
                int position = player.findFrameIndex(speed * 1000.0, player.frames);
                player.onProgressListener.onProgressDetail(player.frames[player.currentIndex - 1].getmDuration(), position);
            }

            if (null != player.handler && from == 2) {
                player.handler.sendEmptyMessage(2);
            }

            // A single-frame render from a seek or pause must not leave a queued render that would
            // resume playback.
            if (null != player.handler && from == 5) {
                player.handler.removeMessages(2);
            }
        }

        if (player.currentIndex == 0 || player.currentIndex == 1) {
            Logger2.error("GpuImageContainer_YuvFilePlayer", "index = " + player.currentIndex + " , mTimeSync seek curDts:" + player.frameDts);
            // The first two frames always pin the clock to frame 0's DTS.
            player.clock.setOffset(player.frames[0].getmDTS());
        }

        // A gap in file positions between consecutive frames, such as 41 followed by 57, resyncs
        // the clock to the new frame's DTS. The last frame is excluded.
        if (player.currentIndex > 0 && player.currentIndex + 1 < player.frames.length && (player.frames[player.currentIndex - 1].getmPosition() + 1) != player.frames[player.currentIndex].getmPosition()) {
            Logger2.error("GpuImageContainer_YuvFilePlayer", "index: " + player.currentIndex + " ,mTimeSync seek curDts:" + player.frameDts);
            player.clock.setOffset(player.frameDts);
        }

        // Blocks this thread until the clock reaches the frame's time, which paces playback. Other
        // commands wait in the queue until it returns.
        player.clock.waitForFrame(player.frames[player.currentIndex], false);
    }
}
