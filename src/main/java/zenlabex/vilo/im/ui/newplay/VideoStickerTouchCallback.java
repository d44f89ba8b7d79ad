/*
 * Receives sticker edit callbacks for the video fragment. setEditing only logs. onLayoutChanged
 * stores the pause time in seconds, onEditStart saves the stickers, and onEditEnd resets the
 * playback position to the full video duration.
 */
package zenlabex.vilo.im.ui.newplay;

import zenlabex.vilo.im.ui.edit.view.EditViewCallback;
import re.vilo.framework.log.Logger2;

class VideoStickerTouchCallback implements EditViewCallback {
  final EditNewPlayVideoFragment fragment;

  VideoStickerTouchCallback(EditNewPlayVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void setEditing(boolean isNeedToSaveSticker) {
    Logger2.warning("onBeforeChanged", "the isUserTouch is : " + "onBeforeChanged" + " :" +
        "isNeedToSaveSticker:" + isNeedToSaveSticker);
  }

  @Override
  public void onLayoutChanged(boolean isUserTouch, boolean isNeedPickUpSticker, int currentBtn, int pauseMSTime) {
    Logger2.warning("onAfterChanged", "the isUserTouch is : " + isUserTouch + ", isNeedPickUpSticker is : " +
        isNeedPickUpSticker + ", currentBtn is : " + currentBtn + ", pauseMSTime: " + pauseMSTime);
    // The cast to double comes before the division, so milliseconds keep their fraction: 2500
    // becomes 2.5, not the 2 that integer division would give.
    this.fragment.lastPosition = (double)pauseMSTime / 1000.0D;
  }

  @Override
  public void onEditStart() {
    Logger2.debug("EditNewPlayVideoFragment", "NPAViewTouchCallback:onItemBeginRemove");
    // Saves the stickers with the arguments false and true, labelled "onItemBeginRemove", before
    // an edit begins.
    this.fragment.saveStickers(false, true, "onItemBeginRemove");
  }

  @Override
  public void onEditEnd() {
    this.fragment.setPlaybackPosition(this.fragment.gpuImageContainer.getVideoDuration());
  }
}
