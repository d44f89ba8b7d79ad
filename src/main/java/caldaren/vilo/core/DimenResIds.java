package caldaren.vilo.core;

import cartooncam.vilo.im.R;

/**
 * 标识维度常量
 *
 */
public final class DimenResIds {

    /**
     * Literal ids of R.string.track_off_hint, track_on_hint and sticker_reserved_hint, pinned in
     * public.xml; keep these literal values unchanged.
     */
    public final static int trackOffHintId = 2131165420;
    public final static int trackOnHintId = 2131165421;
    public final static int stickerReservedHintId = 2131165533;

    /**
     * Toast texts of the bubble sticker's tracking check box.
     */
    public final static int trackOnHint = R.string.track_on_hint;
    public final static int trackOffHint = R.string.track_off_hint;
}
