/*
 * Shows a twelve-item grid of gift choices for the student passed in through the launching intent,
 * and closes when the back image is tapped. The images, their titles and the student id all go to
 * the grid's adapter.
 */
package com.bravalor.hsh.anyouphone;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bravalor.hsh.anyouphone.adapter.Adapter_SongGift;

public class SongGifiActivity extends Activity implements View.OnClickListener {
	private GridView songgift_gridview;
	private ImageView songgift_back;
	private Adapter_SongGift adapter;
	private String student_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_song_gifi);
		// The student id is read and the views are found before initData runs, because initData
		// passes the id to the adapter and sets it on the grid view.
		getStudentId();
		findViewById();
		initData();
	}

	private void findViewById() {
		songgift_back = (ImageView) findViewById(R.id.songgift_back);
		songgift_back.setOnClickListener(this);
		songgift_gridview = (GridView) findViewById(R.id.songgift_gridview);
	}

	private void getStudentId() {
		// This is null if the launching intent carries no "student_id" extra.
		student_id = getIntent().getStringExtra("student_id");
	}

	private void initData() {
		int[] images = { R.drawable.ay_srb_gift1, R.drawable.ay_srb_gift2,
				R.drawable.ay_srb_gift3, R.drawable.ay_srb_gift4,
				R.drawable.ay_srb_gift5, R.drawable.ay_srb_gift6,
				R.drawable.ay_srb_gift7, R.drawable.ay_srb_gift8,
				R.drawable.ay_srb_gift9, R.drawable.ay_srb_gift10,
				R.drawable.ay_srb_gift11, R.drawable.ay_srb_gift12 };
		// Both arrays hold twelve entries in the same order, so the title at each index names the
		// image at that index.
		String[] title = { "草帽蛋糕", "花草蛋糕", "神秘礼物", "三层星星", "小红帽", "草莓蛋糕",
				"巧克力蛋糕", "双层蛋糕", "抱抱熊", "小白熊", "杯子蛋糕", "绅士礼帽" };
		adapter = new Adapter_SongGift(SongGifiActivity.this, images, title,
				student_id);
		songgift_gridview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.songgift_back:
			finish();
			break;
		default:
			break;
		}
	}
}
