/*
 * Holds the single manager, created when this class is first initialized.
 */
package caldaren.vilo.im.gpuimagemodule.newplay;

class NewPlayManagerHolder {
    static final NewPlayAnimationManager instance = new NewPlayAnimationManager();
}
