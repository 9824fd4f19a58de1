/*
 * Shows per-student attendance for one class. Each row holds the student's name, the expected days
 * (getAllDays), the absent and present counts, and a fixed "详情" label in its own column. Rows are
 * striped by even or odd position, and child views are cached in a static holder kept in the row's
 * tag. getItem and getItemId return the list element and its position, so a click handler can find
 * the student for a row.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.bean.AttendanceClass;

import java.util.List;

/**
 * AttendanceClassAdapter 班级考勤adapter
 */
public class AttendanceClassAdapter extends BaseAdapter {

	private Activity activity;
	private List<AttendanceClass.AttendanceClass1> list;
	private LayoutInflater li;

	public AttendanceClassAdapter(Activity activity, List<AttendanceClass.AttendanceClass1> list) {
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolderAttendanceClass holder;

		if (convertView == null) {
			// Inflated only when there is no recycled row; a recycled row brings its holder from
			// the tag.
			convertView = li.inflate(R.layout.item_attendance_class, null);
			holder = new ViewHolderAttendanceClass();

			holder.item_attendanceClass_name = (TextView) convertView
					.findViewById(R.id.item_attendanceClass_name);
			holder.item_attendanceClass_queqin = (TextView) convertView
					.findViewById(R.id.item_attendanceClass_queqin);
			holder.item_attendanceClass_shijichuqin = (TextView) convertView
					.findViewById(R.id.item_attendanceClass_shijichuqin);
			holder.item_attendanceClass_xiangqing = (TextView) convertView
					.findViewById(R.id.item_attendanceClass_xiangqing);
			holder.item_attendanceClass_yingchuqin = (TextView) convertView
					.findViewById(R.id.item_attendanceClass_yingchuqin);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderAttendanceClass) convertView.getTag();
		}

		// Striping is redone on every bind so recycled rows match their new position. Row 0
		// alternates item_1 and item_2 across the columns; row 1 uses item_2 and item_0 in the
		// same columns.
		if (position % 2 == 0) {
			holder.item_attendanceClass_name.setBackgroundResource(R.color.item_1);
			holder.item_attendanceClass_yingchuqin.setBackgroundResource(R.color.item_2);
			holder.item_attendanceClass_queqin.setBackgroundResource(R.color.item_1);
			holder.item_attendanceClass_shijichuqin.setBackgroundResource(R.color.item_2);
			holder.item_attendanceClass_xiangqing.setBackgroundResource(R.color.item_1);
		} else {
			holder.item_attendanceClass_name.setBackgroundResource(R.color.item_2);
			holder.item_attendanceClass_yingchuqin.setBackgroundResource(R.color.item_0);
			holder.item_attendanceClass_queqin.setBackgroundResource(R.color.item_2);
			holder.item_attendanceClass_shijichuqin.setBackgroundResource(R.color.item_0);
			holder.item_attendanceClass_xiangqing.setBackgroundResource(R.color.item_2);
		}

		holder.item_attendanceClass_name.setText(list.get(position).getStudent_name());
		holder.item_attendanceClass_queqin.setText(list.get(position).getWeidao());
		holder.item_attendanceClass_shijichuqin.setText(list.get(position).getYidao());
		// This text is the same for every row and comes from no data field.
		holder.item_attendanceClass_xiangqing.setText("详情");
		holder.item_attendanceClass_yingchuqin.setText(list.get(position).getAllDays());

		return convertView;
	}

	public static class ViewHolderAttendanceClass {
		public TextView item_attendanceClass_name;
		public TextView item_attendanceClass_yingchuqin;
		public TextView item_attendanceClass_queqin;
		public TextView item_attendanceClass_shijichuqin;
		public TextView item_attendanceClass_xiangqing;
	}
}
