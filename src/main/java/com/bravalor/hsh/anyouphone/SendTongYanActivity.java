/*
 * First step of composing a text post. The user types text, and the next button hands it to
 * ChoicePicActivity as the "content" extra and closes this screen; the back image just closes it.
 * findViewById must run after setContentView, since it looks views up in that layout.
 */
package com.bravalor.hsh.anyouphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;

public class SendTongYanActivity extends BaseActivity implements View.OnClickListener {
	// 取消
	private ImageView tongyan_send_new_back;
	// 下一步
	private TextView tongyan_send_new_next;
	private EditText tongyan_send_new_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_tong_yan);
		findViewById();
	}

	private void findViewById() {
		tongyan_send_new_back=(ImageView) findViewById(R.id.tongyan_send_new_back);
		tongyan_send_new_back.setOnClickListener(this);
		tongyan_send_new_next=(TextView) findViewById(R.id.tongyan_send_new_next);
		tongyan_send_new_next.setOnClickListener(this);
		tongyan_send_new_text=(EditText) findViewById(R.id.tongyan_send_new_text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tongyan_send_new_back://取消
			finish();
			break;
		case R.id.tongyan_send_new_next://下一步
			// Only an empty string is refused; text made only of spaces still counts as content
			// and is passed on.
			if(tongyan_send_new_text.getText().toString().length()>0){
				Intent intent=new Intent(this,ChoicePicActivity.class);
				intent.putExtra("content", tongyan_send_new_text.getText().toString());
				startActivity(intent);
				finish();
			}else{
				Base.showToastS(this, "内容不能为空");
			}
			break;

		default:
			break;
		}
	}
}
