/*
 * Static dialog entry points that all funnel into the String-message overload. A resource ID is
 * resolved to text, and a missing duration is derived from the type. The call then goes to the
 * DialogCallback in the current ThirdPartyModule config. With no callback set, both show and
 * dismiss do nothing.
 */
package caldaren.vilo.im.thirdpartymodule.config;

import android.content.Context;

/**
 * 弹窗公开入口
 */
@SuppressWarnings("WeakerAccess")
public class DialogHelper {

    /**
     * 显示弹窗接口
     */
    public static void showDialog(
            Context context,
            int type,
            int resId) {
        showDialog(context, type, resId, resolveDuration(type), null);
    }

    /**
     * 显示弹窗接口
     */
    public static void showDialog(
            Context context,
            int type,
            int resId,
            DialogParams params) {
        showDialog(context, type, resId, resolveDuration(type), params);
    }

    /**
     * 显示弹窗接口
     */
    public static void showDialog(
            Context context,
            int type,
            int resId,
            int duration,
            DialogParams params) {
        // Resolves resId through the context's resources before the callback check. So context
        // must be non-null and resId a valid string resource, even when no callback is set.
        showDialog(context, type, context.getResources().getString(resId), duration, params);
    }

    /**
     * 显示弹窗接口
     */
    public static void showDialog(
            Context context,
            int type,
            String message,
            int length,
            DialogParams params) {
        DialogCallback callback = ThirdPartyModule.getConfig().dialogCallback;
        if (callback != null) {
            callback.showDialog(context, type, message, length, params);
        }
    }

    /**
     * 消失弹窗接口
     */
    public static void dismissDialog(Context context) {
        DialogCallback callback = ThirdPartyModule.getConfig().dialogCallback;
        if (callback != null) {
            callback.dismissDialog(context);
        }
    }

    // 类型3使用长时长,其余使用短时长
    private static int resolveDuration(int type) {
        // Example: type 3 yields 30, and any other type, such as 0 or 1, yields 2. The result is
        // passed to the callback as length without change.
        return type == 3 ? 30 : 2;
    }

}
