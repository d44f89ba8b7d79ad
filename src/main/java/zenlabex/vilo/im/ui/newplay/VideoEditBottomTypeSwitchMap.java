/*
 * Gives each EDIT_BOTTOM_TYPE constant a case number for the video editor's switch: N_PA is 1,
 * FILTER 2, WORD_CARD 3, STICKER 4 and MUSIC 5. These numbers differ from EditBottomTypeSwitchMap,
 * where FILTER is 1, so the two tables cannot be swapped.
 */
package zenlabex.vilo.im.ui.newplay;

import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout;

// Ordinal-to-case lookup for switches over EDIT_BOTTOM_TYPE
class VideoEditBottomTypeSwitchMap {
  /**
   * Sized to the enum's constant count so any ordinal can index it. Unlisted constants stay 0.
   */
  static final int[] $SwitchMap$zenlabex$vilo$im$ui$edit$view$layout$EditTabBarLayout$EDIT_BOTTOM_TYPE = new int[EditTabBarLayout.EDIT_BOTTOM_TYPE.values().length];

  static {
    // Each constant is guarded separately, so a NoSuchFieldError for one leaves its entry at 0
    // without stopping the rest.
    try {
      $SwitchMap$zenlabex$vilo$im$ui$edit$view$layout$EditTabBarLayout$EDIT_BOTTOM_TYPE[EditTabBarLayout.EDIT_BOTTOM_TYPE.N_PA.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }

    try {
      $SwitchMap$zenlabex$vilo$im$ui$edit$view$layout$EditTabBarLayout$EDIT_BOTTOM_TYPE[EditTabBarLayout.EDIT_BOTTOM_TYPE.FILTER.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }

    try {
      $SwitchMap$zenlabex$vilo$im$ui$edit$view$layout$EditTabBarLayout$EDIT_BOTTOM_TYPE[EditTabBarLayout.EDIT_BOTTOM_TYPE.WORD_CARD.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }

    try {
      $SwitchMap$zenlabex$vilo$im$ui$edit$view$layout$EditTabBarLayout$EDIT_BOTTOM_TYPE[EditTabBarLayout.EDIT_BOTTOM_TYPE.STICKER.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }

    try {
      $SwitchMap$zenlabex$vilo$im$ui$edit$view$layout$EditTabBarLayout$EDIT_BOTTOM_TYPE[EditTabBarLayout.EDIT_BOTTOM_TYPE.MUSIC.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
  }
}
