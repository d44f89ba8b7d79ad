package caldaren.vilo.im.gpuimagemodule.newplay.common.ext;

/**
 * Empty holder; the texture enums carry its name as a prefix.
 */
public class FilterExtConstant {
}
