package caldaren.vilo.im.editmodule.sticker;

import caldaren.vilo.im.editmodule.sticker.specialSticker.ScenarioSpecialSticker;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.takevideomodule.model.ReLocationInfo;

/**
 * Relays sticker events to the layout and its listener. Most callbacks skip the listener when it
 * is null.
 */
class StickerLayoutRelay implements StickerActionListener {
    final StickerLayout layout;

    StickerLayoutRelay(StickerLayout layout) {
        this.layout = layout;
    }

  @Override
  public void onStickerSelected(ScenarioSticker sticker) {
      layout.notifyChanged();
      if (layout.listener != null) {
          layout.listener.onStickersChanged();
      }

      // Observers are notified before the selection itself changes.
      layout.selectSticker(sticker);
  }

  @Override
  public void onStickerRotated(float rawY, ScenarioSticker sticker) {
      sticker.bringToFront();
      if (layout.listener != null) {
          layout.listener.onStickerDragged(rawY);
      }

  }

  @Override
  public void onStickerScaled(ScenarioSticker sticker, float y, boolean scaledUp, boolean moved) {
      if (layout.listener != null) {
          // notifyChanged runs only when the listener reports the drop as taking effect.
          boolean dropped = layout.listener.onStickerDropped(sticker, y, scaledUp);
          if (dropped) {
              layout.notifyChanged();
          }
      }

      // Only after a real move, and only once: the play-button flag is set here, so later moves
      // skip this branch. Word cards pass false, other stickers pass true.
      if (moved && StickerBase.isFlagSet("has_already_show_drag_to_the_target_guide") && sticker.isEditable() && (sticker.isWordCard()) &&
              !StickerBase.isFlagSet("has_already_show_click_playbutton_tracking_guide")) {
          if (layout.listener != null) {
              layout.listener.onGuideVisibilityChanged(false);
          }
          StickerBase.setFlag("has_already_show_click_playbutton_tracking_guide", true);
      }

      if (moved && StickerBase.isFlagSet("has_already_show_drag_to_the_target_sticker") && sticker.isEditable() && !(sticker.isWordCard()) &&
              !StickerBase.isFlagSet("has_already_show_click_playbutton_tracking_sticker")) {
          if (layout.listener != null) {
              layout.listener.onGuideVisibilityChanged(true);
          }
          StickerBase.setFlag("has_already_show_click_playbutton_tracking_sticker", true);
      }

  }

  @Override
  public void onStickerDragged(ScenarioSticker sticker) {
      // Released before its view is removed; the model item is then handed to GPUImageController.
      sticker.release();
      layout.removeView(sticker);
      if (sticker.getModelItem() != null) {
          GPUImageController.setItem(sticker.getModelItem());
      }

      layout.notifyChanged();
  }

  @Override
  public void onEmptyAreaClick() {
      layout.notifyChanged();
  }

  @Override
  public void onStickerDeleted(ScenarioSticker sticker) {
      layout.notifyChanged();
  }

  @Override
  public void onStickerTextChanged(ScenarioSticker sticker, String stickerText) {
      if (layout.listener != null) {
          layout.listener.onStickerLabelChanged(sticker, stickerText);
      }

  }

  @Override
  public void onSpecialStickerChanged(ScenarioSpecialSticker sticker, String stickerText, ReLocationInfo locationInfo) {
      if (layout.listener != null) {
          layout.listener.onSpecialStickerChanged(sticker, stickerText, locationInfo);
      }
  }

  @Override
  public void onTouchEnd() {
      layout.listener.onGuideShown();
  }

  @Override
  public void onTouchStart() {
      layout.listener.onGuideHidden();
  }
}
