/*
 * Shows an attendance summary table with one row per Attendance1: attendance rate, class name,
 * absent count, present count and total headcount. Rows are striped by position parity using
 * colour resources, and the class name is drawn in a fixed blue. View lookups are cached in a
 * static holder class stored as the row's tag.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.bean.Attendance;

import java.util.List;

/**
 * AttendanceAdapter 考勤adapter
 */
@SuppressLint("ResourceAsColor") public class AttendanceAdapter extends BaseAdapter {

	/**
	 * Used for the inflater and to resolve colour resources while binding.
	 */
	private Activity activity;
	private List<Attendance.Attendance1> list;
	private LayoutInflater li;
	
	public AttendanceAdapter(Activity activity,List<Attendance.Attendance1> list) {
		super();
		this.activity = activity;
		this.list = list;
		li = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {		
		return list.size();
	}

	@Override
	public Object getItem(int position) {		
		// Returns the actual list element, and getItemId returns the position itself, so a click
		// callback can map a row back to its data.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolderAttendance holder;
		
		if (convertView==null) {
			convertView = li.inflate(R.layout.item_attendance, null);
			holder = new ViewHolderAttendance();
			
			holder.item_attendance_chuqinlv = (TextView) convertView.findViewById(R.id.item_attendance_chuqinlv);
			holder.item_attendance_class = (TextView) convertView.findViewById(R.id.item_attendance_class);
			holder.item_attendance_weidao = (TextView) convertView.findViewById(R.id.item_attendance_weidao);
			holder.item_attendance_yidao = (TextView) convertView.findViewById(R.id.item_attendance_yidao);
			holder.item_attendance_zongrenshu = (TextView) convertView.findViewById(R.id.item_attendance_zongrenshu);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolderAttendance) convertView.getTag();
		}
		
		// Backgrounds are set on every bind so recycled rows take the stripe of their new
		// position. Position 0 gives item_1 to most columns and item_2 to the absent and total
		// columns; position 1 moves each of these one shade along, to item_2 and item_0.
		if (position%2==0) {
			holder.item_attendance_chuqinlv.setBackgroundResource(R.color.item_1);
			holder.item_attendance_class.setBackgroundResource(R.color.item_1);
			holder.item_attendance_weidao.setBackgroundResource(R.color.item_2);
			holder.item_attendance_yidao.setBackgroundResource(R.color.item_1);
			holder.item_attendance_zongrenshu.setBackgroundResource(R.color.item_2);
		}else{
			holder.item_attendance_chuqinlv.setBackgroundResource(R.color.item_2);
			holder.item_attendance_class.setBackgroundResource(R.color.item_2);
			holder.item_attendance_weidao.setBackgroundResource(R.color.item_0);
			holder.item_attendance_yidao.setBackgroundResource(R.color.item_2);
			holder.item_attendance_zongrenshu.setBackgroundResource(R.color.item_0);
		}
		
		// The colour is resolved through the activity's resources on each bind.
		holder.item_attendance_class.setTextColor(activity.getResources().getColor(R.color.blue_new));

		holder.item_attendance_chuqinlv.setText(list.get(position).getChuqinlv());
		holder.item_attendance_class.setText(list.get(position).getClass_name());
		holder.item_attendance_weidao.setText(list.get(position).getWeidao());
		holder.item_attendance_yidao.setText(list.get(position).getYidao());
		// The total column takes its value from getCo, while the other columns use getters named
		// after their fields.
		holder.item_attendance_zongrenshu.setText(list.get(position).getCo());
	
		return convertView;
	}
	//封装的ViewHolder 易读
	public static class ViewHolderAttendance{
		public TextView item_attendance_zongrenshu;
		public TextView item_attendance_yidao;
		public TextView item_attendance_weidao;
		public TextView item_attendance_class;
		public TextView item_attendance_chuqinlv;
	}
}
