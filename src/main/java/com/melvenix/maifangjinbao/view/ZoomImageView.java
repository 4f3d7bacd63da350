/*
 * Shows an image that can be zoomed with two fingers. setImage fits it to the view. The first
 * touch switches to matrix mode, starting from the current fitted matrix, and each scale gesture
 * then multiplies into that matrix and reapplies it.
 */
package com.melvenix.maifangjinbao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 查看大图：两指缩放
 */
public class ZoomImageView extends ImageView {
	/**
	 * Keeps the scale built up across gestures. setImage resets it.
	 */
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// The scale is centred on the point between the fingers, so that point
						// stays in place. Factors multiply: 1.2 and then 1.5 give 1.8.
						matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
								detector.getFocusX(), detector.getFocusY());
						setImageMatrix(matrix);
						return true;
					}
				});
	}

	public void setImage(Bitmap bitmap) {
		setImageBitmap(bitmap);
		setScaleType(ScaleType.FIT_CENTER);
		// Copies the matrix that FIT_CENTER set up so zooming starts from it.
		matrix.set(getImageMatrix());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Switching to MATRIX only once, after copying the current image matrix, keeps the image
		// from jumping on the first touch.
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(matrix);
		}
		// Returns the detector's result, which decides whether later events of the gesture reach
		// this view.
		return scaleDetector.onTouchEvent(event);
	}
}
