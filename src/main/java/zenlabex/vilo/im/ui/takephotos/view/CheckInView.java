/*
 * Draws a seven-node check-in path, scaled from a design-size layout to the screen. The
 * constructor reads the design size, then init derives the width and height ratios, decodes the
 * icons, computes the node positions and prepares the paints and an endless rotation animator.
 * onDraw joins the nodes with lines, then draws a rotating glow on the node chosen by step, day
 * icons on nodes 1, 3, 4 and 5 coloured by openState, box icons on nodes 0, 2 and 6 opened or
 * closed by closedState, and day labels on top. Bitmaps are recycled on detach and decoded again
 * on attach.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.ResourceIds;
import re.vilo.framework.utils.DensityUtils;

public class CheckInView extends View {

    /**
     * Kept so loadIcons can reach the resources again when the view is reattached.
     */
    private Context context;

    /**
     * Screen pixels per design unit on each axis; for a 1080-pixel-wide screen and the default
     * design width of 375, the width ratio is 2.88.
     */
    private float widthRatio;
    private float heightRatio;

    /**
     * Reference layout size in which all hard-coded coordinates are written; 375 by 667 when the
     * styled attributes leave it unset.
     */
    private float designWidth;
    private float designHeight;

    /**
     * Copied once from DensityUtils in init and not read again after that.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Node centres in drawing order, index 0 to 6; node i carries day i+1, which matches the box
     * icons for days 1, 3 and 7 and the labels 2, 4, 5 and 6.
     */
    private Point [] points = new Point[7];
    private Rect [] rects = new Rect[7];
    /**
     * Black, one dp wide and anti-aliased; it is also passed to every drawBitmap call.
     */
    private Paint linePaint;
    private TextPaint textPaint;
    private Point origin;

    /**
     * Box icons for days 1, 3 and 7, drawn at nodes 0, 2 and 6; the open icon replaces the closed
     * one as closedState advances.
     */
    private Bitmap openBoxIcon1;
    private Bitmap openBoxIcon3;
    private Bitmap openBoxIcon7;
    private Bitmap closeBoxIcon1;
    private Bitmap closeBoxIcon3;
    private Bitmap closeBoxIcon7;

    /**
     * Drawn under the boxes at the node chosen by step and turned by rotation.
     */
    private Bitmap glowIcon;

    /**
     * Day icons for nodes 1, 3, 4 and 5; yellow marks the days openState has reached and white
     * marks the rest.
     */
    private Bitmap dayYellowIcon;
    private Bitmap dayWhiteIcon;

    /**
     * 0 and 1 draw all four day icons white, 2 and 3 turn node 1 yellow, 4 adds node 3, 5 adds
     * node 4, and 6 and 7 make all four yellow; any other value draws no day icons.
     */
    private int openState = 0; // 打开的状态

    /**
     * Selects the node that gets the glow; only values 0 to 6 draw one.
     */
    private int step = 0; // 当前第几天了

    /**
     * Only 0, 1, 3 and 7 draw box icons: 0 keeps all three closed, 1 opens day 1, 3 opens days 1
     * and 3, and 7 opens all three; any other value draws no boxes.
     */
    private int closedState; // 关闭的状态

    /**
     * Runs from 0 to 360 over ten seconds and repeats without end, since a repeat count of -1 is
     * ValueAnimator.INFINITE; it is set to null when cancelled on detach.
     */
    private ValueAnimator rotateAnimator; // 旋转动画

    /**
     * Angle in degrees that drawHighlight applies to the glow.
     */
    int rotation; // 旋转角度

    public CheckInView(Context context) {
        this(context, null);
    }

    public CheckInView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Indexes 0 and 1 of the styled array hold the design width and height, and getDimension
     * returns the default as given, without unit conversion. The array is recycled right away, as
     * TypedArray requires.
     */
    public CheckInView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.checkInStyle, defStyleAttr, 0);
        designWidth = ta.getDimension(0, 375);
        designHeight = ta.getDimension(1, 667);
        ta.recycle();
        init(context);
    }

    /**
     * Order matters here: context must be set before loadIcons reads resources, the ratios must
     * exist before computePoints scales its offsets, and origin must be created before
     * computePoints calls set on it.
     */
    private void init(Context context) {
        this.context = context;
        screenWidth = DensityUtils.screenWidth;
        screenHeight = DensityUtils.screenHeight;
        widthRatio = screenWidth / designWidth;
        heightRatio = screenHeight / designHeight;
        loadIcons();
        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(DensityUtils.dpToPx(context, 1.0f));
        linePaint.setAntiAlias(true);

        origin = new Point();
        computePoints();

        textPaint = new TextPaint();
        textPaint.setFakeBoldText(true);
        // Labels use synthetic bold, so no bold typeface is needed, and are 16 dp tall.
        textPaint.setTextSize(DensityUtils.dpToPx(16.0f));
        textPaint.setColor(Color.parseColor("#231916"));


        rotateAnimator = new ValueAnimator();
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setIntValues(0, 360);
        rotateAnimator.setDuration(10000);
        rotateAnimator.addUpdateListener(new CheckInAnimUpdateListener(this));
    }


    /**
     * Walks the path from a fixed start at (40, 75) design units. Each next node is the previous
     * one plus a polar step of a given radius and angle, where the sign chooses the direction and
     * screen Y grows downward. With both ratios at 1, p2 is (40 + 70, 75 - 40) = (110, 35), since
     * 81·cos 30° = 70.1 and 81·sin 30° = 40.5 both truncate. Truncation happens at every step, so
     * the rounding errors add up along the path.
     */
    private void computePoints() {
        Point p1 = new Point((int) (40.0f * widthRatio), (int) (75.0f * heightRatio));
        points[0] = p1;
        origin.set(p1.x, p1.y);

        Point p2 = new Point(p1.x + offsetX(81, 30), p1.y - offsetY(81, 30));
        points[1] = p2;

        Point p3 = new Point(p2.x + offsetX(74, 37), p2.y + offsetY(74, 37));
        points[2] = p3;

        Point p4 = new Point(p3.x + offsetX(81, 77), p3.y + offsetY(81, 77));
        points[3] = p4;

        Point p5 = new Point(p4.x + offsetX(82, 55), p4.y + offsetY(82, 55));
        points[4] = p5;

        Point p6 = new Point(p5.x + offsetX(88, 19), p5.y - offsetY(88, 19));
        points[5] = p6;

        Point p7 = new Point(p6.x - offsetX(89, 79), p6.y - offsetY(89, 79));
        points[6] = p7;

    }

    /**
     * Gives the same result as Math.toRadians; the float division happens before the value widens
     * to double.
     */
    private double toRadians(float degree) {
        return degree / 180.0f * Math.PI;
    }

    /**
     * 根据角度算出半径对应X轴的距离
     */
    private int offsetX(int radius, int degree) {
        // Scaled by widthRatio, so horizontal steps stretch with screen width independently of
        // height.
        return (int) (radius * Math.cos(toRadians(degree)) * widthRatio);
    }

    /**
     * 根据角度算出半径对应Y轴的距离
     */
    private int offsetY(int radius, int degree) {
        // Uses heightRatio, so the path stretches unevenly when the screen's aspect ratio differs
        // from the design's.
        return (int) (radius * Math.sin(toRadians(degree)) * heightRatio);
    }

    /**
     * Ignores the parent's constraints and always takes 347 by 260 design units; at a width ratio
     * of 2.88, the width is (int) 999.36 = 999 pixels.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.makeMeasureSpec((int) (347 * widthRatio), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec((int) (260 * heightRatio), MeasureSpec.EXACTLY);
        super.onMeasure(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Connects each node to the next, six segments in all; the last node starts no segment.
        for (int i = 0; i < points.length; i++) {
            if (points[i] != null) {
                if (i != points.length - 1) {
                    canvas.drawLine(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, linePaint);
                }
            }
        }
        // Later layers paint over earlier ones: the glow sits above the lines, boxes and day icons
        // above the glow, and labels on top.
        drawHighlight(canvas);
        drawBoxes(canvas);
        drawDayLabels(canvas);
        canvas.restore();
    }

    /**
     * 画边框特效
     */
    private void drawHighlight(Canvas canvas) {
        // save and restore keep the rotation from carrying into the boxes and labels drawn next.
        canvas.save();
        switch (step) {
            case 0:
                // The canvas turns about the node itself, and the bitmap's top-left sits 40 design
                // units up and to the left of it, so the glow turns around that node as rotation
                // changes.
                canvas.rotate(rotation, points[0].x, points[0].y);
                canvas.drawBitmap(glowIcon, points[0].x - 40 * widthRatio, points[0].y - 40 * heightRatio, linePaint);
                break;
            case 1:
                canvas.rotate(rotation, points[1].x, points[1].y);
                canvas.drawBitmap(glowIcon, points[1].x - 40 * widthRatio, points[1].y - 40 * heightRatio, linePaint);
                break;
            case 2:
                canvas.rotate(rotation, points[2].x, points[2].y);
                canvas.drawBitmap(glowIcon, points[2].x - 40 * widthRatio, points[2].y - 40 * heightRatio, linePaint);
                break;
            case 3:
                canvas.rotate(rotation, points[3].x, points[3].y);
                canvas.drawBitmap(glowIcon, points[3].x - 40 * widthRatio, points[3].y - 40 * heightRatio, linePaint);
                break;
            case 4:
                canvas.rotate(rotation, points[4].x, points[4].y);
                canvas.drawBitmap(glowIcon, points[4].x - 40 * widthRatio, points[4].y - 40 * heightRatio, linePaint);
                break;
            case 5:
                canvas.rotate(rotation, points[5].x, points[5].y);
                canvas.drawBitmap(glowIcon, points[5].x - 40 * widthRatio, points[5].y - 40 * heightRatio, linePaint);
                break;
            case 6:
                canvas.rotate(rotation, points[6].x, points[6].y);
                canvas.drawBitmap(glowIcon, points[6].x - 40 * widthRatio, points[6].y - 40 * heightRatio, linePaint);
                break;
        }
        canvas.restore();
    }

    private void drawBoxes(Canvas canvas) {
        canvas.save();
        if (points != null && points.length >= 7) {
            switch (openState) {
                case 0:
                    // Day icons sit 26 design units up and to the left of their node.
                    canvas.drawBitmap(dayWhiteIcon, points[1].x - 26 * widthRatio, points[1].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayWhiteIcon, points[3].x - 26 * widthRatio, points[3].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayWhiteIcon, points[4].x - 26 * widthRatio, points[4].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayWhiteIcon, points[5].x - 26 * widthRatio, points[5].y - 26 * heightRatio, linePaint);
                    break;
                case 1:
                    canvas.drawBitmap(dayWhiteIcon, points[1].x - 26 * widthRatio, points[1].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayWhiteIcon, points[3].x - 26 * widthRatio, points[3].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayWhiteIcon, points[4].x - 26 * widthRatio, points[4].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayWhiteIcon, points[5].x - 26 * widthRatio, points[5].y - 26 * heightRatio, linePaint);
                    break;
                case 2:
                    canvas.drawBitmap(dayYellowIcon, points[1].x - 26 * widthRatio, points[1].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayWhiteIcon, points[3].x - 26 * widthRatio, points[3].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayWhiteIcon, points[4].x - 26 * widthRatio, points[4].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayWhiteIcon, points[5].x - 26 * widthRatio, points[5].y - 26 * heightRatio, linePaint);
                    break;
                case 3:
                    canvas.drawBitmap(dayYellowIcon, points[1].x - 26 * widthRatio, points[1].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayWhiteIcon, points[3].x - 26 * widthRatio, points[3].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayWhiteIcon, points[4].x - 26 * widthRatio, points[4].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayWhiteIcon, points[5].x - 26 * widthRatio, points[5].y - 26 * heightRatio, linePaint);
                    break;
                case 4:
                    canvas.drawBitmap(dayYellowIcon, points[1].x - 26 * widthRatio, points[1].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayYellowIcon, points[3].x - 26 * widthRatio, points[3].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayWhiteIcon, points[4].x - 26 * widthRatio, points[4].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayWhiteIcon, points[5].x - 26 * widthRatio, points[5].y - 26 * heightRatio, linePaint);
                    break;
                case 5:
                    canvas.drawBitmap(dayYellowIcon, points[1].x - 26 * widthRatio, points[1].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayYellowIcon, points[3].x - 26 * widthRatio, points[3].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayYellowIcon, points[4].x - 26 * widthRatio, points[4].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayWhiteIcon, points[5].x - 26 * widthRatio, points[5].y - 26 * heightRatio, linePaint);
                    break;
                case 6:
                    canvas.drawBitmap(dayYellowIcon, points[1].x - 26 * widthRatio, points[1].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayYellowIcon, points[3].x - 26 * widthRatio, points[3].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayYellowIcon, points[4].x - 26 * widthRatio, points[4].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayYellowIcon, points[5].x - 26 * widthRatio, points[5].y - 26 * heightRatio, linePaint);
                    break;
                case 7:
                    canvas.drawBitmap(dayYellowIcon, points[1].x - 26 * widthRatio, points[1].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayYellowIcon, points[3].x - 26 * widthRatio, points[3].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayYellowIcon, points[4].x - 26 * widthRatio, points[4].y - 26 * heightRatio, linePaint);
                    canvas.drawBitmap(dayYellowIcon, points[5].x - 26 * widthRatio, points[5].y - 26 * heightRatio, linePaint);
                    break;
            }

            // Box icons are offset 23 units left and 20 units up from their node.
            switch (closedState) {
                case 0:
                    canvas.drawBitmap(closeBoxIcon1, points[0].x - 23 * widthRatio, points[0].y - 20 * heightRatio, linePaint);
                    canvas.drawBitmap(closeBoxIcon3, points[2].x - 23 * widthRatio, points[2].y - 20 * heightRatio, linePaint);
                    canvas.drawBitmap(closeBoxIcon7, points[6].x - 23 * widthRatio, points[6].y - 20 * heightRatio, linePaint);
                    break;
                case 1:
                    canvas.drawBitmap(openBoxIcon1, points[0].x - 23 * widthRatio, points[0].y - 20 * heightRatio, linePaint);
                    canvas.drawBitmap(closeBoxIcon3, points[2].x - 23 * widthRatio, points[2].y - 20 * heightRatio, linePaint);
                    canvas.drawBitmap(closeBoxIcon7, points[6].x - 23 * widthRatio, points[6].y - 20 * heightRatio, linePaint);
                    break;
                case 3:
                    canvas.drawBitmap(openBoxIcon1, points[0].x - 23 * widthRatio, points[0].y - 20 * heightRatio, linePaint);
                    canvas.drawBitmap(openBoxIcon3, points[2].x - 23 * widthRatio, points[2].y - 20 * heightRatio, linePaint);
                    canvas.drawBitmap(closeBoxIcon7, points[6].x - 23 * widthRatio, points[6].y - 20 * heightRatio, linePaint);
                    break;
                case 7:
                    canvas.drawBitmap(openBoxIcon1, points[0].x - 23 * widthRatio, points[0].y - 20 * heightRatio, linePaint);
                    canvas.drawBitmap(openBoxIcon3, points[2].x - 23 * widthRatio, points[2].y - 20 * heightRatio, linePaint);
                    canvas.drawBitmap(openBoxIcon7, points[6].x - 23 * widthRatio, points[6].y - 20 * heightRatio, linePaint);
                    break;
            }
            canvas.restore();
        }

    }

    /**
     * Each label is centred on its node: the day number sits on the node's y and the word "Day" 15
     * design units below it, with y as the text baseline.
     */
    private void drawDayLabels(Canvas canvas) {
        canvas.save();
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("2", points[1].x, points[1].y, textPaint);
        canvas.drawText("Day", points[1].x, points[1].y + 15 * heightRatio, textPaint);

        canvas.drawText("4", points[3].x, points[3].y, textPaint);
        canvas.drawText("Day", points[3].x, points[3].y + 15 * heightRatio, textPaint);

        canvas.drawText("5", points[4].x, points[4].y, textPaint);
        canvas.drawText("Day", points[4].x, points[4].y + 15 * heightRatio, textPaint);

        canvas.drawText("6", points[5].x, points[5].y, textPaint);
        canvas.drawText("Day", points[5].x, points[5].y + 15 * heightRatio, textPaint);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach recycles every bitmap together, so one null icon means all must be decoded again.
        if (glowIcon == null) {
            loadIcons();
        }
    }

    /**
     * Decodes all nine bitmaps from resources; it is called from init and again on attach after a
     * detach has recycled them. It replaces every field without recycling, so call it only when
     * the old bitmaps are already recycled or no longer used.
     */
    private void loadIcons() {
        openBoxIcon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_open_box_1);
        openBoxIcon3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_open_box_3);
        openBoxIcon7 = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_open_box_7);
        closeBoxIcon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_close_box_1);
        closeBoxIcon3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_close_box_3);
        closeBoxIcon7 = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_close_box_7);
        glowIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_guangxiao);
        dayWhiteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_day_white);
        dayYellowIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_day_yellow);
    }

    /**
     * Cancels the rotation only if it is running and then drops it; once it is null,
     * startAnimation has nothing to start, even after the view is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }

        // Bitmaps are recycled and nulled here and decoded again in onAttachedToWindow.
        if (openBoxIcon1 != null && !openBoxIcon1.isRecycled()) {
            openBoxIcon1.recycle();
            openBoxIcon1 = null;
        }

        if (openBoxIcon3 != null && !openBoxIcon3.isRecycled()) {
            openBoxIcon3.recycle();
            openBoxIcon3 = null;
        }

        if (openBoxIcon7 != null && !openBoxIcon7.isRecycled()) {
            openBoxIcon7.recycle();
            openBoxIcon7 = null;
        }

        if (closeBoxIcon1 != null && !closeBoxIcon1.isRecycled()) {
            closeBoxIcon1.recycle();
            closeBoxIcon1 = null;
        }

        if (closeBoxIcon3 != null && !closeBoxIcon3.isRecycled()) {
            closeBoxIcon3.recycle();
            closeBoxIcon3 = null;
        }

        if (closeBoxIcon7 != null && !closeBoxIcon7.isRecycled()) {
            closeBoxIcon7.recycle();
            closeBoxIcon7 = null;
        }

        if (glowIcon != null && !glowIcon.isRecycled()) {
            glowIcon.recycle();
            glowIcon = null;
        }

        if (dayWhiteIcon != null && !dayWhiteIcon.isRecycled()) {
            dayWhiteIcon.recycle();
            dayWhiteIcon = null;
        }

        if (dayYellowIcon != null && !dayYellowIcon.isRecycled()) {
            dayYellowIcon.recycle();
            dayYellowIcon = null;
        }


    }

    /**
     * postInvalidate requests a redraw and may be called from any thread. setStep and
     * setClosedState do not redraw, so set them before this call for all three changes to appear
     * in the same frame.
     */
    public void setOpenState(int state) {
        // 限制step的最大值
        if (step > 7) {
            step = 7;
        }
        this.openState = state;
        postInvalidate();
    }

    /**
     * Values of 7 or more are stored as 6, which keeps the glow on the last node; for example,
     * setStep(9) stores 6. Negative values are kept and draw no glow.
     */
    public void setStep(int step) {
        // 限制step的最大值
        if (step >= 7) {
            step = 6;
        }
        this.step = step;
    }

    /**
     * Takes effect on the next redraw, such as the one setOpenState requests.
     */
    public void setClosedState(int state) {
        this.closedState = state;
    }

    /**
     * Does nothing while the animator is already running, or after detach has set it to null.
     */
    public void startAnimation() {
        if (rotateAnimator != null && !rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }
}
