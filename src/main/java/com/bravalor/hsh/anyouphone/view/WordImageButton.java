/*
 * An ImageButton that writes its content description in white with a black shadow, centered over
 * the image, until setImageBitmap is called. The text size is the smaller of 60% of the height and
 * 14 sp, and shrinks further to fit the width.
 */
package com.bravalor.hsh.anyouphone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 图上写字的图片按钮：占位图只是纯色块，按钮把布局里的 contentDescription 写在图的中间；
 * 放上照片（setImageBitmap）后不再写字。布局里代替 ImageView 和 ImageButton，代码里的
 * 强制转换照旧；它不抢焦点，放在列表的行里，行仍然可以点。
 */
public class WordImageButton extends ImageButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean picture;

	public WordImageButton(Context context, AttributeSet attrs) {
		// A default style attribute of 0 skips the ImageButton style, so no button background is
		// applied.
		super(context, attrs, 0);
		setFocusable(false);
		paint.setColor(Color.WHITE);
		paint.setShadowLayer(3, 0, 0, Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// Only setImageBitmap sets this flag, and nothing clears it; other image setters leave the
		// text drawn.
		picture = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word == null || picture) {
			return;
		}
		paint.setTextSize(Math.min(getHeight() * 0.6f, 14 * getResources().getDisplayMetrics().scaledDensity));
		float width = paint.measureText(word.toString());
		if (width > getWidth()) {
			// Scales the size by the overflow ratio; text 150 px wide in a 100 px button shrinks
			// to two thirds of its size.
			paint.setTextSize(paint.getTextSize() * getWidth() / width);
		}
		// ascent is negative, so (height - ascent - descent) / 2 as the baseline puts the middle
		// of the glyphs at height / 2.
		canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
