package re.vilo.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import re.vilo.framework.ui.BaseApplication;

/**
 * Screen size and unit conversions. The screen fields are read from the application's display when
 * the class loads, and again by {@link #initDensity()} and {@link #refresh(Activity)}.
 * <p>
 * "rpx" is a length in the app's design layouts, which are 375 units wide: one rpx is a 375th of the
 * screen width.
 */
public class DensityUtils
{
    /**
     * Width of the design layouts in rpx.
     */
    public static final float DESIGN_WIDTH = 375f;

    public static int screenWidth;
    public static int screenHeight;
    /**
     * screenWidth / screenHeight.
     */
    public static float screenRatio;
    public static float density = 1f;

    static {
        initDensity();
    }

    /**
     * Reads the screen size and density from the application's resources; does nothing before the
     * application exists.
     */
    public static void initDensity() {
        Context context = BaseApplication.getAppContext();
        if (context != null) {
            read(context.getResources().getDisplayMetrics());
        }
    }

    /**
     * Reads the screen size from the activity's display (which knows the real size, without system
     * bars subtracted).
     */
    public static void refresh(Activity activity) {
        if (activity == null) {
            initDensity();
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = activity.getWindowManager();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        read(metrics);
    }

    private static void read(DisplayMetrics metrics) {
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        screenRatio = screenHeight == 0 ? 0f : (float) screenWidth / screenHeight;
        density = metrics.density;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Side of the square render and preview areas: the screen width.
     */
    public static int getScreenSize() {
        return screenWidth;
    }

    /**
     * Height of the (square) video view before the real one is measured.
     */
    public static int getDefaultVideoViewHeight() {
        return screenWidth;
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * density);
    }

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return dpToPx(dp);
        }
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static int toPixels(float dp) {
        return dpToPx(dp);
    }

    public static int rpxToPx(float rpx) {
        return Math.round(rpx * screenWidth / DESIGN_WIDTH);
    }

    public static int getDimensionPixelSize(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static int getDimenPx(Context context, int dimenId) {
        Context c = context != null ? context : BaseApplication.getAppContext();
        return c.getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * Height of the system status bar, 0 when the system defines none.
     */
    public static int getStatusBarHeight() {
        Context context = BaseApplication.getAppContext();
        return context == null ? 0 : statusBarHeight(context.getResources());
    }

    public static int getStatusBarHeight(Activity activity) {
        return activity == null ? getStatusBarHeight() : statusBarHeight(activity.getResources());
    }

    private static int statusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Keeps the screen on while the activity's window is shown (or lets it sleep again).
     */
    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        if (activity == null) {
            return;
        }
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
