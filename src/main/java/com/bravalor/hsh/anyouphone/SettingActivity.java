/*
 * Settings screen that binds its rows in onCreate, shows a support phone number from the "phone"
 * preferences file and the installed version name, and sends each tap to an action. Taps open the
 * about, change-password or feedback screens, close the screen, pass the stored number to
 * CallUtil, or start an update check. The update check reads stored credentials from the "user"
 * preferences and posts them to the update URL. It then compares the installed version string with
 * the first returned version, handing a different one to UpdateManager and showing a toast
 * otherwise.
 */
package com.bravalor.hsh.anyouphone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.bean.VersionMsg;
import com.bravalor.hsh.anyouphone.receiver.VersionReceiver;
import com.bravalor.hsh.anyouphone.utils.CallUtil;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.UpdateManager;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private ImageView setting_back;
	private LinearLayout setting_about;
	private LinearLayout setting_changepwd;
	private RelativeLayout setting_version;
	private RelativeLayout setting_kefu;
	private TextView setting_kefu_num;
	private TextView setting_currentversion;
	private LinearLayout fankui;
	private String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Must run before getPhone and getVersion, because both write into text views that only
		// this call looks up; in the other order they would hit null fields.
		findViewById();
		getPhone();
		getVersion();
	}
	/**
	 * This no-argument method is separate from Activity.findViewById(int); each call inside it
	 * passes an id and so resolves to the framework lookup.
	 */
	private void findViewById() {
		setting_back=(ImageView) findViewById(R.id.setting_back);
		setting_back.setOnClickListener(this);
		setting_about=(LinearLayout) findViewById(R.id.setting_about);
		setting_about.setOnClickListener(this);
		setting_changepwd=(LinearLayout) findViewById(R.id.setting_changepwd);
		setting_changepwd.setOnClickListener(this);
		setting_version=(RelativeLayout) findViewById(R.id.setting_version);
		setting_version.setOnClickListener(this);
		setting_kefu_num=(TextView) findViewById(R.id.setting_kefu_num);
		fankui=(LinearLayout) findViewById(R.id.setting_fankui);
		fankui.setOnClickListener(this);
		setting_kefu=(RelativeLayout) findViewById(R.id.setting_kefu);
		setting_kefu.setOnClickListener(this);
		setting_currentversion=(TextView) findViewById(R.id.setting_currentversion);
	}
	private void getPhone() {
		// When no number has been stored, the empty default is shown as a blank label and is also
		// what the support row later hands to CallUtil.
		phone = this.getSharedPreferences("phone", MODE_PRIVATE).getString("phone", "");
		setting_kefu_num.setText(phone);
	}
	private void getVersion(){
		PackageManager packageManager = getPackageManager();  
	    PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(),0);
			versionName = packInfo.versionName;
			setting_currentversion.setText("当前版本v"+versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}    
	}
	@Override
	public void onClick(View v) {
		 Intent intent;
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			break;
		case R.id.setting_about:

			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;

		case R.id.setting_changepwd:
			Intent intent_change = new Intent(SettingActivity.this, ChangePWDActivity.class);
			startActivity(intent_change);
			break;
		case R.id.setting_version:
			// Reads the version again rather than using the stored field, so a failed lookup
			// arrives here as "0".
			getVersionMethod(getAppVersion());
			break;
		case R.id.setting_fankui:
			intent = new Intent(this, HelpAndFeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_kefu:
			CallUtil.callPhone(this, phone);
			break;
		default:
			break;
		}
	}
	private String versionName;
	/**
	 * 获取当前客户端版本信息
	 */
	private String getAppVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;

			return version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The "0" fallback still goes through the server comparison as an ordinary version string.
		return "0";
	}
	private String userId;
	private String userName;
	private String userPass;
	private String power;
	private String classid;
	private String schoolid;
	private String uuid;
	private String userlogo;
	private String student_name;
	
	private String schoolname;
	private String classname;
	private String sex;
	/**
	 * Each missing key falls back to "0", so a user who has never logged in sends "0" for every
	 * credential in the update request.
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
		userlogo = sp.getString("logo", "0");
		student_name=sp.getString("student_name","0");
		schoolname=sp.getString("schoolname", "0");
		classname=sp.getString("classname","0");
		sex=sp.getString("sex", "0");
	}
	private void getVersionMethod(final String version) {
		getUserInfo();
		// The query string is built from the stored credentials with "&typ=phone" appended; the
		// failure callback below shows nothing to the user.
		HttpUtil.post(UrlConfig.getUpdateApp(UrlConfig.getCommonParam(userId, userPass, userName, schoolid, classid, power, uuid, "&typ=phone")),
				new JsonHttpResponseHandler() {
					private UpdateManager mUpdateManager;
					@Override
					public void onFailure(Throwable error, String message) {
					}
					@Override
					public void onSuccess(JSONObject response) {
						VersionMsg versionMsg =  JSON.parseObject(response.toString(), VersionMsg.class);
						 // "100000" is the success code and "000002" reports a login elsewhere;
						 // any other code, including an unexpected one, shows the
						 // wrong-credentials toast.
						 if(versionMsg.getErrcode().equals("100000")){
							 // An empty result list is treated the same as a matching version.
							 if(versionMsg.getResult().size()>0){
								 // The match is exact string equality on the first result only:
								 // installed "1.2.0" against server "1.2.1" differs and starts the
								 // update flow, and so does "1.2" against "1.2.0".
								 if (version.equals(versionMsg.getResult().get(0).getTversion())) {
										Base.showToastS(SettingActivity.this,"已经是最新版本了");
								}else{
									VersionReceiver.suppressUpdateReceiver=false;
									// The manager is built from the first server entry, the same
									// one the comparison used.
									mUpdateManager = new UpdateManager(SettingActivity.this,versionMsg.getResult().get(0));
									mUpdateManager.checkUpdateInfo();
								}
							 }else{
								 Base.showToastS(SettingActivity.this,"已经是最新版本了");
							 }
						 }else if(versionMsg.getErrcode().equals("000002")){
							 Base.showToastS(SettingActivity.this,"您的账号在别处登录");
						 }else{
							 Base.showToastS(SettingActivity.this,"用户名或密码错误");
						 }
					}
		});
	}

}
