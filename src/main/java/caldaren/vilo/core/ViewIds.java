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
     * Views of the sticker cover layouts (StickerCoverFactory). A (decor, the part captured) and j
     * (title) are in every cover, and so are the edit icons c, v and x, which the factory hides.
     */
    public final static int A = R.id.cover_decor;
    public final static int j = R.id.cover_title;
    public final static int c = R.id.cover_icon_c;
    public final static int v = R.id.cover_icon_v;
    public final static int x = R.id.cover_icon_x;
    public final static int b = R.id.cover_battery;
    public final static int f = R.id.cover_city;
    public final static int k = R.id.cover_day;
    public final static int o = R.id.cover_weather_icon;
    public final static int p = R.id.cover_location;
    public final static int r = R.id.cover_separator;
    public final static int s = R.id.cover_day_th;
    public final static int t = R.id.cover_sub;
    public final static int u = R.id.cover_ampm;
    public final static int z = R.id.cover_temperature;
    public final static int B = R.id.cover_weather_image;
    public final static int C = R.id.cover_weekday_short;
    public final static int D = R.id.cover_weekday;
}
