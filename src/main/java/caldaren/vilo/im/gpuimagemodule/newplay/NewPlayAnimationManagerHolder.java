/*
 * Creates the one NewPlayAnimationManager2 when getInstance first loads this holder.
 */
package caldaren.vilo.im.gpuimagemodule.newplay;

class NewPlayAnimationManagerHolder {

    final static NewPlayAnimationManager2 INSTANCE = new NewPlayAnimationManager2();
}
