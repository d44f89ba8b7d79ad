/*
 * Holds a sticker's bitmap, its text styling and a visibility flag.
 */
package caldaren.vilo.im.gpuimagemodule.extern;

import android.graphics.Bitmap;

public class StickerContent {

    private Bitmap bitmap;

    private TextTieInfo textInfo;

    private boolean visible = true;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public TextTieInfo getTextInfo() {
        return textInfo;
    }

    /**
     * Recycles the bitmap unless it is already recycled and then drops the reference. Repeat calls
     * therefore do nothing more, and getBitmap returns null afterwards.
     */
    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

}
