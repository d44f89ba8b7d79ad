package caldaren.vilo.core;

import cartooncam.vilo.im.R;

/**
 * 标识相机模块布局的常量
 *
 */
public final class CameraLayouts {

    /**
     * Inflated into CameraContainer; holds ViewIds.cameraRoot, focusImage and blurImage.
     */
    public final static int cameraContainer = R.layout.camera_container;

    /**
     * Toasts of the scenario stickers: the text view is ViewIds.toastIcon and ViewIds.toastText.
     */
    public final static int toastLayout = R.layout.sticker_track_toast;
    public final static int topToastLayout = R.layout.sticker_top_toast;

    /**
     * Sticker covers (StickerCoverFactory). k d g n h i show weather codes 1 to 6, the others one
     * scenario sticker type each.
     */
    public final static int k = R.layout.sticker_cover_weather_1;
    public final static int d = R.layout.sticker_cover_weather_2;
    public final static int g = R.layout.sticker_cover_weather_3;
    public final static int n = R.layout.sticker_cover_weather_4;
    public final static int h = R.layout.sticker_cover_weather_5;
    public final static int i = R.layout.sticker_cover_weather_6;
    public final static int f = R.layout.sticker_cover_location;
    public final static int o = R.layout.sticker_cover_time_ampm;
    public final static int c = R.layout.sticker_cover_battery;
    public final static int j = R.layout.sticker_cover_speed;
    public final static int r = R.layout.sticker_cover_time_location;
    public final static int s = R.layout.sticker_cover_time_date;
    public final static int e = R.layout.sticker_cover_calendar;
    public final static int q = R.layout.sticker_cover_weekday;
    public final static int b = R.layout.sticker_cover_month_day;
    public final static int p = R.layout.sticker_cover_weekday_weather;
    public final static int t = R.layout.sticker_cover_clock;
    public final static int m = R.layout.sticker_cover_weather_date;
    public final static int l = R.layout.sticker_cover_city_weather;
    public final static int v = R.layout.sticker_cover_month_weather;
}
