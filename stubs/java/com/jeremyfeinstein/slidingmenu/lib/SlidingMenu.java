// Stand-in for the SlidingMenu library (not served by any registry): a small side menu that moves
// the activity's content aside and shows the menu layout behind it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private int behindOffset;
	private boolean open;

	public SlidingMenu(Activity activity) {
		super(activity);
		behind = new FrameLayout(activity);
		above = new FrameLayout(activity);
		behind.setVisibility(GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
	}

	/** The menu opens and closes with toggle() only; there is no swiping. */
	public void setTouchModeAbove(int touchModeAbove) {
	}

	public void setShadowWidth(int width) {
	}

	public void setFadeDegree(float degree) {
	}

	/** The width of the content that stays visible when the menu is open. */
	public void setBehindOffset(int behindOffset) {
		this.behindOffset = behindOffset;
		((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
		requestLayout();
	}

	/** Moves the activity's content into this menu's content area. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, behind, true);
	}

	/** The menu and the content are drawn without transformations. */
	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
	}

	public void setAboveCanvasTransformer(CanvasTransformer transformer) {
	}

	public void toggle() {
		open = !open;
		behind.setVisibility(open ? VISIBLE : GONE);
		above.setTranslationX(open ? getWidth() - behindOffset : 0);
	}
}
