/*
 * Declares an empty package-private class with no fields or methods.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker2;

class Placeholder {
}
