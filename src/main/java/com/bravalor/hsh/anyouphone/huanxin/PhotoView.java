/*
 * Passes every touch to a ScaleGestureDetector and multiplies the running scale by each gesture's
 * factor. The result is clamped between 1 and 4 and applied to scaleX and scaleY. For example, at
 * scale 3 a factor of 1.5 gives 4.5, which is clamped to 4.
 */
package com.bravalor.hsh.anyouphone.huanxin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可以双指缩放的图片，放大到4倍为止
 */
public class PhotoView extends ImageView {

	private float scale = 1f;
	private ScaleGestureDetector detector;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Returning true keeps the following touch events coming to this view, which the detector
		// needs to track a gesture.
		return true;
	}
}
