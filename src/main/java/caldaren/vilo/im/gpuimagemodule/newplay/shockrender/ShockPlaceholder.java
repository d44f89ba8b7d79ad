/*
 * Declares an empty package-private class with no members.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.shockrender;

class ShockPlaceholder {
}
