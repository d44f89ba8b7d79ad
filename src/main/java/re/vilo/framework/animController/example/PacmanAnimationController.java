/*
 * Draws a colored circle with a mouth cut out in a shifted color, rotated to one of three angles
 * chosen by frameIndex. The top curve of the mouth follows mouthOffset. createAnimators builds one
 * looping 800 ms animator over a range derived from the view height and attaches
 * PacmanUpdateListener and PacmanAnimatorListener to it. setMode chooses the body and mouth
 * palettes.
 */
package re.vilo.framework.animController.example;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import re.vilo.framework.animController.BaseAnimationController;
import re.vilo.framework.animController.BaseAnimationController.AnimStatus;

public class PacmanAnimationController extends BaseAnimationController {

    private AnimStatus status = AnimStatus.START;
    private int[] bodyColors, mouthColors;
    /**
     * frameIndex indexes this array and both chosen palettes, so it must stay within 0 to 2.
     */
    private int[] mouthRotations = { 90, 210, 270 };
    // ARGB
    private int[] blackPalette = { 0xFF000000, 0xFF434343, 0xFF676767 };
    /**
     * Each shifted array is its palette rotated by one place, so the mouth color at index i is the
     * body color at index i + 1, wrapping round to index 0 after 2.
     */
    private int[] blackPaletteShifted = { 0xFF434343, 0xFF676767, 0xFF000000 };
    private int[] greenPalette = { 0xFF00FFC2, 0xFF00EBE8, 0xFF00C7E8 };
    private int[] greenPaletteShifted = { 0xFF00EBE8, 0xFF00C7E8, 0xFF00FFC2 };

    public final int  modeGreen     ;
    public final int  modeBlack     ;
    
	float mouthOffset;
	private Path mouthPath;
	
	int frameIndex  = 0;

    public PacmanAnimationController() {
        super();

        modeGreen       = 1;
        modeBlack       = 2 ;

        setMode(modeGreen);

        mouthPath       = new Path();
}
	
	
	public void setMode(int mode) {
		// Any value other than modeGreen, not only modeBlack, selects the black palettes.
		if (mode == modeGreen) {
            bodyColors = greenPalette;
			mouthColors = greenPaletteShifted;			
		} else {
			bodyColors = blackPalette;
			mouthColors = blackPaletteShifted;			
		}
	}

	@Override
	public void draw(Canvas c, Paint paint ) {
		float centerX = (getViewWidth() / 2 - 1);
		float centerY = (getViewHeight() / 2 - 1);
		// Drawing into a separate layer lets SRC_ATOP limit the mouth to pixels the oval has
		// already covered.
		final int count = c.saveLayer(0, 0, getViewWidth(), getViewHeight(), null, Canvas.ALL_SAVE_FLAG);
		Paint tpaint ;
		tpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tpaint .setFlags(Paint.ANTI_ALIAS_FLAG);
        tpaint.setStyle(Paint.Style.FILL);
		 
	    tpaint.setColor(bodyColors[frameIndex]);	
	    
		c.drawOval(
				(new RectF(5, 5, getViewWidth() - 5, getViewHeight() - 5)),
				tpaint);
		
		mouthPath.reset();
		mouthPath.moveTo(0.0f - (centerX * 0.35f), centerY);
        
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        paint.setColor(mouthColors[frameIndex]);
	    paint.setStyle(Paint.Style.FILL);
        mouthPath.quadTo(centerX, mouthOffset, centerX * 2.35f, centerY);
        // The path runs from left of the view to right of it, with its top bend controlled at
        // height mouthOffset and its bottom bend below the view, so only the part over the body is
        // visible.
        mouthPath.quadTo(centerX, (centerY * 3.0f) + 1.0f, 0.0f - (centerX * 0.60f), centerY);
        c.rotate(mouthRotations[frameIndex], centerX, centerY);
        c.drawPath(mouthPath, paint);
        // Undoes the rotation and composites the layer back onto the canvas.
        c.restoreToCount(count);		
	}

	@Override
	public List<Animator> createAnimators() {
		final float maxX = getViewWidth() / 2;
		final float maxY = getViewHeight() / 2;
		
        List<Animator> animators = new ArrayList<Animator>();
        // For a view 100 px high, the value runs from 150 down to -50.
        ValueAnimator animator1 = ValueAnimator.ofFloat(maxY * 3.0f, -1.0f * maxY);
        animator1.setDuration(800);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.addUpdateListener(new PacmanUpdateListener(this));
        animator1 .addListener(new PacmanAnimatorListener(this));

        if(status == AnimStatus.START) {
        	animator1.start();
        }
        animators.add(animator1);
        return animators ;
	}
}
