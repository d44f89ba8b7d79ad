/*
 * Handles drag-and-drop and swipe-dismiss in the clip list, keeping the GPU picture input and the
 * container's player in step. List positions include header rows, so each handler subtracts
 * LiveRecycleAdapter.headCount to get a clip index. A drag starts in onItemDragSelected, which
 * detaches the time and progress listeners, records whether playback was running, pauses, and
 * seeks to the dragged clip's shot time. onItemClear reattaches those listeners.
 * onItemCompleteMove then either swaps clips and restarts playback, or resumes playback if it was
 * running before the drag. A dismiss removes the clip, rebuilds the frames and plays again from
 * time zero.
 */
package zenlabex.vilo.im.ui.edit.view;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.videoplayermodule.OnProgressListener;
import caldaren.vilo.im.videoplayermodule.OnTimeUpdateListener;

import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.edit.filterlist.LiveRecycleAdapter;
import zenlabex.vilo.im.ui.edit.view.customView.liveRecyclerView.ItemDragListener;

import re.vilo.framework.log.Logger2;

public class ClipTouchCallback implements
        ItemDragListener {

    /**
     * Shared with the container's other listeners; these handlers read and write its player, shot
     * times and playingBeforeDrag.
     */
    final GpuImageContainer container;

    ClipTouchCallback(GpuImageContainer container) {
        this.container = container;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Changes nothing during the drag; clips are swapped only in onItemCompleteMove.
        return false;
    }

    @Override
    public boolean onItemCompleteMove(int fromPosition, int toPosition) {
        Logger2.verbose("GpuImageContainer", "NPAViewTouchCallback:onItemCompleteMove, fromPosition:" + fromPosition + "  toPosition:" + toPosition);
        // For example, with headCount 1, list positions 3 and 1 become clip indexes 2 and 0.
        fromPosition = fromPosition - LiveRecycleAdapter.headCount;
        toPosition = toPosition - LiveRecycleAdapter.headCount;

        // A negative index means a header row and equal indexes mean the clip was dropped in
        // place; both cases take the else branch.
        if (fromPosition >= 0 && toPosition >= 0 && fromPosition != toPosition) {
            // 先交换位置
            GPUImageController.getPictureInput().swap(fromPosition, toPosition);
            // 重置GPUImage
            GPUImageController.stopRecording();
            // 更新ClipView
            container.revalidatePlayerFrames();
            // 更新状态
            container.seekToStartAndPlay();
        } else {
            Logger2.verbose("GpuImageContainer", "NPAViewTouchCallback:onItemCompleteMove, no move");
            // playingBeforeDrag was set in onItemDragSelected, so playback resumes only if it was
            // running when the drag began.
            if (container.playingBeforeDrag) {
                container.playIfReady();
            }
        }
        return false;
    }

    @Override
    public void onItemDismiss(int position) {
        Logger2.verbose("GpuImageContainer", "NPAViewTouchCallback:onItemDismiss: " + position);

        YoYoAgent.sendEvent(21603);

        //remove select items
        position = position - LiveRecycleAdapter.headCount;
        GPUImageController.getPictureInput().remove(position);

        GPUImageController.stopRecording();

        if (container.clipListCallback != null) {
            // Passes the clip count read after removal, not the dismissed index; for example,
            // dismissing one of 4 clips reports 3.
            container.clipListCallback.onItemDismissed(GPUImageController.getPictureInput().getPictures().size());
        }
        container.revalidatePlayerFrames();

        if (container.editViewCallback != null) {
            container.editViewCallback.onEditEnd();
        }
        container.seekTo(0, false);
        container.playIfReady();
    }

    @Override
    public void onItemDragSelected(int position) {
        // here start drag

        Logger2.verbose("GpuImageContainer", "NPAViewTouchCallback:onItemDragSelected: " + position);
        // The clip index, used to pick the shot time to seek to.
        int clipPosition = position - LiveRecycleAdapter.headCount;

        // Detached until onItemClear puts the container's listeners back.
        container.videoPlayer.setOnTimeUpdateListener((OnTimeUpdateListener) null);
        container.videoPlayer.setOnProgressListener((OnProgressListener) null);
        if (container.editViewCallback != null) {
            container.editViewCallback.onEditStart();
        }
        // Must be read before pause, which stops playback and so would change what isPlaying
        // reports.
        container.playingBeforeDrag = container.isPlaying();
        container.pause(false);

        // Receives the clip index, with header rows excluded.
        seekToForDrag(clipPosition);
    }

    @Override
    public void onItemClear(int position) {
        // here end drag
        Logger2.verbose("GpuImageContainer", "NPAViewTouchCallback:onItemClear: " + position);
        position = position - LiveRecycleAdapter.headCount;
        container.videoPlayer.setOnTimeUpdateListener(container.timeUpdateListener);
        container.videoPlayer.setOnProgressListener(container.progressListener);
    }

    /**
     * Indexes past the end of shotTimes are clamped to the last entry; for example, position 5
     * with 3 shot times uses index 2. The video player receives the value multiplied by 1000 and
     * truncated, so 1.2345 becomes 1234, while audio receives the raw value.
     */
    private void seekToForDrag(int position) {
        Logger2.verbose("GpuImageContainer", "NPAViewTouchCallback:seekToForDrag:position:" + position);

        // Audio is paused first so it stays silent while both players are moved to the same shot
        // time.
        container.audioLogic.pause();
        int p = position;
        if (p >= container.shotTimes.length) {
            Logger2.error("GpuImageContainer", "NPAViewTouchCallback:seek to position: " + position + " shot time array length: " + container.shotTimes.length + " models size: " + GPUImageController.getPictureInput().getModels().length);
            p = container.shotTimes.length - 1;
        }
        int time = (int) (container.shotTimes[p] * 1000.0);
        Logger2.verbose("GpuImageContainer", "NPAViewTouchCallback:seekToForDrag, the seekTo time is : " + time);
        container.videoPlayer.seekTo(time);
        container.audioLogic.seekTo(container.shotTimes[p]);
        Logger2.verbose("GpuImageContainer", "NPAViewTouchCallback:seekToForDrag seekTo over");
    }
}
