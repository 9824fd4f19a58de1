/*
 * Draws a 2-pixel outline around the text view in its current text color, after the normal text
 * drawing.
 */
package com.bravalor.hsh.anyouphone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带边框的文字
 */
public class BordersText extends TextView {

	private Paint paint = new Paint();

	public BordersText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(getCurrentTextColor());
		// Insetting by 1 px, half the stroke width, keeps the whole stroke inside the view.
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
	}
}
