package caldaren.vilo.im.thirdpartymodule.location;

/**
 * 定位回调接口
 */
public interface LocationCallback {
}
