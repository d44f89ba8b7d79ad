/*
 * Receives sticker actions and relays them to the StickerLayout. Most of them clear its overlay
 * and forward to the layout's eventListener when one is set. A drag removes the sticker and hands
 * its item to GPUImageController. When scaling ends, one-shot guides are shown or hidden, tracked
 * as flags read and set through StickerBase.
 */
package caldaren.vilo.im.editmodule.sticker;

import caldaren.vilo.im.editmodule.sticker.specialSticker.ScenarioSpecialSticker;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.takevideomodule.model.ReLocationInfo;

class StickerLayoutRelay implements StickerActionListener {
    final StickerLayout layout;

    StickerLayoutRelay(StickerLayout layout) {
        this.layout = layout;
    }

  @Override
  public void onStickerSelected(ScenarioSticker sticker) {
      // The overlay is cleared and listeners are told before the layout marks this sticker
      // selected.
      layout.clearOverlay();
      if (layout.eventListener != null) {
          layout.eventListener.onStickersChanged();
      }

      layout.selectSticker(sticker);
  }

  @Override
  public void onStickerRotated(float rawY, ScenarioSticker sticker) {
      sticker.bringToFront();
      if (layout.eventListener != null) {
          layout.eventListener.onStickerDragged(rawY);
      }

  }

  @Override
  public void onStickerScaled(ScenarioSticker sticker, float y, boolean scaledUp, boolean moved) {
      if (layout.eventListener != null) {
          // A true result from the listener clears the overlay.
          boolean dropped = layout.eventListener.onStickerDropped(sticker, y, scaledUp);
          if (dropped) {
              layout.clearOverlay();
          }
      }

      // One-shot: for an editable word card moved after the drag guide, this hides the guide and
      // sets the flag, so the branch is skipped afterwards.
      if (moved && StickerBase.isFlagSet("has_already_show_drag_to_the_target_guide") && sticker.isEditable() && (sticker.isWordCard()) &&
              !StickerBase.isFlagSet("has_already_show_click_playbutton_tracking_guide")) {
          if (layout.eventListener != null) {
              layout.eventListener.onGuideVisibilityChanged(false);
          }
          StickerBase.setFlag("has_already_show_click_playbutton_tracking_guide", true);
      }

      // Same one-shot pattern for editable cards that are not word cards, except that the guide is
      // shown.
      if (moved && StickerBase.isFlagSet("has_already_show_drag_to_the_target_sticker") && sticker.isEditable() && !(sticker.isWordCard()) &&
              !StickerBase.isFlagSet("has_already_show_click_playbutton_tracking_sticker")) {
          if (layout.eventListener != null) {
              layout.eventListener.onGuideVisibilityChanged(true);
          }
          StickerBase.setFlag("has_already_show_click_playbutton_tracking_sticker", true);
      }

  }

  @Override
  public void onStickerDragged(ScenarioSticker sticker) {
      sticker.stopAnimator();
      // The view is removed from the layout before its item, if any, goes to GPUImageController.
      layout.removeView(sticker);
      if (sticker.getItem() != null) {
          GPUImageController.setItem(sticker.getItem());
      }

      layout.clearOverlay();
  }

  @Override
  public void onEmptyAreaClick() {
      layout.clearOverlay();
  }

  @Override
  public void onStickerDeleted(ScenarioSticker sticker) {
      layout.clearOverlay();
  }

  @Override
  public void onStickerTextChanged(ScenarioSticker sticker, String stickerText) {
      if (layout.eventListener != null) {
          layout.eventListener.onStickerLabelChanged(sticker, stickerText);
      }

  }

  @Override
  public void onSpecialStickerChanged(ScenarioSpecialSticker sticker, String stickerText, ReLocationInfo locationInfo) {
      if (layout.eventListener != null) {
          layout.eventListener.onSpecialStickerChanged(sticker, stickerText, locationInfo);
      }
  }

  @Override
  public void onTouchEnd() {
      // Unlike the other callbacks, this one and onTouchStart have no null check, so eventListener
      // must be set before touches start or end.
      layout.eventListener.onGuideShown();
  }

  @Override
  public void onTouchStart() {
      layout.eventListener.onGuideHidden();
  }
}
