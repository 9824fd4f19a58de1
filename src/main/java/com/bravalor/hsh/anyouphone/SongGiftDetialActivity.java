/*
 * Sends a blessing message with a chosen gift for a student. The gift's image, title, image code
 * and student id come from the launching intent. The user's stored credentials come from the
 * "user" SharedPreferences. Tapping send checks that the text is not empty, then builds a URL
 * through UrlConfig.updateBlessing and issues a GET through HttpUtil. The response's errcode
 * decides whether to close the screen or ask the user to log in again.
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

/**
 * 选择礼物详情页面
 */
public class SongGiftDetialActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mygift_back, songlidetail_img;
	private TextView songlidetail_title, mygift_add;
	private EditText songlidetail_content;
	private int img;
	private String title;
	private String student_id, nick_name;

	private String userId;
	private String userName;
	private String userPass;
	private String uuid;

	private String schoolid;
	private String classid;
	private String power;
	private String content;
	private int img1;

	private String comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_song_gift_detial);
		// getData must run after findViewById, because it writes the gift image and title into
		// those views.
		getUserInfo();
		findViewById();
		getData();
	}

	private void getUserInfo() {
		SharedPreferences sp = getSharedPreferences("user",
				MODE_PRIVATE);
		// A missing key falls back to "0", so the request is still built and sent with "0" in its
		// place.
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");

		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");
		nick_name = sp.getString("nick_name", "0");
		// Line breaks and surrounding spaces are removed from the nickname before it is put into
		// the request URL.
		nick_name = nick_name.replace("\n", "");
		nick_name = nick_name.trim();
	}

	private void findViewById() {
		mygift_back = (ImageView) findViewById(R.id.mygift_back);
		mygift_back.setOnClickListener(this);
		songlidetail_img = (ImageView) findViewById(R.id.songlidetail_img);
		songlidetail_title = (TextView) findViewById(R.id.songlidetail_title);
		songlidetail_content = (EditText) findViewById(R.id.songlidetail_content);
		mygift_add = (TextView) findViewById(R.id.mygift_add);
		mygift_add.setOnClickListener(this);
	}

	private void getData() {
		Intent intent = getIntent();
		// Two image values are read: img, which falls back to loading2x, is only displayed, while
		// img1, which falls back to 0, is the value sent to the server.
		img = intent.getIntExtra("img", R.drawable.loading2x);
		title = intent.getStringExtra("title");
		songlidetail_img.setImageResource(img);
		songlidetail_title.setText(title);
		img1 = intent.getIntExtra("img1", 0);
		student_id = intent.getStringExtra("student_id");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mygift_back:
			// 返回
			finish();
			break;
		case R.id.mygift_add:
			// Only empty input is rejected here, so text made of spaces alone still gets sent.
			if (songlidetail_content.getText().length() > 0) {
				// 添加礼物
				content = songlidetail_content.getText().toString();
				ToAdd();
			} else {
				Base.showToastS(SongGiftDetialActivity.this, "祝福内容不能为空");
			}
			break;
		default:
			break;
		}
	}

	private void ToAdd() {
		// Without a connection no request is made, and only the network error toast is shown.
		if (isNetworkConnected()) {
			showProgressDialog(SongGiftDetialActivity.this,
					getResources().getString(R.string.loading));
			String url = UrlConfig.updateBlessing(userId, userName, userPass,
					uuid, schoolid, classid, power, nick_name, student_id,
					content, img1);
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						BaseBean data = JSON.parseObject(response.toString(),
								BaseBean.class);
						// "100000" means the blessing was saved, so the screen closes. "000002"
						// opens the login dialog instead.
						if (data.getErrcode().equals("100000")) {
							Base.showToastS(SongGiftDetialActivity.this, "发送成功");
							SongGiftDetialActivity.this.finish();
						} else if (data.getErrcode().equals("000002")) {
							Base.showLoginDialog(SongGiftDetialActivity.this);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(SongGiftDetialActivity.this,
								SongGiftDetialActivity.this.getString(
										R.string.app_error).toString());
					}
				}
			});
		} else {
			Base.showToastS(SongGiftDetialActivity.this,
					getResources().getString(R.string.net_error));
		}
	}

}
