package caldaren.vilo.core;

import cartooncam.vilo.im.R;

/**
 * 标识维度常量
 *
 */
public final class DimenResIds {

    /**
     * Fixed integer ids, read by name elsewhere; keep these literal values unchanged.
     */
    public final static int dimenIdA = 2131165420;
    public final static int dimenIdB = 2131165421;
    public final static int dimenIdC = 2131165533;

    /**
     * Toast texts of the bubble sticker's tracking check box.
     */
    public final static int trackOnHint = R.string.track_on_hint;
    public final static int trackOffHint = R.string.track_off_hint;
}
