package caldaren.vilo.core;

import cartooncam.vilo.im.R;

/**
 * 标识view id的常量
 *
 */
public final class ViewIds {

    /**
     * Scenario sticker views. The sticker classes compare View.getId() with these in their click
     * and checked-change handlers.
     */
    public final static int checkBox = R.id.sticker_check_box;
    public final static int trackCheckBox = R.id.sticker_track_check_box;
    public final static int bubbleActionView = R.id.sticker_bubble_action;
    public final static int moveHandle = R.id.sticker_move_handle;
    public final static int scaleHandle = R.id.sticker_scale_handle;
    public final static int rotateHandle = R.id.sticker_rotate_handle;
    public final static int scaleRotateHandle = R.id.sticker_scale_rotate_handle;
    public final static int deleteBtn = R.id.sticker_delete_btn;
    public final static int stickerBody = R.id.sticker_body;
    public final static int stickerContent = R.id.sticker_content;
    public final static int stickerLabel = R.id.sticker_label;
    public final static int editTextBtn = R.id.sticker_edit_text_btn;
    public final static int editIconBtn = R.id.sticker_edit_icon_btn;
    public final static int editLabelBtn = R.id.sticker_edit_label_btn;
    public final static int doneBtn = R.id.sticker_done_btn;

    /**
     * Text views of the toast layouts CameraLayouts.toastLayout and CameraLayouts.topToastLayout.
     */
    public final static int toastIcon = R.id.toast_icon;
    public final static int toastText = R.id.toast_text;

    /**
     * Views of CameraLayouts.cameraContainer.
     */
    public final static int cameraRoot = R.id.camera_root;
    public final static int focusImage = R.id.focus_image;
    public final static int blurImage = R.id.blur_image;

    /**
     * Views of the sticker cover layouts (StickerCoverFactory). coverDecor (the part captured) and
     * coverTitle are in every cover, and so are the edit icons coverIconC, coverIconV and
     * coverIconX, which the factory hides.
     */
    public final static int coverDecor = R.id.cover_decor;
    public final static int coverTitle = R.id.cover_title;
    public final static int coverIconC = R.id.cover_icon_c;
    public final static int coverIconV = R.id.cover_icon_v;
    public final static int coverIconX = R.id.cover_icon_x;
    public final static int coverBattery = R.id.cover_battery;
    public final static int coverCity = R.id.cover_city;
    public final static int coverDay = R.id.cover_day;
    public final static int coverWeatherIcon = R.id.cover_weather_icon;
    public final static int coverLocation = R.id.cover_location;
    public final static int coverSeparator = R.id.cover_separator;
    public final static int coverDayTh = R.id.cover_day_th;
    public final static int coverSub = R.id.cover_sub;
    public final static int coverAmPm = R.id.cover_ampm;
    public final static int coverTemperature = R.id.cover_temperature;
    public final static int coverWeatherImage = R.id.cover_weather_image;
    public final static int coverWeekdayShort = R.id.cover_weekday_short;
    public final static int coverWeekday = R.id.cover_weekday;
}
