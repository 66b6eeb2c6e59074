/*
 * Draws the image through one matrix that every gesture changes: pinches scale it about the
 * fingers' focus point, drags translate it, and a fling is replayed frame by frame from an
 * OverScroller by a runnable that reposts itself on each animation frame. Every touch event
 * reaches both detectors. A size change resets the matrix to a centred fit, dropping any zoom or
 * pan.
 */
package com.prisavia.keekdownloader;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that zooms by pinch, pans by drag and keeps moving after a fling.
 */
public class TouchImageView extends ImageView {
	final Matrix matrix = new Matrix();
	final ScrollerHolder flingScroller;
	final ScaleGestureDetector scaleDetector;
	final GestureDetector gestureDetector;
	/**
	 * Scroller position at the previous frame. Each frame moves the image by the change since
	 * then, so going from 120 to 150 moves it 30 pixels.
	 */
	int lastFlingX;
	int lastFlingY;

	// Moves the picture by the scroller's progress until the fling ends.
	final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			// This returns false once the fling has run out or a new touch has force-finished it,
			// and the runnable then stops reposting itself.
			if (flingScroller.overScroller.computeScrollOffset()) {
				int x = flingScroller.overScroller.getCurrX();
				int y = flingScroller.overScroller.getCurrY();
				move(x - lastFlingX, y - lastFlingY);
				lastFlingX = x;
				lastFlingY = y;
				postOnAnimation(this);
			}
		}
	};

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without the MATRIX scale type the view would ignore setImageMatrix.
		setScaleType(ScaleType.MATRIX);
		flingScroller = new ScrollerHolder(this, context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				flingScroller.overScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A pinch also produces scroll events; skipping them while it runs keeps a zoom
				// from panning as well.
				if (!scaleDetector.isInProgress()) {
					move(-distanceX, -distanceY);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The fling starts from 0,0, so the previous-position fields start there too. Its
				// bounds are four view sizes each way, so a view 500 pixels wide lets x run from
				// -2000 to 2000.
				lastFlingX = 0;
				lastFlingY = 0;
				flingScroller.overScroller.fling(0, 0, (int) velocityX, (int) velocityY,
						-getWidth() * 4, getWidth() * 4, -getHeight() * 4, getHeight() * 4);
				postOnAnimation(flingStep);
				return true;
			}
		});
	}

	void move(float dx, float dy) {
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	// The picture starts fitted and centred in the view.
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (getDrawable() != null) {
			matrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
					new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
			setImageMatrix(matrix);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
