package caldaren.vilo.im.thirdpartymodule.location;

/**
 * 定位监听接口
 */
public interface LocationListener {
}
