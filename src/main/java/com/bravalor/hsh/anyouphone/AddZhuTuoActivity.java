/*
 * Shows a form with a title and a content field, loads the signed-in user's identifiers from the
 * "user" preferences, and posts the entry when send is tapped. onCreate must run first, since it
 * binds the fields and loads the identifiers that getUrl puts into the request. onClick checks the
 * input, getUrl builds the address (subclasses override it), and toSubmit checks connectivity,
 * shows the wait dialog and posts. The response is read as a BaseBean, and its errcode chooses
 * between success, re-login and showing the server's message.
 */
package com.bravalor.hsh.anyouphone;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;

import org.json.JSONObject;

/**
 * 家长发嘱托：标题和内容
 */
public class AddZhuTuoActivity extends BaseActivity implements OnClickListener {
	protected EditText addmessage_title, addmessage_content;
	/**
	 * Each value defaults to "0" when its key is missing; they are protected so subclasses can
	 * build their own URLs from them.
	 */
	protected String userId, userName, userPass, power, classid, schoolid, uuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_message);
		((TextView) findViewById(R.id.addmessage_name)).setText("嘱托");
		findViewById(R.id.addmessage_back).setOnClickListener(this);
		findViewById(R.id.addmessage_send).setOnClickListener(this);
		addmessage_title = (EditText) findViewById(R.id.addmessage_title);
		addmessage_content = (EditText) findViewById(R.id.addmessage_content);
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addmessage_back:
			finish();
			break;
		case R.id.addmessage_send:
			// The title is only required while it is visible, so a subclass that hides it skips
			// this check. Whitespace-only input counts as empty because of trim.
			if (addmessage_title.getVisibility() == View.VISIBLE
					&& addmessage_title.getText().toString().trim().length() == 0) {
				Base.showToastS(this, getString(R.string.title_notnull));
			} else if (addmessage_content.getText().toString().trim().length() == 0) {
				Base.showToastS(this, getString(R.string.content_notnull));
			} else {
				// Both values are trimmed before they are put into the URL, so leading and
				// trailing spaces are never sent.
				toSubmit(getUrl(addmessage_title.getText().toString().trim(),
						addmessage_content.getText().toString().trim()));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Subclasses override this to send the same form to another endpoint.
	 */
	protected String getUrl(String title, String content) {
		return UrlConfig.addZhuTuo(userId, userName, userPass, uuid, schoolid, classid, power, title, content, "");
	}

	private void toSubmit(String url) {
		// With no network nothing is posted; only the network-error toast appears.
		if (isNetworkConnected()) {
			showProgressDialog(this, getString(R.string.loading));
			// HanlderAsync closes the wait dialog when the request finishes and shows the
			// network-error toast on failure, so this override handles only the success body.
			HttpUtil.post(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						BaseBean data = JSON.parseObject(response.toString(), BaseBean.class);
						// "100000" means sent, so the page closes; "000002" means the account is
						// logged in elsewhere, so the login dialog is offered; any other code
						// shows the server's msg.
						if (data.getErrcode().equals("100000")) {
							Base.showToastS(AddZhuTuoActivity.this, getString(R.string.send_success));
							finish();
						} else if (data.getErrcode().equals("000002")) {
							Base.showLoginDialog(AddZhuTuoActivity.this);
						} else {
							Base.showToastS(AddZhuTuoActivity.this, data.getMsg());
						}
					} catch (Exception e) {
						// A body that cannot be parsed, or that has no errcode, ends up here with
						// a generic error toast.
						e.printStackTrace();
						Base.showToastS(AddZhuTuoActivity.this, getString(R.string.app_error));
					}
				}
			});
		} else {
			Base.showToastS(this, getString(R.string.net_error));
		}
	}
}
