/*
 * Custom view that hosts a controller supplied by the subclass. The constructor makes a shared
 * paint and the controller, the first layout creates the controller's animators, and onDraw hands
 * the canvas and paint to the controller. Visibility changes, reattachment and detachment start,
 * end or cancel those animators through applyStatus. Unless the parent dictates otherwise, the
 * view measures itself at 45 dp in each direction.
 */
package re.vilo.framework.animController;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import re.vilo.framework.animController.BaseAnimationController.AnimStatus;
import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.DensityUtils;

public abstract class BaseAnimationView extends View {

	protected final  String tag = getClass().getSimpleName();
    
	/** controller */
    public BaseAnimationController controller;

	/** Paint */
	private Paint paint;
	
    private boolean laidOut;

	/** Controller */
	public abstract BaseAnimationController createController();

	
	public BaseAnimationView(Context context) {
		super(context);
		initView(null, 0);
	}

	public BaseAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs, 0);
	}

	public BaseAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs, defStyle);
	}

	/**
	 * Initializes the paint and the controller
	 * @param attrs
	 * @param defStyle
	 */
	public void initView(AttributeSet attrs, int defStyle) {
		paint = new Paint();
	    paint.setColor(Color.RED);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setAntiAlias(true);

		// createController runs from this class's constructor, before the subclass's field
		// initializers have run, so it must not rely on subclass fields.
		controller = createController();
	    controller.setView(this);
	}
	
	@Override
	public void setVisibility(int visibility) {
	    final int currentVisibility = getVisibility();
	    // Only a real change acts, so setting the same visibility again neither restarts nor ends
	    // the animators.
	    if (currentVisibility != visibility) {
	        super.setVisibility(visibility);
	        if (visibility == View.GONE || visibility == View.INVISIBLE) {
	        	controller.applyStatus(AnimStatus.END);
	        } else {
	        	controller.applyStatus(AnimStatus.START);
	        }
	    }
	}	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    int desiredWidth = DensityUtils.dpToPx(45.0F);
	    int desiredHeight = DensityUtils.dpToPx(45.0F);

	    int width = measureDimension(desiredWidth, widthMeasureSpec);
	    int height = measureDimension(desiredHeight, heightMeasureSpec);

	    setMeasuredDimension(width, height);
	}

	/**
	 * EXACTLY takes the parent's size, AT_MOST caps the desired size, and anything else uses the
	 * desired size; with a desired 90 px, AT_MOST 60 gives 60 and EXACTLY 200 gives 200.
	 */
	private int measureDimension(int desiredSize, int measureSpec) {
	    int result;
	    int specMode = MeasureSpec.getMode(measureSpec);
	    int specSize = MeasureSpec.getSize(measureSpec);

	    if (specMode == MeasureSpec.EXACTLY) {
	        result = specSize;
	    } else if (specMode == MeasureSpec.AT_MOST) {
	        result = Math.min(desiredSize, specSize);
	    } else {
	        result = desiredSize;
	    }
	    return result;
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawContent(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	    // Animators are created on the first layout only, once getWidth and getHeight are known;
	    // later layouts do not recreate them, even after a size change.
	    if (!laidOut) {
	        laidOut = true;
	        initController();
	    }
	}

	@Override
	protected void onAttachedToWindow() {
	    super.onAttachedToWindow();
	    // Before the first layout no animators exist yet; after it, reattaching the view restarts
	    // them.
	    if (laidOut) {
	        controller.applyStatus(AnimStatus.START);
	    }
	}

	@Override
	protected void onDetachedFromWindow() {
	    super.onDetachedFromWindow();
	    
	    // Clearing the fragment makes isActive return true while the view is detached.
	    controller.setFragment(null ) ;
	    
	    controller.applyStatus(AnimStatus.CANCEL);
	}

    /** let animation controller know the fragment */
    public void setFragment( NavigationFragment f ) {
        if (controller != null)
            controller.setFragment(f);
    }

    /** set callback */
    public void setCallback(AnimationCallback callback){
        if (controller != null){
            controller.setCallback(callback);
        }
    }

    public void setAnimationCallback(AnimationCallback callback) {
        setCallback(callback);
    }
	
	/** draw content */
	void drawContent(Canvas canvas) {
	    // The same paint instance is passed on every frame, so any style, color or xfermode change
	    // a controller makes carries over to later frames.
	    controller.draw(canvas, paint );	
	}	

	/** initialize animator */
	void initController() {
	    controller.initAnimators();
	}
}
