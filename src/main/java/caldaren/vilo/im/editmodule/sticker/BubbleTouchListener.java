/*
 * Turns touches on a bubble sticker's three handles into position, size and offset changes.
 * onTouch picks the handler by view id. Each gesture reads its start values from the bubble at
 * ACTION_DOWN and keeps pending values in this listener's fields during ACTION_MOVE. It writes
 * them back to the bubble only at ACTION_UP or ACTION_CANCEL. The move handle changes the
 * translation (touchX, touchY) and the offset (downX, downY), the scale handle resizes the
 * container around its centre, and the rotate handle changes only the offset.
 */
package caldaren.vilo.im.editmodule.sticker;

import static android.view.View.GONE;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import caldaren.vilo.core.ViewIds;

import caldaren.vilo.im.util.CityPinyinUtil;

import re.vilo.framework.log.Logger2;

import re.vilo.framework.utils.DensityUtils;

class BubbleTouchListener implements View.OnTouchListener {

    final ScenarioBubbleSticker bubble;

    /**
     * Raw screen position of the finger at ACTION_DOWN; the move and rotate handlers store it
     * truncated to whole pixels, the scale handler keeps the fraction.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Pending translation, built from bubble.touchX/touchY plus the drag delta or the resize
     * shift, and copied back to the bubble when the gesture ends.
     */
    private float savedX;
    private float savedY;
    /**
     * Screen centre of the bubble background, taken by captureCenter at move ACTION_DOWN and
     * passed to the bounds test on every move.
     */
    private float centerX;
    private float centerY;
    /**
     * Pending offset: bubble.downX/downY plus the finger delta, clamped to
     * 0..StickerLayout.removeOverlay and committed to the bubble when the gesture ends.
     */
    private float moveX;
    private float moveY;
    /**
     * Pivot-to-finger distance at scale ACTION_DOWN, truncated to an int; computeScale divides the
     * current distance by it.
     */
    private float initialScale;
    /**
     * Screen centre of the bubble background at scale ACTION_DOWN, the fixed point that both scale
     * distances are measured from.
     */
    private float pivotX;
    private float pivotY;
    /**
     * Container size at scale ACTION_DOWN; each move scales these rather than the size left by the
     * previous move, so successive moves do not compound.
     */
    private float startWidth;
    private float startHeight;

    BubbleTouchListener(ScenarioBubbleSticker bubble) {
        this.bubble = bubble;

        downRawX = 0;
        downRawY = 0;
        savedX = 0;
        savedY = 0;
        centerX = 0;
        centerY = 0;
        moveX = 0;
        moveY = 0;
        initialScale = 0;
    }

    /**
     * Takes the finger delta since ACTION_DOWN, not raw coordinates. When CityPinyinUtil accepts
     * the move from the captured centre, it sets the pending translation to the committed
     * touchX/touchY plus that delta; otherwise it leaves the translation as it is and returns
     * false.
     */
    private boolean moveWithinBounds(float downRawX, float downRawY) {
        boolean flag = false;
        if (CityPinyinUtil.isMoveWithinBounds(centerX, centerY, downRawX, downRawY)) {
            savedX = bubble.touchX + downRawX;
            savedY = bubble.touchY + downRawY;
            flag = true;
        }
        return flag;
    }

    /**
     * Adds the finger delta to the committed offset and clamps each axis to 0..removeOverlay, e.g.
     * downX 50 with delta -80 gives 0. It stores the result in moveX/moveY and always returns
     * true.
     */
    private boolean clampPosition(float downRawX, float downRawY) {
        float x = bubble.downX + downRawX;
        float y = bubble.downY + downRawY;
        int maxValue = StickerLayout.removeOverlay;
        if (x < 0) {
            x = 0;
        }

        if (x > maxValue) {
            x = maxValue;
        }

        if (y < 0) {
            y = 0;
        }

        if (y > maxValue) {
            y = maxValue;
        }

        moveX = x;
        moveY = y;
        return true;
    }

