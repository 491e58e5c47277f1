/*
 * Shows an image under a crop highlight, lets the user pan by dragging and zoom by pinching, and
 * reports which part of the bitmap the highlight covers. Every touch goes to both gesture
 * detectors. Lifting the finger posts a runnable that slides the image back over the centered
 * square. Any other touch event cancels that pending runnable and calls clearTransform. Touches
 * are ignored while the owning CropImageActivity is saving.
 */
package com.taltarex.unity.imagecrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class CropImageView extends ImageViewTouchBase {
	public HighlightView highlightView;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;
	private Context context;
	private Handler handler;

	/**
	 * Holds the image scale at the start of a pinch, so each zoom step is measured from that base.
	 */
	private float scale;
	private Runnable updateRunnable;
	
	
	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		Init();
	}
	
	public CropImageView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		Init();
	}
	
	public CropImageView(Context context){
		super(context);
		this.context = context;
		Init();
	}
	
	private void Init()
	{
		highlightView = new HighlightView(CropImageView.this);
		
		gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
			
			@Override
			public boolean onSingleTapUp(MotionEvent arg0) {
				return false;
			}
			
			@Override
			public void onShowPress(MotionEvent arg0) {
				
			}
			
			@Override
			public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float distanceX,
					float distanceY) {
				// Scroll distances are reported as the old position minus the new one, so they are
				// negated to make the image follow the finger.
				move(-distanceX, -distanceY);
				return false;
				
			}
			
			@Override
			public void onLongPress(MotionEvent arg0) {
				
			}
			
			@Override
			public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
					float arg3) {
				return false;
			}
			
			@Override
			public boolean onDown(MotionEvent arg0) {
				return false;
			}
		});
		
		
		scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
			
			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				
			}
			
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				scale = getScale();
				return true;
			}
			
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float s = detector.getScaleFactor();
				float x = detector.getFocusX();
				float y = detector.getFocusY();
				// Because onScale returns false, the detector keeps accumulating the factor since
				// the gesture began, so scale * s is the total zoom from the pinch start.
				zoomTo(scale * s, x, y);
				return false;
			}
		});
		
		handler = new Handler();
		// Moves the image back so that it covers the centered square crop area
		updateRunnable = new Runnable() {
			
			@Override
			public void run() {
				RectF bitmapRect = getImageBitmapRect();
				if(bitmapRect != null){
					int width = getWidth();
					int height = getHeight();
					
					// For a 1080x1920 view, the square spans x 0 to 1080 and y 420 to 1500, and a
					// bitmap top at 500 gives finalMoveY = -80.
					int length=Math.min(width, height);
					int leftBound = (width-length)/2;
					int rightBound =  (width+length)/2;
					int topBound = (height-length)/2;
					int bottomBound = (height+length)/2;
					float finalMoveX=0f;
					float finalMoveY=0f;
					// The left edge is checked first, so an image narrower than the square is
					// aligned by its left edge only.
					if(bitmapRect.left>leftBound){
						finalMoveX=leftBound-bitmapRect.left;
					}else if(bitmapRect.right<rightBound){
						finalMoveX=rightBound-bitmapRect.right;
					}
					if(bitmapRect.top>topBound){
						finalMoveY=topBound-bitmapRect.top;
					}else if(bitmapRect.bottom < bottomBound){
						finalMoveY=bottomBound-bitmapRect.bottom;
					}
					move(finalMoveX , finalMoveY,300);
				}
			}
		};
	}
	
	// Maps the highlight rectangle into bitmap coordinates, scaled by ratio
	public Rect GetCropRect(float ratio)
	{
		Rect rect = highlightView.GetDrawRect();
		RectF bitmapRect = new RectF(rect.left,rect.top,rect.right,rect.bottom);
		Matrix matrix = new Matrix(getImageViewMatrix());
		Matrix inverseMatrix = new Matrix();
		// Inverting the view matrix maps the highlight from screen coordinates back to bitmap
		// coordinates.
		matrix.invert(inverseMatrix);
		inverseMatrix.mapRect(bitmapRect);
		
		// The int casts truncate toward zero rather than round.
		return new Rect((int)(bitmapRect.left*ratio), 
				(int)(bitmapRect.top*ratio), 
				(int)(bitmapRect.right*ratio), 
				(int)(bitmapRect.bottom*ratio));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		highlightView.draw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The context must be a CropImageActivity, or this cast throws.
		if(((CropImageActivity)context).isSaving()){
			return false;
		}
		gestureDetector.onTouchEvent(event);
		scaleGestureDetector.onTouchEvent(event);
		if(event.getAction() == MotionEvent.ACTION_UP){
			//auto restore
			handler.post(updateRunnable);
			return true;
		}else{
			// A new touch cancels any snap-back that is still pending, so it cannot move the image
			// in the middle of a gesture.
			handler.removeCallbacks(updateRunnable);
			clearTransform();
			return true;
		}
	}
}
