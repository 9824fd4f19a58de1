/*
 * Builds one schedule card per entry in jiayuanList1. Rows are inflated once and reused through
 * the viewHolder kept in each view's tag. Each card gets a background picked by position modulo 3,
 * a weekday label taken from Mon by position, the entry's title, and its info text, or "暂无计划" when
 * the info is empty. When power is "1" or "2", tapping a card opens ChangeKeChengActivity with
 * that entry's id, its one-based row number and its info.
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

public class Adapter_KeChengBiao_Zhou extends BaseAdapter {
	private List<JiHuanData_New.Result> jiayuanList1;
	private Context context;
	private String[] Mon = { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday" };
	private String power;
	private LayoutInflater layout;

	/**
	 * Holds the list and context as given. power decides once, for the whole adapter, whether
	 * cards can be tapped.
	 */
	public Adapter_KeChengBiao_Zhou(Context context, List<JiHuanData_New.Result> jiayuanList1, String power) {
		this.jiayuanList1 = jiayuanList1;
		this.context = context;
		this.power = power;
	}

	/**
	 * One row per result. getView also indexes Mon by the same position, and Mon has five labels.
	 */
	@Override
	public int getCount() {
		return jiayuanList1.size();
	}

	/**
	 * No item objects or ids are exposed, so callers get null and 0 for every row.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new viewHolder();
			layout = LayoutInflater.from(context);
			convertView = layout.inflate(R.layout.adapter_kecheng_zhou, null);
			viewHolder.kecheng_title_big = (TextView) convertView.findViewById(R.id.kecheng_title_big);
			viewHolder.kecheng_title_line = (TextView) convertView.findViewById(R.id.kecheng_title_line);
			viewHolder.kecheng_title_small = (TextView) convertView.findViewById(R.id.kecheng_title_small);
			viewHolder.kecheng_content = (TextView) convertView.findViewById(R.id.kecheng_content);
			viewHolder.kecheng_background = (LinearLayout) convertView.findViewById(R.id.kecheng_background);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (viewHolder) convertView.getTag();
		}
		// The three backgrounds rotate down the list. For example, position 4 gives 4 % 3 = 1 and
		// uses ay_kcb_bg2_new.
		if (position % 3 == 0) {
			viewHolder.kecheng_background.setBackgroundResource(R.drawable.ay_kcb_bg1_new);
		} else if (position % 3 == 1) {
			viewHolder.kecheng_background.setBackgroundResource(R.drawable.ay_kcb_bg2_new);
		} else if (position % 3 == 2) {
			viewHolder.kecheng_background.setBackgroundResource(R.drawable.ay_kcb_bg3_new);
		}
		// Sets the divider's background alpha to 50 out of 255.
		viewHolder.kecheng_title_line.getBackground().setAlpha(50);
		viewHolder.kecheng_title_big.setTextColor(Color.argb(127, 255, 255, 255));// 透明度50%
		if (jiayuanList1.get(position).getInfo().length() > 0) {
			// Three leading tab characters indent the plan text.
			viewHolder.kecheng_content.setText("\t\t\t" + jiayuanList1.get(position).getInfo());
		} else
			viewHolder.kecheng_content.setText("暂无计划");
		// power never changes for this adapter, so either every card gets a click listener or none
		// does.
		if (power.equals("1") || power.equals("2")) {
			viewHolder.kecheng_background.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, ChangeKeChengActivity.class);
					intent.putExtra("id", jiayuanList1.get(position).getId());
					// type is the row number counted from one, so the Monday card at position 0
					// sends "1".
					intent.putExtra("type", String.valueOf(position + 1));
					intent.putExtra("content", jiayuanList1.get(position).getInfo());
					context.startActivity(intent);
				}
			});
		}
		viewHolder.kecheng_title_small.setText(jiayuanList1.get(position).getTitle());
		// The label comes straight from Mon by position, so position 0 shows Monday.
		viewHolder.kecheng_title_big.setText(Mon[position]);
		return convertView;
	}

	/**
	 * Caches the five child views found at inflation, so rebinding a recycled row skips
	 * findViewById.
	 */
	public class viewHolder {
		private TextView kecheng_title_big;
		private TextView kecheng_title_line;
		private TextView kecheng_title_small;
		private TextView kecheng_content;
		private LinearLayout kecheng_background;

	}
}
