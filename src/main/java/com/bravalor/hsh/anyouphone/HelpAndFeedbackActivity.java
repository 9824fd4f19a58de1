/*
 * Collects a free-text feedback message and posts it to the server along with the user fields
 * cached in the "user" preferences. onCreate loads those fields and wires the views. A submit
 * click checks that the text is non-blank, stores the trimmed text in content, and calls toSubmit,
 * which sends it and closes the screen on success. An errcode of "000002" opens a dialog that
 * offers a fresh login or ends the process.
 */
package com.bravalor.hsh.anyouphone;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;

import java.util.Timer;

import org.json.JSONObject;

public class HelpAndFeedbackActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Every field except content comes from the preferences, defaulting to "0". content is set
	 * only after the blank check passes.
	 */
	private String userId,userName,userPass,power,classid,schoolid,uuid,content;

	private TextView submit;
	private ImageView fankui_back;
	private EditText feedback_content;

	/**
	 * Holds the most recently parsed response and is overwritten by each submission.
	 */
	private BaseBean data;
	
	private static Boolean isExit = false;
	private static Timer tExit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_and_feedback);
		getUserInfo();
		findViewById();
	}

	private void getUserInfo() {
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power","0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");
	}

	private void findViewById() {
		feedback_content = (EditText) findViewById(R.id.feedback_content);

		submit = (TextView) findViewById(R.id.feedback_submit);
		submit.setOnClickListener(this);

		fankui_back = (ImageView) findViewById(R.id.fankui_back);
		fankui_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.fankui_back:
			Return();
			break;

		case R.id.feedback_submit:
			// Whitespace-only input counts as empty, so typing "   " shows the toast and sends
			// nothing.
			if (feedback_content.getText().toString().trim().length() == 0) {
				Base.showToastS(this,
						getResources().getString(R.string.content_notnull));
			} else {
				content = feedback_content.getText().toString().trim();
				toSubmit();
			}
			break;

		default:
			break;
		}
	}

	private void toSubmit() {
		if (isNetworkConnected()) {
			showProgressDialog(HelpAndFeedbackActivity.this,getResources().getString(R.string.loading));
			String URL = UrlConfig.upHelpAndFeedback(userId, userName,
					userPass, uuid, schoolid, classid, power, content);
			HttpUtil.post(URL, new HanlderAsync() {

				@Override
				public void onSuccess(JSONObject response) {
					try {
						data = JSON
								.parseObject(response.toString(), BaseBean.class);
						// Only "100000" counts as success, which shows a confirmation toast and
						// closes the screen. Any code other than "100000" or "000002" shows the
						// server's own msg text.
						if (data.getErrcode().equals("100000")) {
							Base.showToastS(
									HelpAndFeedbackActivity.this,
									getResources().getString(
											R.string.send_success));
							Return();
						}else if (data.getErrcode().equals("000002")) {
							showLoginDialog();
						} else {
							Base.showToastS(HelpAndFeedbackActivity.this,
									data.getMsg());
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(HelpAndFeedbackActivity.this,
								getString(R.string.app_error).toString());
					}
				}

			});
		} else {
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}
	}

	private void Return() {
		this.finish();
	}
	
	/**
	 * Both buttons share one listener, which tells them apart by its which argument.
	 */
	private void showLoginDialog() {
		new AlertDialog.Builder(this)
				.setTitle("您的账号在别处登录")
				.setPositiveButton("重新登录", listener)
				.setNegativeButton("退出", listener).show();
	}

	private void GoLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * The negative button ends the whole process through System.exit, so it never reaches the next
	 * case. The positive button starts LoginActivity and leaves this screen open beneath it.
	 */
	DialogInterface.OnClickListener listener= new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				System.exit(0);
			case DialogInterface.BUTTON_POSITIVE:
				GoLogin();
				break;
			default:
				break;
			}
		}
	};

}
