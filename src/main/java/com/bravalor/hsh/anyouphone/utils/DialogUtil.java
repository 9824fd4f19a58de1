/*
 * Builds and shows two-button AlertDialogs and routes each press to the caller's listeners.
 * showQuestionDialog passes back the yes label itself, while showEditDialog passes back the
 * EditText's text at the moment of the press. Both listeners are called without a null check, so a
 * caller must supply both.
 */
package com.bravalor.hsh.anyouphone.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 询问对话框和输入对话框
 */
public class DialogUtil {

	public interface OnClickYesListener {
		/** 询问对话框传回按钮文字，输入对话框传回输入的内容 */
		void onClickYes(String content);
	}

	public interface OnClickNoListener {
		void onClickNo();
	}

	public static void showQuestionDialog(Context context, String title, String message, final String yes,
			String no, final OnClickYesListener yesListener, final OnClickNoListener noListener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						yesListener.onClickYes(yes);
					}
				}).setNegativeButton(no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						noListener.onClickNo();
					}
				}).show();
	}

	public static void showEditDialog(Context context, String title, String yes, String no,
			final OnClickYesListener yesListener, final OnClickNoListener noListener) {
		// Created before the builder so the positive-button handler can read it; the text is
		// passed untrimmed and may be empty.
		final EditText editText = new EditText(context);
		new AlertDialog.Builder(context).setTitle(title).setView(editText)
				.setPositiveButton(yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						yesListener.onClickYes(editText.getText().toString());
					}
				}).setNegativeButton(no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						noListener.onClickNo();
					}
				}).show();
	}
}
