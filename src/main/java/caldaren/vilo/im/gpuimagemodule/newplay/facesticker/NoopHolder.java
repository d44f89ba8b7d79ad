/*
 * Declares an empty package-private class with no fields or methods.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.facesticker;

class NoopHolder {
}
