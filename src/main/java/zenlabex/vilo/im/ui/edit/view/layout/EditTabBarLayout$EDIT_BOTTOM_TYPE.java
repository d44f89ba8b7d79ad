package zenlabex.vilo.im.ui.edit.view.layout;

/**
 * N_PA means no tab is checked.
 */
public enum EditTabBarLayout$EDIT_BOTTOM_TYPE {
    N_PA,
    FILTER,
    WORD_CARD,
    STICKER,
    MUSIC,
    LOCAL_MUSIC,
    BEAUTY,;
}
