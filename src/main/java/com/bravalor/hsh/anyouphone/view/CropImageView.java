/*
 * Shows an image center-cropped, and renders the centered cropWidth x cropHeight window of it into
 * a new bitmap, together with the parent's other children drawn over it.
 */
package com.bravalor.hsh.anyouphone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 裁剪图片：图片铺满控件，裁剪框是控件中间 width x height 的一块；
 * 裁出的图连同盖在上面的控件（如文字）一起画出。
 */
public class CropImageView extends ImageView {

	private int cropWidth, cropHeight;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void setDrawable(Drawable drawable, int width, int height) {
		cropWidth = width;
		cropHeight = height;
		setImageDrawable(drawable);
	}

	public Bitmap getCropImage() {
		// setDrawable must have set positive sizes first; createBitmap rejects a width or height
		// of zero.
		Bitmap bitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Shifts the canvas so the view's center falls on the bitmap's center; a 400x400 view with
		// a 200x200 crop translates by -100, -100.
		canvas.translate((cropWidth - getWidth()) / 2f, (cropHeight - getHeight()) / 2f);
		if (getParent() instanceof View) {
			// Drawing the parent includes overlapping siblings; moving back by this view's left
			// and top keeps the view at the canvas origin.
			canvas.translate(-getLeft(), -getTop());
			((View) getParent()).draw(canvas);
		} else {
			draw(canvas);
		}
		return bitmap;
	}
}