    /**
     * bubble.getLocation() is called before bgLeft and bgTop are read; half the svgView size is
     * then added using integer division.
     */
    private void captureCenter() {
        bubble.getLocation();
        centerX = bubble.bgLeft + bubble.svgView.getWidth() / 2;
        centerY = bubble.bgTop + bubble.svgView.getHeight() / 2;
    }

    /**
     * Screen y limit for updateViewAlpha: StickerLayout.maxHeight, plus paddingValue when padding
     * is enabled.
     */
    private int getVideoLimit() {
        int videoHeight = StickerLayout.maxHeight;
        if (StickerLayout.paddingEnabled) {
            videoHeight += StickerLayout.paddingValue;
        }
        return videoHeight;
    }

    /**
     * Alpha 0 when the vertical centre is below the video limit, or when the left edge plus 40 dp
     * is outside 0..MAX_SIZE. Inside, alpha is 1 only when tracking is checked and nothing is
     * dragged; otherwise it is left unchanged.
     */
    private void updateViewAlpha(View selectedView) {
        int[] location = new int[2];
        selectedView.getLocationOnScreen(location);
        // Screen y of the view's vertical centre, e.g. top 900 with height 100 gives 950, which is
        // then compared with getVideoLimit.
        int y = location[1] + selectedView.getHeight() / 2;
        Logger2.info("change", "y=" + y + "videoHeight=" + getVideoLimit());
        if (y > getVideoLimit()) {
            selectedView.setAlpha(0.0f);
        } else if (location[0] + DensityUtils.dpToPx(40.0F) > 0 && location[0] + DensityUtils.dpToPx(40.0F) <= ScenarioSticker.MAX_SIZE) {
            if (!bubble.trackCheckBox.isChecked() || StickerLayout.dragging) {
                ;
            } else {
                selectedView.setAlpha(1.0f);
            }
        } else {
            selectedView.setAlpha(0.0f);
        }
    }

    /**
     * Each handle brings the bubble to the front before its handler runs; a view with any other id
     * does not consume the touch and gets false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean flag = false;
        int viewId = view.getId();
        if (viewId == ViewIds.moveHandle) {
            bubble.bringToFront();
            flag = handleMoveTouch(motionEvent);
        } else if (viewId == ViewIds.scaleHandle) {
            bubble.bringToFront();
            flag = handleScaleTouch(motionEvent);
        } else if (viewId == ViewIds.rotateHandle) {
            bubble.bringToFront();
            flag = handleRotateTouch(motionEvent);
        }
        return flag;
    }

    /**
     * 计算缩放比例
     */
    private float computeScale(float currentRawX, float currentRawY) {
        float currentLength = (float) CityPinyinUtil.distance(pivotX, pivotY, currentRawX, currentRawY);
        // The ratio is the current pivot-to-finger distance over the distance at ACTION_DOWN, with
        // the current length truncated to an int: 100 px at down and 150.7 px now gives 1.5.
        float scale = (int) currentLength / initialScale;
        // Ratios at or above 10 are held at 10.
        if (!(scale > 0.03) || !(scale < 10.0f)) {
            if (scale <= 0.30) {
                scale = 0.30f;
            } else if (scale >= 10.0f) {
                scale = 10.0f;
            }
        }
        return scale;
    }

