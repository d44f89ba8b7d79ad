/*
 * The frame layer that hosts the stickers. Its static fields hold state shared across all
 * stickers: the drag flag, size limits from the screen width, the current style index and the
 * toast padding. onViewAdded wires each supported sticker to the shared relay. selectSticker hides
 * every sticker's controls and then shows the chosen one's. onTouchEvent sorts a touch that the
 * layer itself handles into a tap or a four-way swipe and reports it to eventListener.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import caldaren.vilo.im.editmodule.sticker.specialSticker.ScenarioSpecialSticker;

import re.vilo.framework.utils.DensityUtils;

public class StickerLayout extends FrameLayout

{
    /**
     * Read by the stickers to hide their track box and to treat it as unchecked while a drag is
     * underway.
     */
    public static boolean dragging;
    /**
     * Screen width in pixels; ScenarioSticker.MAX_SIZE copies it when that class loads.
     */
    public static int removeOverlay = DensityUtils.getScreenWidth();
    public static int maxHeight = DensityUtils.getScreenWidth();
    /**
     * Style index that word cards pass when re-rendering their text; it starts at -1.
     */
    public static int currentIndex = -1;
    public static int[] tmpLocation = new int[2];
    public static boolean paddingEnabled = true;
    public static int paddingValue = DensityUtils.dp2px(44.0f);
    private float downX, downY;
    StickerEventListener eventListener;
    private StickerActionListener gestureListener = new StickerLayoutRelay(this);
    private ImageView overlayView;

    public StickerLayout(Context context) {
        this(context, null);
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventListener(StickerEventListener listener) {
        eventListener = listener;
    }

    /**
     * A sticker placed on the layer reports its gestures through gestureListener.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ScenarioSpecialSticker) {
            ((ScenarioSpecialSticker) child).setListener(gestureListener);
        } else if (child instanceof ScenarioWordCardSticker) {
            ((ScenarioWordCardSticker) child).actionListener = gestureListener;
            // Bubble stickers are word cards, so they receive the relay in both fields.
            if (child instanceof ScenarioBubbleSticker) {
                ((ScenarioBubbleSticker) child).listener = gestureListener;
            }
        }
    }

    /**
     * 选中贴纸生成控制边框，其余贴纸隐藏控制
     *
     * @param sticker 待选中的贴纸
     */
    final void selectSticker(ScenarioSticker sticker) {
        int count = getChildCount();
        ScenarioSticker temp;
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) instanceof ScenarioSticker) {
                temp = (ScenarioSticker) getChildAt(i);
                temp.hideControls(0);
            }
        }

        // The hide tasks are posted before the show task, so the chosen sticker's own hide runs
        // before its show.
        sticker.showControls();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (eventListener != null) {
                    float offsetX = event.getRawX() - downX;
                    float offsetY = event.getRawY() - downY;
                    // The dominant axis decides the direction, with a 20px threshold. The codes
                    // are right 0, up 1, left 2 and down 3. For example, dx 10 and dy -50 is
                    // vertical and below -20, so onStickerScaled(1, -50) is called; smaller moves
                    // count as a tap.
                    if (Math.abs(offsetX) > Math.abs(offsetY)) {
                        if (offsetX > 20) {
                            eventListener.onStickerScaled(0, offsetX);
                        } else if (offsetX < -20) {
                            eventListener.onStickerScaled(2, offsetX);
                        } else {
                            eventListener.onStickerTouched(event);
                        }
                    } else {
                        if (offsetY > 20) {
                            eventListener.onStickerScaled(3, offsetY);
                        } else if (offsetY < -20) {
                            eventListener.onStickerScaled(1, offsetY);
                        } else {
                            eventListener.onStickerTouched(event);
                        }
                    }
                }
                break;
            default:

                break;
        }
        // Consuming the down event is what makes the layer receive the matching up event.
        return true;
    }


    /**
     * 移除覆盖层的view
     */
    final void clearOverlay() {
        if (overlayView != null) {
            removeView(overlayView);
        }
    }
}
