/*
 * Lets the user open the system image picker or cancel. The chosen image's result intent is handed
 * back to the caller with result code 1, and this screen closes.
 */
package com.bravalor.hsh.anyouphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 选择系统图片：把选中图片的Uri以结果码1返回
 */
public class SelectPicPopupWindow extends Activity implements OnClickListener {
	/**
	 * Request code that onActivityResult matches.
	 */
	private static final int PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);
		findViewById(R.id.select_pic_album).setOnClickListener(this);
		findViewById(R.id.select_pic_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.select_pic_album) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_PHOTO);
		} else {
			// Any other view, here the cancel button, closes the screen without setting a result.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the picker is cancelled or returns no data, this screen stays open so the user can
		// try again or cancel.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
			// The result code is 1 rather than RESULT_OK, so callers must check for 1.
			setResult(1, data);
			finish();
		}
	}
}