    /**
     * 气泡缩放
     */
    private boolean handleScaleTouch(MotionEvent motionEvent) {
        int currentRawX = (int) motionEvent.getRawX();
        int currentRawY = (int) motionEvent.getRawY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = motionEvent.getRawX();
                downRawY = motionEvent.getRawY();
                // The committed translation is the base for every move in this gesture;
                // touchX/touchY stay unchanged until ACTION_UP.
                savedX = bubble.touchX;
                savedY = bubble.touchY;
                int[] position = new int[2];
                bubble.svgView.getLocationOnScreen(position);
                // The pivot is the svgView's screen position plus half the background size, not
                // half the view's own size.
                pivotX = (position[0] + bubble.bgWidth / 2.0f);
                pivotY = (position[1] + bubble.bgHeight / 2.0f);
                startWidth = bubble.container.getWidth();
                startHeight = bubble.container.getHeight();
                if (bubble.listener != null) {
                    bubble.listener.onEmptyAreaClick();
                }
                // If the finger lands exactly on the pivot this is 0, and a later move away makes
                // the ratio infinite, which the clamp turns into 10.
                initialScale = (int) CityPinyinUtil.distance(pivotX, pivotY, currentRawX, currentRawY);
                bubble.stopAnimator();
                break;
            case MotionEvent.ACTION_MOVE:
                float scale = computeScale(currentRawX, currentRawY);
                int width = (int) (startWidth * scale);
                int height = (int) (scale * startHeight);

                // The new size is applied only when width lies within MIN_WIDTH..MAX_SIZE and
                // height is at least MIN_WIDTH; otherwise this move leaves the bubble unchanged.
                if (width <= ScenarioSticker.MAX_SIZE && width >= ScenarioBubbleSticker.MIN_WIDTH && height >= ScenarioBubbleSticker.MIN_WIDTH) {
                    RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) bubble.bubbleText.getLayoutParams();
                    // The text view and the background are the container size minus PADDING on
                    // each side.
                    textParams.width = (width - ScenarioBubbleSticker.PADDING * 2);
                    textParams.height = (height - ScenarioBubbleSticker.PADDING * 2);
                    bubble.bubbleText.setLayoutParams(textParams);
                    RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) bubble.container.getLayoutParams();
                    containerParams.width = (width);
                    containerParams.height = (height);
                    bubble.container.setLayoutParams(containerParams);

