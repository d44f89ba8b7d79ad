package caldaren.vilo.core;

import cartooncam.vilo.im.R;

/**
 * 标识应用资源和参数的常量
 *
 */
public final class AppConstants {

    /**
     * Weather icons by weather code (StickerCoverFactory.getStickerIdRes): weatherIcon1 to
     * weatherIcon6 for codes 1 to 6.
     */
    public final static int weatherIcon1 = R.drawable.weather_1;
    public final static int weatherIcon2 = R.drawable.weather_2;
    public final static int weatherIcon3 = R.drawable.weather_3;
    public final static int weatherIcon4 = R.drawable.weather_4;
    public final static int weatherIcon5 = R.drawable.weather_5;
    public final static int weatherIcon6 = R.drawable.weather_6;

    /**
     * Battery outline drawn by BatteryView.
     */
    public final static int batteryIcon = R.drawable.sticker_battery;

    /**
     * Overlay picture of the three-segment combine filter.
     */
    public final static int threeSegOverlay = R.drawable.three_seg_overlay;

    /**
     * Cover of the default sticker group, shown through a drawable:// uri.
     */
    public final static int defaultGroupCover = R.drawable.default_group_cover;

    /**
     * Blur radius in pixels for BlurImageView.
     */
    public final static int blurRadius = 25;
}
