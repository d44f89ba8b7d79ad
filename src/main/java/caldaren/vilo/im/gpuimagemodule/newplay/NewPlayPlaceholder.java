/*
 * Empty package-private class with no fields or methods.
 */
package caldaren.vilo.im.gpuimagemodule.newplay;

class NewPlayPlaceholder {
}
