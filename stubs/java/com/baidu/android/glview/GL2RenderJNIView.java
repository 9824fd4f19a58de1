// Stand-in for the Baidu video renderer (not served by any registry): a plain view that the
// player stand-in draws nothing on.
package com.baidu.android.glview;

import android.content.Context;
import android.view.View;

public class GL2RenderJNIView extends View {

	public GL2RenderJNIView(Context context) {
		super(context);
	}

	public View GetRenderHandle() {
		return this;
	}
}
