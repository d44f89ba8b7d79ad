package caldaren.vilo.core;

import cartooncam.vilo.im.R;

/**
 * 标识字符串资源的常量
 *
 */
public final class StringRes {

    /**
     * Message of a failed billing operation (GooglePayHelper).
     */
    public final static int operationFailed = R.string.operation_failed;
}
