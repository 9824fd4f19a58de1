/*
 * A Gallery with only the layout-inflation constructor; it adds no behaviour of its own.
 */
package com.bravalor.hsh.anyouphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 照片墙的画廊
 */
public class GalleryView extends Gallery {

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
