/*
 * Changes the logged-in user's password. onCreate loads the saved login fields from the "user"
 * preferences and wires the back and submit buttons. changePassword checks the three inputs
 * locally and, only when they pass, calls updatePassword, which sends the new password with the
 * common login parameters by GET. On the success code the new password replaces "userPass" in the
 * preferences, so later requests built from those preferences use it.
 */
package com.bravalor.hsh.anyouphone;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.StringUtil;

import org.json.JSONObject;

/**
 * 修改密码
 * 
 */
@SuppressLint("CommitPrefEdits")
public class ChangePWDActivity extends BaseActivity {

	private String userId;
	private String userPass;
	private String userName;
	private ImageView changepwd_back;
	private Button changepwd_btn;
	private EditText changepwd_new_et, changepwd_old_et, changepwd_new_et1;
	private String power;
	private String classid;
	private String schoolid;
	private String uuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		getUserInfo();
		initView();
	}

	/**
	 * Each field missing from the "user" preferences falls back to the string "0".
	 */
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

	private void initView() {
		changepwd_back = (ImageView) findViewById(R.id.changepwd_back);
		changepwd_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		changepwd_btn = (Button) findViewById(R.id.changepwd_btn);
		changepwd_new_et = (EditText) findViewById(R.id.changepwd_new_et);
		changepwd_new_et1 = (EditText) findViewById(R.id.changepwd_new_et1);
		changepwd_old_et = (EditText) findViewById(R.id.changepwd_old_et);
		changepwd_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changePassword();
			}
		});

	}

	/**
	 * Checks run in a fixed order, and the first failure shows its toast and stops: empty old,
	 * empty new, empty confirmation, Chinese characters in the new password, then fewer than 6
	 * characters. After that comes the old password against the stored userPass, then new equal to
	 * old, then confirmation equal to new. For example, with stored "abc123", entering old
	 * "abc123" and new "abc123" gives the same-password toast, and new "abc1234" with confirmation
	 * "abc1235" gives the mismatch toast.
	 */
	protected void changePassword() {
		String pwd_new = changepwd_new_et.getText().toString();
		String pwd_new1 = changepwd_new_et1.getText().toString();
		String pwd_old = changepwd_old_et.getText().toString();
		if (StringUtil.isEmpty(pwd_old)) {
			Base.showToastS(this, "您还没有输入原密码");
		} else if (StringUtil.isEmpty(pwd_new)) {
			Base.showToastS(this, "您还没有输入新密码");
		} else if (StringUtil.isEmpty(pwd_new1)) {
			Base.showToastS(this, "您还没有确认新密码");
		} else if (StringUtil.isChineseChar(pwd_new)) {
			Base.showToastS(this, "密码不能包含汉字");
		} else if (pwd_new.length() < 6) {
			Base.showToastS(this, "密码不能少于6位");
		} else if (pwd_old.equals(userPass)) {
			if (pwd_old.equals(pwd_new)) {
				Base.showToastS(this, "新旧密码不能相同");
			} else {
				if (pwd_new.equals(pwd_new1)) {
					updatePassword(pwd_new);
				} else {
					Base.showToastS(this, "两次输入的密码不正确");
				}
			}
		} else {
			Base.showToastS(this, "旧密码不匹配");
		}

	}

	/**
	 * new_pwd is final because the anonymous callback below reads it after this method has
	 * returned.
	 */
	private void updatePassword(final String new_pwd) {
		if (isNetworkConnected()) {
			showProgressDialog(this, getResources().getString(R.string.loading));
			// The new password is added as the rep query parameter after the common login
			// parameters.
			String url = UrlConfig
					.updatePassword(UrlConfig.getCommonParam(userId, userPass,
							userName, schoolid, classid, power, uuid, "&rep="
									+ new_pwd));
			HttpUtil.get(url, new HanlderAsync() {
				public void onSuccess(JSONObject response) {
					try {
						BaseBean data = JSON.parseObject(response.toString(),
								BaseBean.class);
						if (data.getErrcode().equals("100000")) {
							SharedPreferences sp = ChangePWDActivity.this
									.getSharedPreferences("user", MODE_PRIVATE);
							SharedPreferences.Editor sp_ed = sp.edit();
							sp_ed.putString("userPass", new_pwd);
							// commit writes synchronously, so the saved password is already
							// replaced when finish runs.
							sp_ed.commit();
							Base.showToastS(ChangePWDActivity.this, "修改成功，请牢记新密码");
							ChangePWDActivity.this.finish();
						} else if (data.getErrcode().equals("000002")) {
							Base.showLoginDialog(ChangePWDActivity.this);
						} else {
							// Any other error code shows a fixed no-data toast rather than the
							// server's message.
							Base.showToastS(ChangePWDActivity.this, "暂时没有数据");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(ChangePWDActivity.this,
								ChangePWDActivity.this.getString(
										R.string.app_error).toString());
					}
				}
			});
		} else {
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}
	}
}
