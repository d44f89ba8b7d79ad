/*
 * Handles touches on a word-card sticker: dragging its body moves it, and the scale-rotate handle
 * rotates and resizes it. onTouch routes each event by view id. Each gesture records its start on
 * ACTION_DOWN, updates view transforms and layout params on ACTION_MOVE, and commits
 * translateX/translateY or rotationAngle on ACTION_UP or ACTION_CANCEL. State is shared with the
 * sticker through its fields, and the handler's own start points and center are only valid after
 * the matching ACTION_DOWN. Results go to the sticker's actionListener when it is set.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import caldaren.vilo.core.ViewIds;
import caldaren.vilo.im.util.CityPinyinUtil;
import caldaren.vilo.im.util.ViewBitmapUtils;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;

class StickerGestureHandler implements View.OnTouchListener {

  final ScenarioWordCardSticker sticker;

  /**
   * Raw screen point of the handle's ACTION_DOWN; the rotation angle on each move is measured from
   * it.
   */
  private float touchStartX;
  private float touchStartY;
  /**
   * Angle added during the current handle gesture on top of sticker.rotationAngle; it is folded
   * into rotationAngle on release.
   */
  private float rotationDelta;
  /**
   * Raw point of the body's ACTION_DOWN, truncated to whole pixels; drag deltas and the click test
   * both use it.
   */
  protected float downX;
  protected float downY;


    //每次移动的实时横纵坐标
    protected float candidateX;
    /**
     * Only written when a move passes the bounds check, so after a rejected move they still hold
     * the last accepted position.
     */
    protected float candidateY;

    //缩放的图片初始对角线长度
    private float initialDiagonal;

    //按下时贴纸主体的中心坐标
    protected float centerX;
    protected float centerY;
    /**
     * Set on body ACTION_UP to translateY plus the vertical drag distance.
     */
    float lastRotation;



    StickerGestureHandler(ScenarioWordCardSticker sticker) {
        this.sticker = sticker;
        downX = 0;
        downY = 0;
        touchStartX = 0;
        touchStartY = 0;
        rotationDelta = 0;
        centerX = 0;
        centerY = 0;
        candidateX = 0;
        candidateY = 0;
        initialDiagonal = 0;
    }

  /**
   * Accepts a drag delta only when CityPinyinUtil.isMoveWithinBounds approves it for the center
   * recorded on ACTION_DOWN, then stores the resulting translation as the candidate that ACTION_UP
   * commits. For example, translateX 100 and a delta of 30 give candidateX 130. A rejected delta
   * leaves the previous candidate in place.
   */
  protected boolean tryMoveTo(float rotationX, float rotationY) {
      boolean movable = false;
      if (CityPinyinUtil.isMoveWithinBounds(this.centerX, this.centerY, rotationX, rotationY)) {
          this.candidateX = sticker.translateX + rotationX;
          this.candidateY = sticker.translateY + rotationY;
          movable = true;
      }
      return movable;
  }

  /**
   * Bounds are refreshed first so locX/locY are current. Halves use integer division before the
   * cast, so a 101 px body adds 50.
   */
  private void updateCenter() {
      sticker.getLocation();
      this.centerX = (float)sticker.locX + (float)(sticker.contentImage.getWidth() / 2);
      this.centerY = (float)sticker.locY + (float)(sticker.contentImage.getHeight() / 2);
  }

  /**
   * Centers the control while image plus ICON_SIZE is narrower than maxWidthLimit. For
   * example, original 300 and image 200 gives a margin of 50. Otherwise the margin is 0.
   */
  private void applyLeftMargin(ImageView textView) {
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)textView.getLayoutParams();
      if (sticker.contentImage.getWidth() + sticker.ICON_SIZE < sticker.maxWidthLimit) {
          params.leftMargin = (sticker.maxWidthLimit - sticker.contentImage.getWidth()) / 2;
      } else {
          params.leftMargin = 0;
      }

      textView.setLayoutParams(params);
  }

  /**
   * Mirror of applyLeftMargin for the right control's rightMargin, using the same width test and
   * the same halving.
   */
  private void applyRightMargin(ImageView textView) {
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)textView.getLayoutParams();
      if (sticker.contentImage.getWidth() + sticker.ICON_SIZE < sticker.maxWidthLimit) {
          params.rightMargin = (sticker.maxWidthLimit - sticker.contentImage.getWidth()) / 2;
      } else {
          params.rightMargin = 0;
      }

      textView.setLayoutParams(params);
  }

  /**
   * Visible height is maxHeight, plus paddingValue when paddingEnabled is set.
   */
  private int getVideoHeight() {
      int height = StickerLayout.maxHeight;
      if (StickerLayout.paddingEnabled) {
          height = StickerLayout.maxHeight + StickerLayout.paddingValue;
      }

      return height;
  }

    //根据控件在屏幕上的位置决定显示或隐藏
  private void updateViewAlpha(View view) {
      int[] relocation = new int[2];
      view.getLocationOnScreen(relocation);
      // The vertical test uses the control's center on screen; below the visible video height it
      // is hidden whatever its x.
      int y = relocation[1] + view.getHeight() / 2;
      Logger2.info("change", "y=" + y + "videoHeight=" + this.getVideoHeight());
      if (y > this.getVideoHeight()) {
          view.setAlpha(0.0F);
      } else if (relocation[0] + DensityUtils.dp2px(40.0F) > 0 && relocation[0] + DensityUtils.dp2px(40.0F) <= ScenarioSticker.MAX_SIZE) {
          if (sticker.checkBox.isChecked() && !StickerLayout.dragging) {
              view.setAlpha(1.0F);
          }
      } else {
          view.setAlpha(0.0F);
      }

  }


  /**
   * Sets controlsFlipped when the left control's 80dp box leaves the layout, and clears it when
   * the right one does. Y is also compared against MAX_SIZE. If both are out, the right check
   * runs last and the flag ends false.
   */
  private void updateOutOfBoundsState() {
        int[] leftRelocation = new int[2];
        sticker.leftIcon.getLocationOnScreen(leftRelocation);
        int[] rightRelocation = new int[2];
        sticker.rightIcon.getLocationOnScreen(rightRelocation);
                if (leftRelocation[0] < 0 || leftRelocation[0] + DensityUtils.dp2px(80.0F) > ScenarioSticker.MAX_SIZE
              || leftRelocation[1] < 0 || leftRelocation[1] > ScenarioSticker.MAX_SIZE) {
              if (!sticker.controlsFlipped) {
                    sticker.controlsFlipped = true;
                }
            }

                if (rightRelocation[0] < 0 || rightRelocation[0] + DensityUtils.dp2px(80.0F) > ScenarioSticker.MAX_SIZE
              || rightRelocation[1] < 0 || rightRelocation[1] > ScenarioSticker.MAX_SIZE
             ) {
              if (sticker.controlsFlipped) {
                    sticker.controlsFlipped = false;
                }
            }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        boolean handled = false;
       if(id == ViewIds.stickerBody||id == ViewIds.stickerContent){
           sticker.bringToFront();
           handled = this.onStickerDragTouch(event);
       }else if(id == ViewIds.scaleRotateHandle){
           sticker.bringToFront();
           handled = this.onContentTouch(event);
       }
        return handled;
    }
    /**
     * Distance from the unscaled center (locX + baseWidth/2, locY + initialHeight/2) to the down
     * point, truncated to int. computeScale divides by this value.
     */
    private void initDiagonal(float rawX,float rawY){
        //记录对角线长度
        int d = (int) CityPinyinUtil.distance(sticker.locX+(sticker.baseWidth/2.0F),sticker.locY+(sticker.initialHeight/2.0F),rawX,rawY);
        initialDiagonal = d;
    }

    /**
     * Returns the current distance from the unscaled center divided by the distance at
     * ACTION_DOWN. The current distance is truncated to int, so a start of 100 px and a finger at
     * 150 px gives 1.5. Ratios at or below 0.03 become 0.3 and ratios at or above 10 become 10;
     * anything strictly in between is returned unchanged.
     */
    private float computeScale(float rawX,float rawY){
        //移动过程对角线长度
        int rd = (int) CityPinyinUtil.distance(sticker.locX+(sticker.baseWidth/2.0F),sticker.locY+(sticker.initialHeight/2.0F),rawX,rawY);
        float scale = rd / initialDiagonal;
        if(!(scale>0.03 && scale< 10.0F)){
            if(scale <= 0.3){
                scale = 0.3F;
            }
            else if(scale>= 10.0F){
                scale = 10.0F;
            }
        }
        return scale;
    }

  /**
   * Rotates and scales the sticker from the handle. The result is always true, so the handle
   * consumes every event, even while the sticker is locked and nothing changes.
   */
  private boolean onContentTouch(MotionEvent event) {
      if (!sticker.locked) {

          // Integer copies feed the scale distance, while the rotation uses the unrounded raw
          // values.
          int rawX = (int)event.getRawX();
          int rawY = (int)event.getRawY();
          switch (event.getAction()) {
              case MotionEvent.ACTION_DOWN:
                  Logger2.verbose("ScenarioWordCardSticker", "MotionEvent.ACTION_DOWN");
                  sticker.stopAnimator();
                  // Refreshes locX/locY, which the center used by initDiagonal and by the rotation
                  // math depends on.
                  sticker.getLocation();
                  touchStartX = event.getRawX();
                  touchStartY = event.getRawY();
                  rotationDelta = 0;
                  // Height at gesture start, kept for the scaling done through applyScale until
                  // release resets it to 0.
                  sticker.lastScaleHeight = sticker.container.getHeight();
                  // The centre-keeping shift starts from where a drag left the card.
                  sticker.baseOffset = sticker.getTranslationY();
                  // Reapplies the committed angle so the view starts the gesture with no leftover
                  // delta.
                  sticker.setRotation(sticker.rotationAngle);
                  if (sticker.actionListener != null) {
                      sticker.actionListener.onEmptyAreaClick();
                  }
                  // Must follow getLocation, because the reference distance is measured from
                  // locX/locY.
                  initDiagonal(rawX, rawY);
                  break;
              case MotionEvent.ACTION_MOVE:
                  // Angle at the unscaled center between the down point and the current point; it
                  // is relative to the gesture start and is not summed over moves.
                  rotationDelta = (float) ViewBitmapUtils.threePointAngle(sticker.locX + (sticker.baseWidth / 2.0F),
                          sticker.locY + (sticker.initialHeight / 2.0F), touchStartX, touchStartY, event.getRawX(), event.getRawY());

                  sticker.setRotation(sticker.rotationAngle + rotationDelta);

                  // The icons are counter-rotated by the same total so they stay upright on
                  // screen.
                  sticker.leftIcon.setRotation((-(sticker.rotationAngle + rotationDelta)));
                  sticker.rightIcon.setRotation((-(sticker.rotationAngle + rotationDelta)));
                  Logger2.info("Angle", "Angle=" + (sticker.rotationAngle + rotationDelta));

                  Logger2.verbose("ScenarioWordCardSticker", "MotionEvent.ACTION_MOVE");
                  //计算比例
                  float rate = computeScale(rawX,rawY);

                  // Stores the latest ratio in the sticker's scaleX field.
                  sticker.scaleX = rate;


                  //计算放大后的宽高
                  int w = (int)(sticker.baseWidth*rate);
                  int h = (int)(sticker.initialHeight*rate);

                  Logger2.info("ScenarioWordCardSticker", "mOriginalContentLayWidth=" + sticker.maxWidthLimit + " mOriginalContentLayHeight=" + sticker.maxHeightLimit + " \n"
                          + " curreWidth=" + w + " curreHeight=" + h + " \n"
                          + " MARGIN: " + sticker.ICON_SIZE + "  scaleRate:" + rate);


                  // Growth only applies when both sides exceed the original. If the new width
                  // exceeds MAX_SIZE, or ICON_SIZE + height does, the case exits before any
                  // layout change. That exit also skips the stopAnimator call at the end.
                  if (sticker.ICON_SIZE  + w > sticker.maxWidthLimit &&
                          sticker.ICON_SIZE  + h> sticker.maxHeightLimit
                          ) {

                      if (w > ScenarioSticker.MAX_SIZE || sticker.ICON_SIZE  + h > ScenarioSticker.MAX_SIZE
                              ) {
                          break;
                      }

                      // applyScale receives the new full container height, including ICON_SIZE.
                      sticker.applyScale(sticker.ICON_SIZE  + h);

                      RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) sticker.contentImage.getLayoutParams();
                      // The content fills the container, so the image follows the container size
                      // set below.
                      contentParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                      contentParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                      sticker.contentImage.setLayoutParams(contentParams);

                      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sticker.getLayoutParams();
                      Logger2.debug("ScenarioWordCardSticker", "3 mContentLayout w=" + sticker.container.getWidth() + " mContentLayout h=" + sticker.container.getHeight() + "\n"
                              + " layoutParams.width:" + layoutParams.width
                              + "  layoutParams.height:" + layoutParams.height);


                      //布局最大边界
                      layoutParams.width = sticker.ICON_SIZE  + w + sticker.EXTRA_WIDTH;
                      layoutParams.height = sticker.ICON_SIZE  + h;
                      sticker.setLayoutParams(layoutParams);

                      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sticker.container.getLayoutParams();
                      params.width = sticker.ICON_SIZE  + w;
                      params.height = sticker.ICON_SIZE  + h;
                      sticker.container.setLayoutParams(params);
                      Logger2.debug("ScenarioWordCardSticker", "4 mContentLayout w=" + sticker.container.getWidth() + " mContentLayout h=" + sticker.container.getHeight() + "\n"
                              + " layoutParams.width:" + layoutParams.width
                              + "  layoutParams.height:" + layoutParams.height);
                  }

                  //缩小大小限制
                  if (sticker.ICON_SIZE  + w <= sticker.maxWidthLimit &&
                          sticker.ICON_SIZE  + h <= sticker.maxHeightLimit) {
                      Logger2.verbose("ScenarioWordCardSticker", "1 contentImage w=" + sticker.contentImage.getWidth() + " contentImage h=" + sticker.contentImage.getHeight());

                      //限制图片最小缩小到画布的1/3
                      if (w >= sticker.maxWidthLimit / 3) {
                          // Example: with maxWidthLimit 600, widths below 200 are ignored and the
                          // image keeps its last size.
                          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sticker.contentImage.getLayoutParams();
                          params.width = w;
                          params.height = h;
                          sticker.contentImage.setLayoutParams(params);

                          Logger2.verbose("ScenarioWordCardSticker", "2 contentImage w=" + sticker.contentImage.getWidth() + " contentImage h=" + sticker.contentImage.getHeight());
                      }
                  }

                  sticker.stopAnimator();
                  break;
              case MotionEvent.ACTION_UP:
              case MotionEvent.ACTION_CANCEL:
                  // Release commits the gesture: resetCard runs first, then the translation it
                  // leaves is captured into translateY so later drags start from it.
                  sticker.resetCard();
                  sticker.lastScaleHeight = 0.0F;
                  sticker.translateY = sticker.getTranslationY();
                  sticker.baseOffset = 0.0F;
                  // The gesture delta is folded into the stored angle, which snaps to 0 when the
                  // view's rotation is strictly within 5 degrees of upright; 10 plus -7 gives 3,
                  // which becomes 0.
                  sticker.rotationAngle = sticker.rotationAngle + rotationDelta;
                  sticker.rotationAngle = sticker.getRotation() < 5 && sticker.getRotation() > -5 ? 0 : sticker.rotationAngle;
                  sticker.setRotation(sticker.rotationAngle);
                  sticker.leftIcon.setRotation(-sticker.rotationAngle);
                  sticker.rightIcon.setRotation(-sticker.rotationAngle);
                  Logger2.verbose("ScenarioWordCardSticker", "MotionEvent.ACTION_UP");
                  // Refreshes the location after the final rotation has been applied.
                  sticker.getLocation();
                  break;
          }
      }

      return true;
  }

  /**
   * Moves the sticker with the finger. Events are handled when the sticker is unselected or its
   * controls view is not GONE; a selected sticker with hidden controls returns false. A press and
   * release within 10 px on a sticker that was already selected counts as a click and reports its
   * text; that path also returns false.
   */
  private boolean onStickerDragTouch(MotionEvent event) {
      boolean handled = false;
        if (!sticker.isSelected() || sticker.controlsView.getVisibility() != View.GONE) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Selection is read before onStickerSelected runs, so the first tap on an
                    // unselected card is not treated as a repeat click.
                    sticker.wasSelected = sticker.isSelected();
                    downY = (int) event.getRawY();
                    downX = (int) event.getRawX();
                    if (sticker.actionListener != null) {
                        sticker.actionListener.onStickerSelected (sticker);
                    }
                        // With the checkbox on, the controls hide at once and the card dims for
                        // the drag; release undims it.
                        if (sticker.checkBox.isChecked()) {
                            sticker.hideControls(0);
                            sticker.setDimmed(true);
                    } else {
                        sticker.stopAnimator();
                    }

                    // The center is fixed at press time, and every move is bounds-checked against
                    // it.
                    updateCenter();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The delta is always taken from the press point and added to the committed
                    // translation, so moves do not add up. A rejected move leaves the view where
                    // the last accepted move put it.
                    if (tryMoveTo(event.getRawX() - downX, event.getRawY() - downY)) {
                        sticker.setTranslationX(sticker.translateX + event.getRawX() - downX);
                        sticker.setTranslationY(sticker.translateY + event.getRawY() - downY);
                        updateOutOfBoundsState();
                    } else {
                        Logger2.warning("changeViewDirection", "the can move is error, the event.getRawX() is : " + event.getRawX());
                    }
                    // Reported on every move, whether or not the move was accepted.
                    if (sticker.actionListener != null) {
                        sticker.actionListener.onStickerRotated(event.getRawY(), sticker);
                    }
                    // Only one side control shows: the flipped state set above picks the right
                    // one, otherwise the left one, and the other is hidden.
                    if (sticker.controlsFlipped) {
                        this.applyRightMargin(sticker.rightIcon);
                        this.updateViewAlpha(sticker.rightIcon);
                        sticker.leftIcon.setAlpha(0.0F);
                    } else {
                        this.applyLeftMargin(sticker.leftIcon);
                        this.updateViewAlpha(sticker.leftIcon);
                        sticker.rightIcon.setAlpha(0.0F);
                    }
                    sticker.getLocation();
                    break;
                case MotionEvent.ACTION_UP:
                    lastRotation = sticker.translateY + event.getRawY() - downY;
                    // Commits the last accepted position; a candidate of exactly 0 keeps the
                    // previous translation.
                    sticker.translateX = candidateX == 0.0F ? sticker.translateX : candidateX;
                    sticker.translateY = candidateY == 0.0F ? sticker.translateY : candidateY;
                    sticker.getLocation();
                    if (sticker.checkBox.isChecked()) {
                        sticker.stopAnimator();
                        sticker.setDimmed(false);
                        // Hiding the side icons is posted, so it runs after the current event has
                        // been processed.
                        sticker.post(new AlphaResetTask(this));
                    }
                    boolean isClick = false;
                    // A click means under 10 px of travel on both axes from the press point.
                    if (Math.abs(event.getRawX() - downX) < 10 && Math.abs(event.getRawY() - downY) < 10) {
                        isClick = true;
                    }
                    if (sticker.actionListener != null) {
                        // scaledUp is true here, and moved is the opposite of isClick.
                        sticker.actionListener.onStickerScaled(sticker, event.getRawY(), true, !isClick);
                    }

                    // A click on an already selected card refreshes its baseline and reports its
                    // text, returning false before handled is set.
                    if(isClick && sticker.wasSelected){
                        sticker.updateBaseline();

                        if(sticker.actionListener!= null){
                            sticker.actionListener.onStickerTextChanged(sticker, sticker.text);
                        }
                        return handled;
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel commits nothing: translateX/translateY keep their values, and
                    // listeners get scaledUp false with moved true.
                    sticker.getLocation();
                    if (sticker.actionListener != null) {
                        sticker.actionListener.onStickerScaled(sticker, event.getRawY(), false, true);
                    }
                    break;
            }

            handled = true;
        }

        return handled;
    }
}
