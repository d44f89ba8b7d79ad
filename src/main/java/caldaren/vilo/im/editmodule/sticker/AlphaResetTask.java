/*
 * Runnable that hides both side icons of the handler's sticker by setting their alpha to 0; the
 * drag handler posts it on release.
 */
package caldaren.vilo.im.editmodule.sticker;

class AlphaResetTask implements Runnable {
    final StickerGestureHandler handler;

    AlphaResetTask(StickerGestureHandler handler) {
        this.handler = handler;
    }

  @Override
  public void run() {
     handler.sticker.leftIcon.setAlpha(0.0F);
      handler.sticker.rightIcon.setAlpha(0.0F);
  }
}
