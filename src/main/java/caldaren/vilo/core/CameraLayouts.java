/*
 * Resource ids of the layouts the camera module inflates: the container that holds the preview,
 * the focus image and the blur image, the two toasts that scenario stickers show, and the sticker
 * cover layouts. StickerCoverFactory picks a cover either by weather code or by scenario sticker
 * type. Only constants are declared here, and no code in this class inflates or checks them.
 */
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
    /**
     * Second toast layout. It holds the same ViewIds.toastIcon and ViewIds.toastText views as
     * toastLayout, so one lookup by those ids fills either toast.
     */
    public final static int topToastLayout = R.layout.sticker_top_toast;

    /**
     * Sticker covers (StickerCoverFactory). weatherCover1 to weatherCover6 show weather codes 1 to
     * 6, the others one scenario sticker type each.
     */
    public final static int weatherCover1 = R.layout.sticker_cover_weather_1;
    public final static int weatherCover2 = R.layout.sticker_cover_weather_2;
    public final static int weatherCover3 = R.layout.sticker_cover_weather_3;
    public final static int weatherCover4 = R.layout.sticker_cover_weather_4;
    public final static int weatherCover5 = R.layout.sticker_cover_weather_5;
    public final static int weatherCover6 = R.layout.sticker_cover_weather_6;
    /**
     * From here on, each cover belongs to one scenario sticker type rather than to a weather code.
     * Like the weather covers, each one contains ViewIds.coverDecor, which is the part captured,
     * and coverTitle.
     */
    public final static int locationCover = R.layout.sticker_cover_location;
    public final static int timeAmPmCover = R.layout.sticker_cover_time_ampm;
    public final static int batteryCover = R.layout.sticker_cover_battery;
    public final static int speedCover = R.layout.sticker_cover_speed;
    public final static int timeLocationCover = R.layout.sticker_cover_time_location;
    public final static int timeDateCover = R.layout.sticker_cover_time_date;
    public final static int calendarCover = R.layout.sticker_cover_calendar;
    public final static int weekdayCover = R.layout.sticker_cover_weekday;
    public final static int monthDayCover = R.layout.sticker_cover_month_day;
    public final static int weekdayWeatherCover = R.layout.sticker_cover_weekday_weather;
    public final static int clockCover = R.layout.sticker_cover_clock;
    public final static int weatherDateCover = R.layout.sticker_cover_weather_date;
    public final static int cityWeatherCover = R.layout.sticker_cover_city_weather;
    public final static int monthWeatherCover = R.layout.sticker_cover_month_weather;
}
