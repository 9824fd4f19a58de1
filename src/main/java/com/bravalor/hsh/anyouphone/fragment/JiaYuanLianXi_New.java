/*
 * Inflates a menu of four text entries and turns each into a shortcut. Tapping one starts
 * TongZhiActivity, ZhuTuoActivity_New, ZuoYeActivity or XinXiangActivity through one shared click
 * handler.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.TongZhiActivity;
import com.bravalor.hsh.anyouphone.XinXiangActivity;
import com.bravalor.hsh.anyouphone.ZhuTuoActivity_New;
import com.bravalor.hsh.anyouphone.ZuoYeActivity;
import com.bravalor.hsh.anyouphone.base.BaseFragment;

/**
 * 家园联系
 *
 */
@SuppressLint("ValidFragment")
public class JiaYuanLianXi_New extends BaseFragment implements
		android.view.View.OnClickListener {
	private TextView tongzhi_new;
	private TextView zhutuo_new;
	private TextView zuoye_new;
	private TextView xinxiang_new;
	/**
	 * Context used as the source of every launch Intent. Only the one-argument constructor assigns
	 * it.
	 */
	private Context context;

	public JiaYuanLianXi_New() {
	}

	public JiaYuanLianXi_New(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment framework adds the returned view
		// to its container itself.
		View view = inflater.inflate(R.layout.fragment_jianyuanlianxi,
				container, false);
		tongzhi_new = (TextView) view.findViewById(R.id.tongzhi_new);
		tongzhi_new.setOnClickListener(this);
		zhutuo_new = (TextView) view.findViewById(R.id.zhutuo_new);
		zhutuo_new.setOnClickListener(this);
		zuoye_new = (TextView) view.findViewById(R.id.zuoye_new);
		zuoye_new.setOnClickListener(this);
		xinxiang_new = (TextView) view.findViewById(R.id.xinxiang_new);
		xinxiang_new.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id. Each case builds an explicit Intent for one activity and
		// starts it through the fragment. Taps on any other view reach default and do nothing.
		switch (v.getId()) {
		case R.id.tongzhi_new:
			Intent intent = new Intent(context, TongZhiActivity.class);
			startActivity(intent);
			break;
		case R.id.zuoye_new:
			Intent intent1 = new Intent(context, ZuoYeActivity.class);
			startActivity(intent1);
			break;
		case R.id.zhutuo_new:
			Intent intent2 = new Intent(context, ZhuTuoActivity_New.class);
			startActivity(intent2);
			break;
		case R.id.xinxiang_new:
			Intent intent3 = new Intent(context, XinXiangActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
}
