/*
 * Gives each EDIT_BOTTOM_TYPE constant a small case number so a switch can branch on a plain int:
 * FILTER is 1, WORD_CARD 2, STICKER 3 and MUSIC 4. The array is filled once, when the class is
 * first loaded.
 */
package zenlabex.vilo.im.ui.newplay;

import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout;

// Ordinal-to-case lookup for switches over EDIT_BOTTOM_TYPE
class EditBottomTypeSwitchMap {
  /**
   * The array is sized to values().length, so every ordinal is a valid index. Constants not listed
   * below keep Java's default 0, which selects no numbered case.
   */
  static final int[] $SwitchMap$zenlabex$vilo$im$ui$edit$view$layout$EditTabBarLayout$EDIT_BOTTOM_TYPE = new int[EditTabBarLayout.EDIT_BOTTOM_TYPE.values().length];

  static {
    // Each assignment has its own NoSuchFieldError catch. If one constant is absent from the enum
    // at run time, only that entry stays 0 and the remaining entries are still filled.
    try {
      $SwitchMap$zenlabex$vilo$im$ui$edit$view$layout$EditTabBarLayout$EDIT_BOTTOM_TYPE[EditTabBarLayout.EDIT_BOTTOM_TYPE.FILTER.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }

    try {
      $SwitchMap$zenlabex$vilo$im$ui$edit$view$layout$EditTabBarLayout$EDIT_BOTTOM_TYPE[EditTabBarLayout.EDIT_BOTTOM_TYPE.WORD_CARD.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }

    try {
      $SwitchMap$zenlabex$vilo$im$ui$edit$view$layout$EditTabBarLayout$EDIT_BOTTOM_TYPE[EditTabBarLayout.EDIT_BOTTOM_TYPE.STICKER.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }

    try {
      $SwitchMap$zenlabex$vilo$im$ui$edit$view$layout$EditTabBarLayout$EDIT_BOTTOM_TYPE[EditTabBarLayout.EDIT_BOTTOM_TYPE.MUSIC.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
  }
}
