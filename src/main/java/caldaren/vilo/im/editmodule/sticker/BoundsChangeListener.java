/*
 * Callback that receives a new rectangle as its left, top, right and bottom edges.
 */
package caldaren.vilo.im.editmodule.sticker;

public interface BoundsChangeListener {
    void onBoundsChanged(int left, int top, int right, int bottom);
}
