/*
 * Reuses the entrustment form and its submit flow, but shows a different header, hides the title
 * field so only content is required, and builds the letterbox request URL instead.
 */
package com.bravalor.hsh.anyouphone;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.bean.UrlConfig;

/**
 * 家长写信：只有内容，表单和提交同嘱托
 */
public class AddXinXiangActivity extends AddZhuTuoActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.addmessage_name)).setText("信箱");
		// Hiding the title makes the parent's onClick skip the empty-title check, because that
		// check only runs while the title is VISIBLE.
		addmessage_title.setVisibility(View.GONE);
	}

	@Override
	protected String getUrl(String title, String content) {
		// The title argument is ignored; the trimmed content and an empty string go into the
		// request.
		return UrlConfig.addXinXiang(userId, userName, userPass, uuid, schoolid, classid, power, content, "");
	}
}
