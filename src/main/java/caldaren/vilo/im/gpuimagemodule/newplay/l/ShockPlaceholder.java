package caldaren.vilo.im.gpuimagemodule.newplay.l;

/**
 * Empty class with no members or behaviour.
 */
class ShockPlaceholder {
}
