/*
 * Computes a 2D transform for a quad that changes over time. Within a set time window it
 * interpolates scale, rotation and translation and builds an android.graphics.Matrix from them,
 * and it can map the quad vertex array through that matrix. The setters return the instance so
 * they can be chained before calls to getMatrix or getMappedPoints, which read only the configured
 * fields.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.common;

import android.graphics.Matrix;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;

public class MatrixAnimator {
	public String tag = MatrixAnimator.class.getSimpleName();

	private float[] points = BaseFilter.QUAD_VERTICES;

	/**
	 * Each animated value is a base plus a range scaled by progress, so at the end of the window
	 * it reaches base + range; scale bases default to 1 and everything else to 0.
	 */
	private double startTime = 0,
			 endTime =  0,
			 rotateFrom = 0,
			 rotateRange = 0,
			 translateX = 0,
			 translateY = 0,
			 translateXRange = 0,
			 translateYRange = 0,
			 scaleX = 1.0,
			 scaleY = 1.0,
			 scaleXRange = 0,
			 scaleYRange = 0;
	
	/**
	 * No setter replaces these, so every channel moves linearly with progress.
	 */
	private Interpolator rotateInterpolator = new LinearInterpolator();
	private Interpolator translateXInterpolator = new LinearInterpolator();
	private Interpolator translateYInterpolator = new LinearInterpolator();
	private Interpolator scaleXInterpolator = new LinearInterpolator();
	private Interpolator scaleYInterpolator = new LinearInterpolator();
	
	public MatrixAnimator setTimeRange(double startTime, double endTime){
		this.startTime = startTime;
		this.endTime = endTime;
		if(this.endTime < this.startTime){ // Do not allow endTime smaller than startTime!
			// A reversed range collapses to zero length, which getMatrix treats as inactive,
			// returning null for every time.
			this.endTime = this.startTime;
		}
		return this;	
	}
	
	public MatrixAnimator setRotation(double from, double range){
		this.rotateFrom = from;
		this.rotateRange = range;
		return this;
	}
	
	public MatrixAnimator setScale(double x,double y, double rangeX, double rangeY){
		this.scaleX = x;
		this.scaleY = y;
		this.scaleXRange = rangeX;
		this.scaleYRange = rangeY;
		return this;
	}
	
	public MatrixAnimator setTranslation(double x,double y, double rangeX, double rangeY){
		this.translateX = x;
		this.translateY = y;
		this.translateXRange = rangeX;
		this.translateYRange = rangeY;
		return this;
	}

	public Matrix getMatrix(double prebufferedTimeMs){
		Matrix m = null;
		// Returns null outside the inclusive window and for spans under 1e-5, which also keeps the
		// progress division below from dividing by zero.
		if( 	prebufferedTimeMs < this.startTime ||
				prebufferedTimeMs > this.endTime || 
				this.endTime - this.startTime < 1e-5 ){
			return m;
		}
		m = new Matrix();
		m.reset();
		// Progress runs from 0 to 1; e.g. a window of 1000 to 3000 at time 1500 gives 0.25, so
		// scale 1 with range 2 becomes 1.5.
		double progress = (prebufferedTimeMs - startTime ) / (this.endTime - this.startTime);
		// Post-concatenation applies scale first, then rotation in degrees about the origin, then
		// translation; another order would scale or rotate the offset as well.
		m.postScale(	
				(float)(scaleX + scaleXRange * scaleXInterpolator.getInterpolation((float)progress)),
				(float)(scaleY + scaleYRange * scaleYInterpolator.getInterpolation((float)progress))
		);

		m.postRotate(
				(float)(this.rotateFrom + this.rotateRange * rotateInterpolator.getInterpolation((float)progress))
		);
		m.postTranslate(
				(float)(translateX + this.translateXRange * this.translateXInterpolator.getInterpolation((float)progress)),
				(float)(translateY + this.translateYRange * this.translateYInterpolator.getInterpolation((float)progress))
		);
		return m;
	}

	public float[] getMappedPoints(double timeMs){
		float[] mappedPoints = new float[8];
		// A null matrix yields null; otherwise the source points are mapped into a fresh
		// eight-float array.
		Matrix m = this.getMatrix(timeMs);
		if(m == null){
			mappedPoints = null;
		}else {
			m.mapPoints(mappedPoints, points);
		}
		return mappedPoints;
	}
}
