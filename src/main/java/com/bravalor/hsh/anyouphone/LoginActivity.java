/*
 * Signs a user in with a name and password, or lets them continue as a guest. onCreate loads the
 * saved credentials, the intent's "flag" extra, the stored support phone number and a fresh random
 * UUID, then prefills the form. A login click validates the fields and calls toLogin, which posts
 * the credentials together with that UUID. On success, saveUserInfo writes the first result's
 * fields to the "user" preferences that the other screens read back, and the power value picks the
 * next screen. The contact row opens a dialog that can dial the stored number.
 */
package com.bravalor.hsh.anyouphone;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bravalor.hsh.anyouphone.base.ActivityUtils;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.LoginData;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.CallUtil;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;

import java.util.UUID;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private Button login_login;
	private RelativeLayout login_lianxi;
	private TextView login_guang;
	private EditText login_userName, login_userPass;
	private TextView service,login_call;

	/**
	 * userName and userPass start as the saved values so the form is prefilled. They are replaced
	 * by the trimmed input just before toLogin runs.
	 */
	private String userName, userPass, uuid, phone, id;

	private LoginData data;
	/**
	 * getFlag overwrites this with the intent extra, which is null when the launcher sets none,
	 * and toMain branches on that null.
	 */
	private String flag="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getUserData();
		getFlag();
		getPhone();
		getUuid();
		findViewById();
	}

	private void getFlag() {
		flag = getIntent().getStringExtra("flag");
	}

	/**
	 * A new UUID is generated each time this screen is created. It is sent with the login and
	 * stored on success, so every successful login records a different value.
	 */
	private void getUuid() {
		uuid = UUID.randomUUID().toString();
	}

	/**
	 * Stays empty when no phone has been saved, in which case the call dialog title shows no
	 * number.
	 */
	private void getPhone() {
		SharedPreferences sp = getSharedPreferences("phone", MODE_PRIVATE);
		phone = sp.getString("phone", "");
	}

	private void getUserData() {
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		userName = sp.getString("userName", "");
		userPass = sp.getString("userPass", "");
	}

	private void findViewById() {
		login_lianxi = (RelativeLayout) findViewById(R.id.login_lianxi);
		login_lianxi.setOnClickListener(this);
		service = (TextView) findViewById(R.id.tiaokuan1);
		service.setOnClickListener(this);
		login_login = (Button) findViewById(R.id.login_login);
		login_login.setOnClickListener(this);
		login_userName = (EditText) findViewById(R.id.login_userName);
		login_userPass = (EditText) findViewById(R.id.login_userPass);
		login_guang = (TextView) findViewById(R.id.login_guang);
		login_guang.setOnClickListener(this);
		login_userName.setText(userName);
		login_userPass.setText(userPass);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_login:
			// The checks run in order: empty name, empty password, then a trimmed password length
			// outside 6 to 20. For example, "abc12" has 5 characters, so it gets the length toast
			// and no request is sent.
			if (login_userName.getText().toString().trim().length() == 0) {
				Base.showToastS(
						this,
						getResources().getString(R.string.username_notnull)
								.toString());
			} else if (login_userPass.getText().toString().trim().length() == 0) {
				Base.showToastS(
						this,
						getResources().getString(R.string.userpass_notnull)
								.toString());
			} else if (login_userPass.getText().toString().trim().length() < 6
					|| login_userPass.getText().toString().trim().length() > 20) {
				Base.showToastS(this,
						getResources().getString(R.string.userpass_notlength));
			} else {
				userName = login_userName.getText().toString().trim();
				userPass = login_userPass.getText().toString().trim();
				toLogin();
			}
			break;
		case R.id.login_lianxi:
			showCallDialog();
			break;
		case R.id.tiaokuan1:
			Intent intent = new Intent(this,ZhengCeActivity.class);
			startActivity(intent);
			break;
		// The guest path stores power "-1" before opening MainActivity and leaves the other user
		// keys untouched.
		case R.id.login_guang:
			Intent intent1 = new Intent(this,MainActivity.class);
			saveGuestInfo();
			startActivity(intent1);
			finish();
			break;

		default:
			break;
		}
	}

	
	private void showCallDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.login_call)+phone)
				.setPositiveButton(getResources().getString(R.string.login_false), listener)
				.setNegativeButton(getResources().getString(R.string.login_true), listener)
				.show();
	}
	
	/**
	 * Matching the builder above, the negative button (labelled with login_true) places the call,
	 * and the positive button only cancels the dialog.
	 */
	android.content.DialogInterface.OnClickListener listener= new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				toCall();
				break;
			case DialogInterface.BUTTON_POSITIVE:
				dialog.cancel();
				break;
			default:
				break;
			}
		}
	};

	private void toCall() {
		CallUtil.callPhone(this, phone);
	}

	private void toLogin() {
		if (isNetworkConnected()) {
			showProgressDialog(LoginActivity.this,getResources().getString(R.string.loading));
			String URL = UrlConfig.login(userName, userPass, uuid);
			HttpUtil.post(URL, new HanlderAsync() {

				@Override
				public void onSuccess(JSONObject response) {
					try {
						data = JSON.parseObject(response.toString(),
								LoginData.class);
						// The user info is saved before any screen switch so the next screen can
						// read it, and the first result entry is the one used throughout.
						if (data.getErrcode().equals("100000")) {
							saveUserInfo();
							// A power of "3" leads to ChoseSchoolActivity, and every other value
							// goes through toMain.
							if (data.getResult().get(0).getPower().equals("3")) {
								Intent intent = new Intent(LoginActivity.this,
										ChoseSchoolActivity.class);
								startActivity(intent);
								finish();
							} else {
								toMain();
							}

						}else if(data.getErrcode().equals("000002")){
							Base.showToastS(LoginActivity.this,"您的账号在别处登录");
						} else {
							Base.showToastS(LoginActivity.this, "用户名或密码错误");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(LoginActivity.this,
								getString(R.string.app_error).toString());
					}
				}

			});
		} else {
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}
	}

	/**
	 * commit writes synchronously, so the values are stored before the next activity reads them.
	 * Every login fixes rember to true and auto to false.
	 */
	private void saveUserInfo() {
		SharedPreferences.Editor sp = getSharedPreferences("user", MODE_PRIVATE).edit();
		sp.putString("userName", userName);
		sp.putString("userPass", userPass);
		sp.putString("userId", data.getResult().get(0).getUser_id());
		sp.putString("power", data.getResult().get(0).getPower());
		sp.putString("school_id", data.getResult().get(0).getSchool_id());
		sp.putString("class_id", data.getResult().get(0).getClass_id());
		sp.putString("nick_name", data.getResult().get(0).getNick_name());
		sp.putString("logo", data.getResult().get(0).getLogo());
		sp.putString("sex", data.getResult().get(0).getStudent_sex());
		sp.putString("telephone", data.getResult().get(0).getTelephone());
		sp.putString("student_birthday", data.getResult().get(0)
				.getStudent_birthday());
		sp.putString("student_name", data.getResult().get(0).getStudent_name());
		sp.putBoolean("rember", true);
		sp.putBoolean("auto", false);
		sp.putString("uuid", uuid);
		sp.putString("schoolname", data.getResult().get(0).getSchool_name());
		sp.putString("classname", data.getResult().get(0).getClass_name());
		sp.commit();
	}
	
	/**
	 * Only power changes here, so keys left by an earlier login remain.
	 */
	private void saveGuestInfo() {
		SharedPreferences.Editor sp = getSharedPreferences("user", MODE_PRIVATE).edit();
		sp.putString("power", "-1");
		sp.commit();
	}

	/**
	 * With flag "1" this screen simply closes and returns to whatever opened it. With no flag it
	 * opens MainActivity and then closes.
	 */
	private void toMain() {
		if (flag != null) {
			if (flag.equals("1")) {
				this.finish();
			}
		}else{
			ActivityUtils.startActivity(this, MainActivity.class);
			finish();
		}
	}

}
