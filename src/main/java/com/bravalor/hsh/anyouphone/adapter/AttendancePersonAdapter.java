/*
 * Draws one month of a person's attendance as a seven-column calendar grid. gvList holds one
 * string per cell: empty for padding cells and a day number otherwise. A static map from day
 * number to status (0 absent, 1 present, 2 weekend) is replaced and pre-filled in the constructor.
 * Other code can then change it through getIsSignin or setIsSignin before the grid redraws. Cell
 * height comes from the screen width, and each cell's margins depend on its column and on whether
 * it lies in the last row (count_h), so that adjacent cells do not double their padding.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.utils.MyDateUtil;
import com.bravalor.hsh.anyouphone.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

/**
 * AttendancePersonAdapter 个人考勤日历adapter
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public class AttendancePersonAdapter extends BaseAdapter {

	private Activity activity;
	private GridView gridView;
	private List<String> gvList;
	private int count_h;
	private int item_wh, firstDayInWeek, monthDay;
	/**
	 * Margin in pixels applied around cells. It is public, static and mutable, so changing it
	 * affects every instance.
	 */
	public static int item_padding = 5;
	/**
	 * Shared by all instances. Each constructor call discards the previous map, so the most
	 * recently built adapter's month is the one stored.
	 */
	private static HashMap<Integer, Integer> isSignin = null;
	private LayoutInflater li;
	private String current_date;

	public AttendancePersonAdapter(Activity activity, GridView gridView, List<String> gvList, String current_date,
			int firstDayInWeek, int monthDay, int count_h) {
		super();
		this.activity = activity;
		this.firstDayInWeek = firstDayInWeek;
		this.monthDay = monthDay;
		this.gridView = gridView;
		this.gvList = gvList;
		this.count_h = count_h;
		this.current_date = current_date;
		li = LayoutInflater.from(activity);

		// 得到屏幕大小设置item大小
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		// Integer arithmetic gives nine tenths of the width split across seven columns. For
		// example, 1080 px gives 1080/10 = 108, then 108*9 = 972, then 972/7 = 138 px per cell.
		item_wh = screenWidth / 10 * 9 / 7;

		isSignin = new HashMap<>();
		initData();
	}

	// 初始化那一月有多少天,哪一天周末,哪一天旷工
	private void initData() {
		// Keys run from 1 to monthDay. Weekdays 0 and 6 from MyDateUtil are marked 2; every other
		// day starts as 0 until a caller records attendance.
		for (int i = 1; i <= monthDay; i++) {
			int week = MyDateUtil.getWeekdayOfDateTime(current_date, i);// 得到当天是星期几
			if (week == 0 || week == 6) {
				getIsSignin().put(i, 2);// 周末
			} else {
				getIsSignin().put(i, 0);// 工作日默认为旷工状态
			}
		}
	}

	@Override
	public int getCount() {
		return gvList.size();
	}

	@Override
	public Object getItem(int position) {
		return gvList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolderAttendance holder;

		if (convertView == null) {
			convertView = li.inflate(R.layout.item_attendance_person, null);
			holder = new ViewHolderAttendance();

			holder.item_attendancePerson_iv = (ImageView) convertView.findViewById(R.id.item_attendancePerson_iv);
			holder.item_attendancePerson_date = (TextView) convertView.findViewById(R.id.item_attendancePerson_date);
			holder.item_attendancePerson_ll = (LinearLayout) convertView.findViewById(R.id.item_attendancePerson_ll);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderAttendance) convertView.getTag();
		}

		// 判断item的位置
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, item_wh);
		// position / 7 is integer division before the cast, so ceil has no effect and this_hang is
		// the 1-based row number. Position 15 gives 2, so row 3.
		double c = position / 7;
		int this_hang = (int) Math.ceil(c) + 1;

		// Every cell gets top and right margins. Only column 0 adds a left margin, and only the
		// last row adds a bottom margin. Shared edges therefore get one padding width, and the
		// grid's outer edge is padded on all sides.
		if ((position % 7 == 0) && (this_hang != count_h)) {
			lp.setMargins(item_padding, item_padding, item_padding, 0);
			holder.item_attendancePerson_ll.setLayoutParams(lp);
		} else if ((position % 7 != 0) && (this_hang == count_h)) {
			lp.setMargins(0, item_padding, item_padding, item_padding);
			holder.item_attendancePerson_ll.setLayoutParams(lp);
		} else if ((position % 7 == 0) && (this_hang == count_h)) {
			lp.setMargins(item_padding, item_padding, item_padding, item_padding);
			holder.item_attendancePerson_ll.setLayoutParams(lp);
		} else {
			lp.setMargins(0, item_padding, item_padding, 0);
			holder.item_attendancePerson_ll.setLayoutParams(lp);
		}

		// Cleared first because a recycled cell may still carry the border from a dated cell.
		holder.item_attendancePerson_ll.setBackgroundDrawable(null);
		// Blank cells keep day 0, which is never a key in the map, so they skip the status-image
		// block below.
		int day = 0;
		if ((StringUtil.isEmpty(gvList.get(position)))) {
			holder.item_attendancePerson_ll.setBackgroundDrawable(null);
		} else {
			day = Integer.parseInt(gvList.get(position));
			holder.item_attendancePerson_ll.setBackgroundResource(R.drawable.attendance_gv_border);
		}

		// 给item内容填值
		if (getIsSignin().containsKey(day)) {
			if (getIsSignin().get(day) == 0) {
				holder.item_attendancePerson_iv
						.setImageDrawable(activity.getResources().getDrawable(R.drawable.ay_foot_weidao));
			} else if (getIsSignin().get(day) == 1) {
				holder.item_attendancePerson_iv
						.setImageDrawable(activity.getResources().getDrawable(R.drawable.ay_foot_yidao));
			} else if (getIsSignin().get(day) == 2) {
				holder.item_attendancePerson_iv
						.setImageDrawable(activity.getResources().getDrawable(R.drawable.ay_foot_week));
			} else {
				holder.item_attendancePerson_iv.setImageDrawable(null);
			}
		}

		holder.item_attendancePerson_date.setText(gvList.get(position));

		return convertView;
	}

	// 封装的ViewHolder 易读
	public static class ViewHolderAttendance {
		public ImageView item_attendancePerson_iv;

		public TextView item_attendancePerson_date;

		public LinearLayout item_attendancePerson_ll;
	}

	/**
	 * Static accessors for the shared status map, used by initData and getView as well as by other
	 * code.
	 */
	public static HashMap<Integer, Integer> getIsSignin() {
		return isSignin;
	}

	public static void setIsSignin(HashMap<Integer, Integer> isSignin) {
		AttendancePersonAdapter.isSignin = isSignin;
	}
}
