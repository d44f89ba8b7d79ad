/*
 * Package-private class with no members and no behavior.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.shock;

class ShockPlaceholder {
}
