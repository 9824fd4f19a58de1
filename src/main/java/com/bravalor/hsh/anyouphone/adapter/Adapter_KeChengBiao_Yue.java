/*
 * Renders one course-plan card from the first entry of the given list, gives it one of three
 * backgrounds, and lets users whose power is "1" or "2" open ChangeKeChengActivity to edit it.
 * Because getCount is fixed at 1, getView is only asked for position 0, and the list must hold at
 * least one entry.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.ChangeKeChengActivity;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.bean.JiHuanData_New;

import java.util.List;

public class Adapter_KeChengBiao_Yue extends BaseAdapter{
	
	private Context context;
	private List<JiHuanData_New.Result> jiayuanList2;
	private LayoutInflater layout;
	private String power;

	public Adapter_KeChengBiao_Yue(Context context,
			List<JiHuanData_New.Result> jiayuanList2,String power) {
		this.context=context;
		this.jiayuanList2=jiayuanList2;
		this.power=power;
		
	}
	@Override
	public int getCount() {
		// Fixed at one card whatever the list size; further entries are not shown.
		return 1;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		viewHolder holder=null;
		if (view==null) {
			holder=new viewHolder();
			layout=LayoutInflater.from(context);
			view=layout.inflate(R.layout.adapter_kecheng_yue, null);
			holder.kecheng_title_big=(TextView) view.findViewById(R.id.kecheng_title_big);
			holder.kecheng_title_line=(TextView) view.findViewById(R.id.kecheng_title_line);
			holder.kecheng_title_small=(TextView) view.findViewById(R.id.kecheng_title_small);
			holder.kecheng_content=(TextView) view.findViewById(R.id.kecheng_content);
			holder.kecheng_background=(LinearLayout) view.findViewById(R.id.kecheng_background);
		
			view.setTag(holder);
		}else {
			holder=(viewHolder) view.getTag();
		}
		// Backgrounds cycle by position modulo 3 (positions 0, 3 and 6 get bg1); with a single
		// card only bg1 appears.
		if (position%3==0) {
			holder.kecheng_background.setBackgroundResource(R.drawable.ay_kcb_bg1_new);
		}else if (position%3==1) {
			holder.kecheng_background.setBackgroundResource(R.drawable.ay_kcb_bg2_new);
		}
		else if (position%3==2) {
			holder.kecheng_background.setBackgroundResource(R.drawable.ay_kcb_bg3_new);
		}
		
		// Alpha runs from 0 to 255, so 50 leaves the divider at about a fifth of full opacity, and
		// 127 makes the big title roughly half-transparent white.
		holder.kecheng_title_line.getBackground().setAlpha(50);
		holder.kecheng_title_big.setTextColor(Color.argb(127, 255, 255, 255));
		// Non-empty info is indented with three tabs, and empty info shows the "no plan"
		// placeholder; getInfo must not return null here.
		if (jiayuanList2.get(position).getInfo().length()>0) {
			holder.kecheng_content.setText("\t\t\t"+jiayuanList2.get(position).getInfo());
		}else {
			holder.kecheng_content.setText("暂无计划");
		}
		holder.kecheng_title_small.setText(jiayuanList2.get(position).getTitle());
		// power is compared with equals, so it must not be null; any other value leaves the card
		// with no click listener.
		if (power.equals("1")||power.equals("2")) {
			holder.kecheng_background.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ChangeKeChengActivity.class);
					// The editing screen gets the entry's id, type "0" and the current text.
					intent.putExtra("id", jiayuanList2.get(position).getId());
					intent.putExtra("type", "0");
					intent.putExtra("content", jiayuanList2.get(position).getInfo());
					context.startActivity(intent);
				}
			});
		}
		return view;
	}
	
	public class viewHolder{
		private TextView kecheng_title_big;
		private TextView kecheng_title_line;
		private TextView kecheng_title_small;
		private TextView kecheng_content;
		private LinearLayout kecheng_background;
	}
	
	

}