                    // Shifting by half the size change keeps the centre fixed: startWidth 200
                    // growing to 260 puts savedX 30 px left of touchX.
                    savedX = bubble.touchX + ((startWidth - width) / 2.0f);
                    savedY = bubble.touchY + ((startHeight - height) / 2.0f);
                    bubble.setTranslation(savedX, savedY);
                    bubble.bgWidth = (width - ScenarioBubbleSticker.PADDING * 2);
                    bubble.bgHeight = (height - ScenarioBubbleSticker.PADDING * 2);
                    bubble.bgLeft = ((int) (savedX + ScenarioBubbleSticker.PADDING));
                    bubble.bgTop = ((int) (savedY + ScenarioBubbleSticker.PADDING));
                    //修改时根据气泡背景设置尾巴位置
                    bubble.tailView.updateTail(bubble.bgWidth);
                    bubble.tailView.invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Commits the last applied translation; if no move passed the size check,
                // savedX/savedY still hold the ACTION_DOWN values.
                bubble.touchX = savedX;
                bubble.touchY = savedY;
                break;
        }
        // Always true, so the handle keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * 气泡move handler
     */
    private boolean handleMoveTouch(MotionEvent motionEvent) {
        boolean flag = true;
        // While the lock is showing and the arrow is GONE, the handle does not take the touch and
        // no drag starts.
        if (bubble.isLockShowing() && bubble.arrowView.getVisibility() == GONE) {
            return false;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records whether the bubble was already selected before onStickerSelected runs;
                // ACTION_UP uses it to recognise a tap on a selected bubble.
                bubble.wasSelected = bubble.isLockShowing();
                downRawX = (int) motionEvent.getRawX();
                downRawY = (int) motionEvent.getRawY();
                savedX = bubble.touchX;
                savedY = bubble.touchY;
                moveX = bubble.downX;
                moveY = bubble.downY;
                if (bubble.listener != null) {
                    bubble.listener.onStickerSelected(bubble);
                }
                bubble.setDimmed(true);
                // The centre is captured once per drag, and the bounds test on every move uses
                // this start value.
                captureCenter();
                if (bubble.trackCheckBox.isChecked()) {
                    bubble.hideControls(0);
                    bubble.scaleIcon.setAlpha(1.0f);
                }
                flag = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Both checks take the delta from ACTION_DOWN, so each move is measured from the
                // gesture start, not from the previous move.
                if (moveWithinBounds(motionEvent.getRawX() - downRawX, motionEvent.getRawY() - downRawY) && clampPosition(motionEvent.getRawX() - downRawX, motionEvent.getRawY() - downRawY)) {
                    bubble.setTranslation(savedX, savedY);
                    if (bubble.listener != null) {
                        bubble.listener.onStickerRotated(bubble.getCenterY(), bubble);
                    }
                    bubble.bgLeft = ((int) (savedX + ScenarioBubbleSticker.PADDING));
                    bubble.bgTop = ((int) (savedY + ScenarioBubbleSticker.PADDING));
                    bubble.updateLayout(moveX, moveY);
                    updateViewAlpha(bubble.scaleIcon);
                    flag = true;
                } else {
                    Logger2.warning("changeViewDirection", "the can move is error, the event.getRawX() is : " + motionEvent.getRawX());
                    // A rejected move is still consumed, but the translation and offset stay at
                    // their last accepted values.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                bubble.touchX = savedX;
                bubble.touchY = savedY;
                bubble.downX = moveX;
                bubble.downY = moveY;
                if (bubble.trackCheckBox.isChecked()) {
                    bubble.stopAnimator();
                    bubble.scaleIcon.setAlpha(0.0f);
                }
                bubble.setDimmed(false);
                // A cancelled drag commits its offsets and ends there: it is neither a tap nor a scale.
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    break;
                }
                boolean close = false;
                // A gesture that moved less than 10 px on both axes counts as a tap: deltas 4 and
                // 7 give close true, deltas 12 and 0 do not.
                if (Math.abs((motionEvent.getRawX() - downRawX)) >= 10.0f || Math.abs((motionEvent.getRawY() - downRawY)) >= 10.0f) {
                    ;
                } else {
                    close = true;
                }
                if (bubble.listener != null) {
                    // The last argument is true for a drag and false for a tap.
                    bubble.listener.onStickerScaled(bubble, bubble.getCenterY(), true, !close);
                }
                // A tap on a bubble that was already selected reports its emptyText as a text
                // change and returns false.
                if (close && bubble.wasSelected) {
                    if (bubble.listener != null) {
                        bubble.listener.onStickerTextChanged(bubble, bubble.emptyText);
                    }
                    return false;
                }
        }
        return flag;
    }

    /**
     * Moves only the offset (downX, downY), clamped the same way as a drag, and leaves the
     * translation alone. onTouchStart fires on every ACTION_MOVE and onTouchEnd once at the end;
     * the method always returns true.
     */
    private boolean handleRotateTouch(MotionEvent motionEvent) {
        boolean flag = true;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) motionEvent.getRawX();
                downRawY = (int) motionEvent.getRawY();
                moveX = bubble.downX;
                moveY = bubble.downY;
                if (bubble.trackCheckBox.isChecked()) {
                    bubble.scaleIcon.setAlpha(1.0f);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (clampPosition(motionEvent.getRawX() - downRawX, motionEvent.getRawY() - downRawY)) {
                    bubble.updateLayout(moveX, moveY);
                }
                if (bubble.listener != null) {
                    bubble.listener.onTouchStart();
                }
                updateViewAlpha(bubble.scaleIcon);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                bubble.downX = moveX;
                bubble.downY = moveY;
                if (bubble.trackCheckBox.isChecked()) {
                    bubble.scaleIcon.setAlpha(0.0f);
                }
                if (bubble.listener != null) {
                    bubble.listener.onTouchEnd();
                }
                break;
        }
        return flag;
    }
}
