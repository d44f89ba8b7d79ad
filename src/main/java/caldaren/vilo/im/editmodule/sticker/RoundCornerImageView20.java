/*
 * Image view that clips its drawing to a rounded rectangle with its own radius for each corner,
 * read from styled attributes. The constructor turns the four radii into the eight-value array
 * Path.addRoundRect expects. onDraw clips, fills with backgroundColor and only then lets ImageView
 * draw the image inside the clip.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import caldaren.vilo.core.StyleableIds;

public class RoundCornerImageView20 extends ImageView {

    //-----------------------------------
    // VARIABLES
    //-----------------------------------

    private int defaultRadius = 10;

    /**
     * This starting array is replaced in the three-argument constructor, which every other
     * constructor chains into.
     */
    private float[] cornerRadii = new float[]{
            defaultRadius, defaultRadius, defaultRadius, defaultRadius, defaultRadius, defaultRadius, defaultRadius, defaultRadius
    };

    /**
     * Public, so callers may change it; it is applied on the next draw.
     */
    public int backgroundColor = Color.TRANSPARENT;

    private int topLeftRadius;
    private int bottomLeftRadius;
    private int topRightRadius;
    private int bottomRightRadius;

    //-----------------------------------
    // CONSTRUCTORS
    //-----------------------------------

    public RoundCornerImageView20(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.RoundCornerImageView20, defStyleAttr, 0);
        // Each corner attribute falls back to this radius, so setting only radius rounds all four
        // corners equally.
        defaultRadius = typedArray.getDimensionPixelSize(StyleableIds.RoundCornerImageView20_radius, 10);
        topLeftRadius = typedArray.getDimensionPixelSize(StyleableIds.RoundCornerImageView20_topLeftRadius, defaultRadius);
        bottomLeftRadius = typedArray.getDimensionPixelSize(StyleableIds.RoundCornerImageView20_bottomLeftRadius, defaultRadius);
        topRightRadius = typedArray.getDimensionPixelSize(StyleableIds.RoundCornerImageView20_topRightRadius, defaultRadius);
        bottomRightRadius = typedArray.getDimensionPixelSize(StyleableIds.RoundCornerImageView20_bottomRightRadius, defaultRadius);

        // Path.addRoundRect reads pairs of x and y radii in the order top-left, top-right,
        // bottom-right, bottom-left, which is why the fields are not listed in declaration order.
        cornerRadii = new float[]{
                topLeftRadius,
                topLeftRadius,
                topRightRadius,
                topRightRadius,
                bottomRightRadius,
                bottomRightRadius,
                bottomLeftRadius,
                bottomLeftRadius
        };

        typedArray.recycle();
    }

    public RoundCornerImageView20(Context context) {
        this(context, null);
    }

    public RoundCornerImageView20(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //-----------------------------------
    // OVERRIDES
    //-----------------------------------

    @Override protected void onDraw(Canvas canvas) {

        // A new Path, RectF and draw filter are allocated on every draw.
        Path path = new Path();

        int width = getWidth();
        int height = getHeight();

        // enable antialias and bitmap filtering
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        path.addRoundRect(new RectF(0, 0, width, height), cornerRadii, Path.Direction.CW);

        // The clip is set before both the colour fill and super.onDraw, so the background and the
        // image are both rounded.
        canvas.clipPath(path);

        // SRC_IN keeps backgroundColor only where pixels are already drawn inside the clip, scaled
        // by their alpha.
        canvas.drawColor(backgroundColor, PorterDuff.Mode.SRC_IN);

        // Called last so the image is drawn over the coloured area.
        super.onDraw(canvas);
    }
}
