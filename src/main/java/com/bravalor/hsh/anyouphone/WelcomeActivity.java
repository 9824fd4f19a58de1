/*
 * Shows a splash screen for three seconds, then opens LeadActivity and finishes. On creation it
 * reads a first-launch flag from preferences, picks the splash image (the bundled one on a first
 * launch or when no saved picture can be shown), runs a zoom-and-fade animation and asks the
 * server for load configuration. A successful reply saves a welcome picture, a telephone number
 * and a server address, which later launches use for the image and the request URL. The delayed
 * handler message clears the first-launch flag as it leaves.
 */
package com.bravalor.hsh.anyouphone;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.bravalor.hsh.anyouphone.base.ActivityUtils;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.LoadConfigData;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.SavePicture;
import com.bravalor.hsh.anyouphone.utils.SaveString;

import java.io.File;

import org.json.JSONObject;

/**
 * 欢迎页
 *
 */
public class WelcomeActivity extends BaseActivity {

	private static final String TAG = WelcomeActivity.class.getSimpleName();//获取类名

	View view;
	private LinearLayout guanggao;
	private LoadConfigData load;
	RelativeLayout mainLayout = null;
	private ImageView welcome_guanggao;
	private AnimatorSet animatorScaleSet;
	private ObjectAnimator alphaAnimator;
	private boolean first;// 判断是否第一次使用软件
	private LinearLayout welcome_all;
	private String welcomePath;
	private File file;
	public static int initialCnt = 0;
	private boolean isLogin  = false;

	/**
	 * Any message reaching this handler navigates on, whatever its code; the only message sent is
	 * code 1, three seconds after onCreate.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			ActivityUtils.startActivity(WelcomeActivity.this, LeadActivity.class);//切换页面
			setUserFirst();
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(this, R.layout.activity_welcome, null);
		setContentView(view);


		getUserFirst();
		initView();
		getData();
		// The delay alone keeps the splash on screen; navigation does not wait for the config
		// request to finish.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 3000);

	}

	@Override
	protected void onDestroy() {
		// 离开欢迎页后不再打开引导页
		mHandler.removeMessages(1);
		super.onDestroy();
	}

	//判断是否第一次进入APP
	private void getUserFirst() {
		SharedPreferences read = getSharedPreferences("first", MODE_PRIVATE);
		// Defaults to true, so a missing preference counts as a first launch until setUserFirst
		// writes false.
		first = read.getBoolean("first", true);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		welcome_all = (LinearLayout) findViewById(R.id.welcome_all);
		guanggao = (LinearLayout) findViewById(R.id.guanggao);
		welcome_guanggao = (ImageView) findViewById(R.id.welcome_guanggao);
		if (first) {
			welcome_guanggao.setBackgroundResource(R.drawable.welcome_first);
		}else {
			// When showImg reports false, the bundled image is used instead.
			if (!SavePicture.showImg(welcome_guanggao)) {
				welcome_guanggao.setBackgroundResource(R.drawable.welcome_first);
			}
		}
		AnimationSet set = new AnimationSet(true);
		// Scales from twice the size down to normal around the view's centre over 1500 ms.
		ScaleAnimation scale = new ScaleAnimation(2f, 1f, 2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(1500);
		set.addAnimation(scale);
		welcome_guanggao.startAnimation(set);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(3000);
		set.addAnimation(alphaAnimation);
		// The set is started again with the fade added, so the image zooms over 1.5 s while fading
		// in from transparent over 3 s.
		welcome_guanggao.startAnimation(set);

	}
	private void getData() {
		if (isNetworkConnected()) {
			// The host is the address that initData saved on an earlier run.
			String url = "http://" + SaveString.readFile() + "/api/ServiceCenter.do?action=getLoadConfig&format=json";
			HttpUtil.post(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						load = JSON.parseObject(response.toString(), LoadConfigData.class);
						// "100000" is the success code; any other code shows the server's message.
						if (load.getErrcode().equals("100000")) {
							initData();
						}else {
							Base.showToastS(WelcomeActivity.this, load.getMsg());
						}

					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(WelcomeActivity.this, getString(R.string.app_error).toString());
					}
				}
			});
		}else {
			Base.showToastS(this,getResources().getString(R.string.net_error));
		}

	}

	/** 把值设置进去 */
	private void setUserFirst() {
		// Written just before leaving the splash, so the next launch tries the saved picture
		// first.
		SharedPreferences preferences = getSharedPreferences("first", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// 存入数据
		editor.putBoolean("first", false);
		// 提交修改
		editor.commit();
	}

	private void initData() {
		// Only the first result is read, and each value is stored only when non-empty, so an empty
		// field leaves the earlier saved copy untouched.
		if (load.getResult().get(0).getWelcomePic().length()>0) {
			SavePicture.save(load.getResult().get(0).getWelcomePic());
		}
		if (load.getResult().get(0).getTelephone().length()>0) {
			setTelePhone();
		}
		if (load.getResult().get(0).getServerIp().length()>0) {
			SaveString.saveFile(this, load.getResult().get(0).getServerIp());//保存IP
		}
	}
	private void setTelePhone() {
		SharedPreferences preferences = getSharedPreferences("phone", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// 存入数据
		editor.putString("phone",load.getResult().get(0).getTelephone() );
		// 提交修改
		editor.commit();

	}


}
