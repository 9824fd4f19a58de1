/*
 * Fetches help content for the signed-in user and shows it as HTML in a web view. On creation it
 * reads the user fields cached in the "user" preferences and builds a request URL from them. It
 * then issues a GET, and the response handler parses the reply into a HelpBean. Depending on the
 * error code, the handler passes the first result's content to setHtml, opens a login dialog, or
 * shows a toast. The back button only closes the screen.
 */
package com.bravalor.hsh.anyouphone;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.HelpBean;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.view.ProgressWebView;

import org.json.JSONObject;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

	private ProgressWebView help_web;
	private ImageView help_back;

	/**
	 * getUserInfo fills these before the URL is built, and any key missing from the preferences
	 * becomes "0".
	 */
	private String schoolid,classid,userId,userName,userPass,power,uuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		help_web = (ProgressWebView) findViewById(R.id.help_web);
		help_back = (ImageView) findViewById(R.id.help_back);
		help_back.setOnClickListener(this);

		initData();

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
	
	/**
	 * Without a connection nothing is requested and only the network error toast appears.
	 */
	private void initData() {
		if (isNetworkConnected()) {
			getUserInfo();
			showProgressDialog(this,getResources().getString(R.string.loading));
			String URL = UrlConfig.getHelpAndFeedback(UrlConfig.getCommonParam(
					userId, userPass, userName, schoolid, classid,
					power, uuid, ""));
			HttpUtil.get(URL, new HanlderAsync() {

				@Override
				public void onSuccess(JSONObject response) {
					try {
						HelpBean data = JSON.parseObject(response.toString(),
								HelpBean.class);
						// Content is shown only for errcode "100000" with at least one result. A
						// "100000" reply with an empty list falls through to the no-data toast,
						// and "000002" opens the login prompt instead.
						if (data.getErrcode().equals("100000") && data.getResult().size()>0) {
							setHtml(data.getResult().get(0).getContent());
						}else if(data.getErrcode().equals("000002")){
							Base.showLoginDialog(HelpActivity.this);
						} else {
							Base.showToastS(HelpActivity.this, "暂时没有数据");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(HelpActivity.this, getString(R.string.app_error)
								.toString());
					}
				}

			});
		} else {
			Base.showToastS(this, getResources().getString(R.string.net_error));

		}
	}

	/**
	 * The web view is reconfigured and its cache cleared each time content arrives. The HTML
	 * string is then loaded directly with a null base URL, so relative links in it resolve against
	 * a blank page.
	 */
	private void setHtml(String content) {
		WebSettings webSettings = help_web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		help_web.clearCache(true);
		help_web.setWebViewClient(new webViewClient());
		help_web.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_back:
			this.finish();
			break;

		default:
			break;
		}

	}

	/**
	 * loadUrl followed by true keeps every clicked link inside this web view instead of handing it
	 * to another app.
	 */
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;

		}

	}

}
