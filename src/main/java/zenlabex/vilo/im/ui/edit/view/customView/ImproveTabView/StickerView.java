package zenlabex.vilo.im.ui.edit.view.customView.ImproveTabView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import caldaren.vilo.im.editmodule.sticker.StickerFrameAnimator;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a downloaded sticker item in its grid cell: the item's image files are its frames, shown
 * in a loop by a StickerFrameAnimator. Paused cells keep their current frame.
 */
public class StickerView extends ImageView {
    private static final long FRAME_DURATION = 100;

    private final StickerFrameAnimator animator = new StickerFrameAnimator();
    private TieTieItem2 item;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animator.setRepeatable(true);
        animator.setFrameDuration(FRAME_DURATION);
        animator.addListener(new StickerBitmapListener(this));
    }

    /**
     * Starts playing the item's frames; the same item again keeps the running animation.
     */
    public void setItem(TieTieItem2 item) {
        if (item == this.item && animator.isRunning()) {
            return;
        }
        this.item = item;
        animator.stop();
        List<String> images = item != null ? item.getImages() : null;
        animator.setPaths(images != null ? new ArrayList<>(images) : null);
        animator.start();
    }

    public TieTieItem2 getItem() {
        return item;
    }

    /**
     * recycleOld: the previous frame is no longer needed once this one is shown. The animator may
     * reuse bitmaps, so the frame is drawn as given and not recycled here.
     */
    public void setBitmap(Bitmap bitmap, boolean recycleOld) {
        setImageBitmap(bitmap);
    }

    public void resume() {
        animator.resume();
    }

    public void pause() {
        animator.pause();
    }

    public void stop() {
        animator.stop();
    }

    public void release() {
        animator.stop();
        animator.clearListeners();
        item = null;
        setImageBitmap(null);
    }
}
