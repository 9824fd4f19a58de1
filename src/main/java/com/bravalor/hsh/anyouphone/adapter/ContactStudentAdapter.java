/*
 * Adapts a list of Student objects into one item view per entry for a list or grid widget. The
 * constructor computes, once, an item width equal to half the default display width. Each getView
 * call inflates a new item view; the passed-in view is not used. It then sets the outer layout to
 * that width, fixes the head image at 80x80 pixels, starts the image load through Universal Image
 * Loader, and fills in the name and the user id.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.bean.Student;

import java.util.List;

public class ContactStudentAdapter extends BaseAdapter {
	private List<Student> list_student;
	private Activity activity;
	private LayoutInflater li;
	/**
	 * Half the default display width in pixels, computed once in the constructor; for example, a
	 * 1080-pixel display gives 540.
	 */
	private int item_wh;


	public ContactStudentAdapter(Activity activity, List<Student> list_student) {
		super();
		this.activity = activity;
		this.list_student = list_student;
		li = LayoutInflater.from(activity);
		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();
		// Integer division, so an odd width such as 721 gives 360.
		item_wh = width / 2;

	}

	@Override
	public int getCount() {
		// The list is held by reference rather than copied, so the count follows whatever the
		// caller's list holds when the widget asks.
		return list_student.size();
	}

	@Override
	public Object getItem(int position) {
		return list_student.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with a student when the list is
		// reordered.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		View vi = li.inflate(R.layout.item_contact_student, null);
		ViewHolderStudent vh = new ViewHolderStudent();
		vh.item_Scontact_tv_name = (TextView) vi
				.findViewById(R.id.item_Scontact_tv_name);
		vh.item_Scontact_ll = (LinearLayout) vi
				.findViewById(R.id.item_Scontact_ll);
		vh.item_Scontact_tv_phone = (TextView) vi
				.findViewById(R.id.item_Scontact_tv_phone);
		vh.item_Scontact_iv_head = (ImageView) vi
				.findViewById(R.id.item_Scontact_iv_head);

		// AbsListView.LayoutParams is used because the inflated view becomes the direct child of
		// the list or grid widget; its height wraps the content.
		vh.item_Scontact_ll.setLayoutParams(new AbsListView.LayoutParams(item_wh,
				AbsListView.LayoutParams.WRAP_CONTENT));
		// These are raw pixels, not density-scaled units.
		LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(
				80, 80);

		vh.item_Scontact_iv_head.setLayoutParams(iv_params);
		// displayImage returns at once and sets the bitmap on the view later, when the load
		// completes.
		ImageLoader.getInstance().displayImage(
				list_student.get(position).getLogo(),
				vh.item_Scontact_iv_head);
		vh.item_Scontact_tv_name.setText(list_student.get(position)
				.getStudent_name());
		// The second text view is filled with the user id returned by getUser_id.
		vh.item_Scontact_tv_phone.setText(list_student.get(position)
				.getUser_id());
		return vi;
	}

	/**
	 * Holds the four child views that getView looks up.
	 */
	public static class ViewHolderStudent {
		public TextView item_Scontact_tv_name;
		public TextView item_Scontact_tv_phone;
		public ImageView item_Scontact_iv_head;
		public LinearLayout item_Scontact_ll;
	}

}
