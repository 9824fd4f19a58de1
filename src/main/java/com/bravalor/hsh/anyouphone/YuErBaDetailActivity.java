/*
 * Shows a web page for an item whose id arrives in the launching intent. onCreate runs four steps
 * in order: read the id, bind the views, load the stored user fields, then request data. A reply
 * with errcode "100000" appends its action list and loads the first entry's link plus the id into
 * the web view. A reply with "000002" opens the login dialog. A parse failure shows an error
 * toast.
 */
package com.bravalor.hsh.anyouphone;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.bean.YuErBaData;
import com.bravalor.hsh.anyouphone.bean.YuErBaData.Action;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.view.ProgressWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YuErBaDetailActivity extends BaseActivity implements OnClickListener{
	// 请求成功返回的Data
	private List<Action> action;
	private ImageView tongzhi_back;
	private ProgressWebView yuerba_webview;
	// 传递过来的id
	private String id;
	private String url;
	// 用户信息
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
		setContentView(R.layout.activity_yu_er_ba_detail);
		// Created before getData so the addAll in the success callback has a list to append to.
		action = new ArrayList<Action>();
		// 获取传过来的参数
		getIntentData();
		// findViewById
		findViewById();
		// 获取用户数据
		getUserInfo();
		// 获得数据
		getData();
	}

	private void getIntentData() {
		id = getIntent().getStringExtra("id");
	}

	private void findViewById() {
		yuerba_webview = (ProgressWebView) findViewById(R.id.yuerba_webview);
		tongzhi_back = (ImageView) findViewById(R.id.tongzhi_back);
		tongzhi_back.setOnClickListener(this);
	}

	private void getUserInfo() {
		// Every field falls back to "0" when the preference is absent, so the request is always
		// built with non-null values.
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");
	}

	private void getData() {
		// Without a connection no request is sent and only the network error toast appears.
		if (isNetworkConnected()) {
			String url = UrlConfig.getYuErBa(userId, userName, userPass, uuid,
					schoolid, classid, power, 1, "");
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						YuErBaData data = JSON.parseObject(response.toString(),
								YuErBaData.class);
						// Error codes other than these two are ignored, and the page stays blank.
						if (data.getErrcode().equals("100000")) {
							action.addAll(data.getAction());
							initData();
						} else if (data.getErrcode().equals("000002")) {
							Base.showLoginDialog(YuErBaDetailActivity.this);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(YuErBaDetailActivity.this, getString(
								R.string.app_error).toString());
					}
				}
			});
		} else {
			Base.showToastS(YuErBaDetailActivity.this,
					getResources().getString(R.string.net_error));
		}
	}

	private void initData() {
		// For example, an inLink of "p?id=" and an id of "7" give "p?id=7". An empty action list
		// makes get(0) throw, and because this runs inside the onSuccess try block, that ends in
		// the error toast.
		url = action.get(0).getInLInk() + id;
		yuerba_webview.loadUrl(UrlConfig.Base_URL2 + url);
		yuerba_webview.setWebViewClient(new WebViewClient() {
			// Returning true after loading the link in this same view keeps navigation inside the
			// activity instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tongzhi_back:
			finish();
			break;

		default:
			break;
		}
	}
}
