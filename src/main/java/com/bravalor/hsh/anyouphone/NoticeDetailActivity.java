/*
 * Shows a list of notices. On creation it binds the back button and the list view, loads the saved
 * login fields from the "user" preferences, then requests notices over HTTP. When the reply's
 * errcode is "100000", the parsed NoticeData goes to an Adapter_Notice for the list. The three
 * calls in onCreate must stay in this order, because the request URL is built from the fields that
 * getUserInfo fills and the reply handler writes into notice_listview. Other errcodes show the
 * login dialog or a failure toast, and having no network ends with a toast and no request.
 */
package com.bravalor.hsh.anyouphone;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bravalor.hsh.anyouphone.adapter.Adapter_Notice;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.NoticeData;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;

import org.json.JSONObject;

/**
 * 通知详情页
 */
public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView notice_back;
	private ListView notice_listview;

	/**
	 * Filled by getUserInfo from the "user" preferences; any key that is missing falls back to the
	 * string "0".
	 */
	private String userId;
	private String userName;
	private String userPass;
	private String power;
	private String classid;
	private String schoolid;
	private String uuid;
	private String sex;

	/**
	 * The last parsed reply, set in the success callback and read by setNotice.
	 */
	private NoticeData notice;
	private Adapter_Notice adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);

		findViewById();
		getUserInfo();
		getGongGao();
	}

	/**
	 * 获取控件
	 */
	private void findViewById() {

		notice_back = (ImageView) findViewById(R.id.notice_back);
		notice_back.setOnClickListener(this);
		notice_listview = (ListView) findViewById(R.id.notice_listview);

	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		SharedPreferences sp = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");
		sex = sp.getString("sex", "0");
	}

	/**
	 * 发送获取公告的请求
	 */
	private void getGongGao() {

		// Checked before the URL is built, so an offline device gets only a toast and no HTTP
		// call.
		if (!isNetworkConnected()) {
			Base.showToastS(NoticeDetailActivity.this,
					getResources().getString(R.string.net_error));
			return;
		}

		// The final "2" is passed through as given to UrlConfig.getNotices along with the saved
		// credentials.
		String url = UrlConfig.getNotices(userId, userName, userPass, uuid,
				schoolid, classid, power, "2");

		HttpUtil.get(url, new HanlderAsync() {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					// A parse error, or a reply with no errcode (equals on null), falls into the
					// catch below, which only prints the stack trace, so the list stays empty with
					// no toast.
					notice = JSON.parseObject(response.toString(),
							NoticeData.class);
					if (notice.getErrcode().equals("100000")) {
						setNotice();
					} else if (notice.getErrcode().equals("000002")) {
						Base.showLoginDialog(NoticeDetailActivity.this);
					} else {
						Base.showToastS(NoticeDetailActivity.this, "获取数据失败");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 显示通知列表
	 */
	private void setNotice() {

		// A new adapter is made on each successful load and replaces the previous one rather than
		// appending to it.
		adapter = new Adapter_Notice(this, notice);
		notice_listview.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_back:
			finish();
			break;

		default:
			break;
		}
	}

}
