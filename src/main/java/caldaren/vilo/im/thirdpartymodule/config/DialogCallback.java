/*
 * Host-supplied hooks that DialogHelper calls to show and dismiss dialogs. The type, length and
 * params values pass through unchanged.
 */
package caldaren.vilo.im.thirdpartymodule.config;

import android.content.Context;

/**
 * 弹窗显示消失回调
 */
public interface DialogCallback {

    /**
     * 显示弹窗回调接口
     */
    void showDialog(Context context, int type, String message, int length, DialogParams params);

    void dismissDialog(Context context);
}
