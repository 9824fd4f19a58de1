/*
 * Lets the user edit a text of a given type and send it to the server. onCreate reads the "type"
 * and "content" extras, loads the saved login fields from the "user" preferences, then binds the
 * views and pre-fills the editor with the incoming content. Tapping the send label copies the
 * edited text into content_new, and toSubmit posts it with the login fields through
 * UrlConfig.addJiHuaInfo. The returned errcode decides whether the screen closes, asks for login
 * again or shows the server's message.
 */
package com.bravalor.hsh.anyouphone;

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

import org.json.JSONObject;

public class ChangeKeChengActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView addisland;
	private ImageView tongzhi_back;
	private EditText addtongzhi_content;
	private String content, type;
	private String content_new;
	private String userId;
	private String userName;
	private String userPass;
	private String power;
	private String classid;
	private String schoolid;
	private String uuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_ke_cheng);
		getIntentData();
		// Any key missing from the "user" preferences reads as the string "0" and is sent as that
		// value.
		getUserInfo();
		// Must follow getIntentData, since it writes content into the editor.
		findViewById();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		content = intent.getStringExtra("content");
	}

	private void getUserInfo() {
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");

	}

	/**
	 * This no-argument method overloads the framework's findViewById(int). The calls inside pass
	 * an int id, so they reach the framework lookup, not this method.
	 */
	private void findViewById() {
		tongzhi_back = (ImageView) findViewById(R.id.tongzhi_back);
		tongzhi_back.setOnClickListener(this);
		addisland = (TextView) findViewById(R.id.addisland);
		addisland.setOnClickListener(this);
		addtongzhi_content = (EditText) findViewById(R.id.addtongzhi_content);
		addtongzhi_content.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tongzhi_back:
			finish();
			break;
		case R.id.addisland:
			content_new = addtongzhi_content.getText().toString();
			toSubmit();
			break;
		}

	}

	private void toSubmit() {
		// With no connection nothing is sent and only the net_error toast appears.
		if (isNetworkConnected()) {
			showProgressDialog(this, getResources().getString(R.string.loading));
			String url = UrlConfig.addJiHuaInfo(userId, userName, userPass,
					uuid, schoolid, classid, power, type, content_new);
			HttpUtil.post(url, new HanlderAsync() {
				public void onSuccess(JSONObject response) {
					try {
						BaseBean data = JSON.parseObject(response.toString(),
								BaseBean.class);
						// "100000" means success, so it shows a toast and closes the screen.
						// "000002" opens the login dialog, and any other code shows the server's
						// msg. A null errcode or a body that fails to parse throws into the catch,
						// which shows app_error.
						if (data.getErrcode().equals("100000")) {
							Base.showToastS(ChangeKeChengActivity.this,
									ChangeKeChengActivity.this
											.getString(R.string.send_success)
											.toString());
							ChangeKeChengActivity.this.finish();
						} else if (data.getErrcode().equals("000002")) {
							Base.showLoginDialog(ChangeKeChengActivity.this);
						} else {
							Base.showToastS(ChangeKeChengActivity.this,
									data.getMsg());
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(ChangeKeChengActivity.this,
								ChangeKeChengActivity.this.getString(
										R.string.app_error).toString());
					}
				}
			});
		} else {
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}
	}
}
