/*
 * Shows the current user's class contacts as two grids, one of teachers and one of students, and
 * opens the phone dialer for a tapped entry. onCreateView reads the login values from the "user"
 * preferences and binds the views. It then requests the class list; the first class becomes
 * current, and its name is written to the header TextView. Only after that is the address book
 * requested. The header's text is the shared filter key: putTeacherInfo and putStudentInfo keep
 * only entries whose class_name equals it. Users whose power is not "0" can tap the header to pick
 * another class from a popup, which re-filters the lists already loaded.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.ContactStudentAdapter;
import com.bravalor.hsh.anyouphone.adapter.ContactTeacherAdapter;
import com.bravalor.hsh.anyouphone.adapter.PopAdapter;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.AddressBook;
import com.bravalor.hsh.anyouphone.bean.ClassRoom;
import com.bravalor.hsh.anyouphone.bean.Student;
import com.bravalor.hsh.anyouphone.bean.Teacher;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.StringUtil;
import com.bravalor.hsh.anyouphone.view.GrapeGridview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * context is set only by the one-argument constructor, and every method here dereferences it, so
 * the fragment must be built through that constructor.
 */
@SuppressLint("ValidFragment")
public class ContactFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	private String userId;
	private String userName;
	private String userPass;
	private String classid;
	private String schoolid;
	private String uuid;
	private String power;
	/**
	 * Id of the class whose contacts are shown; it stays null until the class list arrives, and
	 * the popup compares against it to skip re-filtering the same class.
	 */
	private String current_classroomid;
	private TextView contact_class_tv;
	private GrapeGridview contact_gv_student;
	private GrapeGridview contact_gv_teacher;
	/**
	 * Replaced wholesale by the class-list response and handed to the popup as its rows.
	 */
	private List<ClassRoom.ClassRoom1> classRoomList = new ArrayList<ClassRoom.ClassRoom1>();
	private Activity context;

	private int sv_itemWidth;
	public ContactFragment() {
	}

	public ContactFragment(Activity context) {
		this.context = context;
	}

	/**
	 * These fields are reassigned to the lists taken from the response, so they hold whatever the
	 * response's first result entry carried.
	 */
	private List<Student> list_student = new ArrayList<Student>();
	private List<Teacher> list_teacher = new ArrayList<Teacher>();
	private PopupWindow popupWindow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay()
		.getMetrics(dm);
		// Nine tenths of the screen width split into five, e.g. 1080 px wide gives 1080*0.9/5 =
		// 194 px after truncation.
		sv_itemWidth = (int) (dm.widthPixels*0.9/5);
		// initView must run before initClassData, because the network callbacks write into
		// contact_class_tv.
		rootView = inflater.inflate(R.layout.fragment_contact, container, false);
		getUserInfo();
		initView();
		initClassData();
		return rootView;
	}

	public void initView() {
		contact_class_tv = (TextView) rootView
				.findViewById(R.id.contact_class_tv);
		contact_gv_student = (GrapeGridview) rootView
				.findViewById(R.id.contact_gv_student);
		contact_gv_teacher = (GrapeGridview) rootView
				.findViewById(R.id.contact_gv_teacher);
		
		// 默认是当前用户所在班级 班级的id
		contact_class_tv.setTag("");
	}

	/**
	 * A missing key reads as "0". Because of that, a user with no stored power is treated like
	 * power "0" and cannot open the class chooser.
	 */
	private void getUserInfo() {
		SharedPreferences sp = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// 从存放的文件当中取出存储的数据
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");
	}

	/**
	 * 创建方法获取班级数据
	 */
	private void initClassData() {
		if (isNetworkConnected()) {
			// Preferences are re-read before each request so the URL carries the latest stored
			// login values.
			getUserInfo();
			showProgressDialog(context,
					getResources().getString(R.string.loading));
			String url = UrlConfig.getClasses(UrlConfig.getCommonParam(userId, userPass, userName,
					schoolid, classid, power, uuid, ""));
			HttpUtil.get(url, new HanlderAsync() {// 会返回异步线程的json

						@Override
						public void onSuccess(JSONObject json) {
							try {
								// 开始解析json数据
								ClassRoom data = JSON.parseObject(json.toString(),
										ClassRoom.class);
								// Success needs errcode "100000" and at least one class. "000002"
								// opens the login dialog, and any other code shows a fixed toast.
								// A parse failure or a null field throws into the catch, which
								// shows the app_error toast.
								if (data.getErrcode().equals("100000")
										&& data.getResult().size() > 0) {
									current_classroomid = data.getResult().get(0).getId(); 
									contact_class_tv.setText(data.getResult()
											.get(0).getClass_name());
									contact_class_tv.setTag(""
											+ data.getResult().get(0).getId());
									contact_class_tv
									.setOnClickListener(ContactFragment.this);
									// Stored before initDataContact so the popup has rows once
									// contacts are shown.
									classRoomList = data.getResult();
									// Contacts are requested only after the header text is set,
									// since filtering compares against that text.
									initDataContact();
								} else {
									if (data.getErrcode().equals("000002")) {
										Base.showLoginDialog(context);

									} else {
										Base.showToastS(context, "\u6682\u65f6\u6ca1\u6709\u6570\u636e");
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
								Base.showToastS(context, getString(
										R.string.app_error).toString());
							}

						}
					});
		} else {
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}
	}

	/**
	 * 获取通讯录资料
	 */
	private void initDataContact() {
		if (isNetworkConnected()) {
			getUserInfo();
			String url = UrlConfig.getMailList(UrlConfig.getCommonParam(userId, userPass, userName,
					schoolid, classid, power, uuid, ""));

			HttpUtil.get(url, new HanlderAsync() {// 会返回异步线程的json

						@Override
						public void onSuccess(JSONObject json) {
							try {
								// 开始解析json数据
								AddressBook data = JSON.parseObject(
										json.toString(), AddressBook.class);

								if (data.getErrcode().equals("100000")
										&& data.getResult().size() > 0) {

									list_student.clear();
									list_teacher.clear();
									// Only the first result entry's student and teacher lists are
									// used.
									list_student = data.getResult().get(0)
											.getStudent();
									list_teacher = data.getResult().get(0)
											.getTeacher();

									putTeacherInfo();
									putStudentInfo();
								} else {
									if (data.getErrcode().equals("000002")) {
										Base.showLoginDialog(context);

									} else {
										Base.showToastS(context, "\u6682\u65f6\u6ca1\u6709\u6570\u636e");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								Base.showToastS(context, getString(
										R.string.app_error).toString());
							}
						}
					});
		} else {
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}
	}

	/**
	 * 放入老师的资料
	 */
	private void putTeacherInfo() {
		// With an empty list the grid keeps its previous adapter and only a toast is shown.
		if (list_teacher.size() > 0) {
			List<Teacher> clist_teacher = new ArrayList<Teacher>();
			for (int i = 0; i < list_teacher.size(); i++) {
				Teacher teacher = list_teacher.get(i);
				// Exact match on class name, e.g. header text "Class 2" keeps only teachers whose
				// class_name is exactly "Class 2".
				if (contact_class_tv.getText().equals(teacher.getClass_name())) {
					clist_teacher.add(teacher);
				}
			}
			// The toast warns of no match, but the empty adapter is still installed below, so the
			// grid is cleared.
			if (clist_teacher.size() == 0) {
				Base.showToastS(context, "\u6682\u65f6\u6ca1\u6709\u6570\u636e");
			}
			ContactTeacherAdapter contactTeacherAdapter = new ContactTeacherAdapter(
					context, clist_teacher);
			contact_gv_teacher.setAdapter(contactTeacherAdapter);
			contact_gv_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Teacher teacher = (Teacher) parent
							.getItemAtPosition(position);

					// The entry's user id is what tel receives as the number to dial.
					tel(teacher.getUser_id());
				}
			});
			contactTeacherAdapter.notifyDataSetChanged();
		} else {
			Base.showToastS(context, "\u6682\u65f6\u6ca1\u6709\u6570\u636e");
		}
	}

	/**
	 * 放入学生的资料
	 */
	private void putStudentInfo() {
		if (list_student.size() > 0) {
			List<Student> clist_student = new ArrayList<Student>();
			for (int i = 0; i < list_student.size(); i++) {
				Student student = list_student.get(i);
				if (contact_class_tv.getText().equals(student.getClass_name())) {
					clist_student.add(student);
				}
			}
			if (clist_student.size() == 0) {
				Base.showToastS(context, "\u6682\u65f6\u6ca1\u6709\u6570\u636e");
			}
			ContactStudentAdapter contactStudentAdapter = new ContactStudentAdapter(
					context, clist_student);
			contact_gv_student.setAdapter(contactStudentAdapter);
			contact_gv_student.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Student student = (Student) parent
							.getItemAtPosition(position);

					tel(student.getUser_id());
				}
			});
			contactStudentAdapter.notifyDataSetChanged();
		} else {
			Base.showToastS(context, "\u6682\u65f6\u6ca1\u6709\u6570\u636e");
		}
	}

	/**
	 * 拨打电话
	 */
	private void tel(String phone) {
		// An empty value or one that StringUtil.isNum rejects only produces a toast; the
		// non-numeric case appends the raw value to it. A numeric value has blanks removed and
		// opens the dialer prefilled through ACTION_DIAL, without placing the call.
		if (StringUtil.isEmpty(phone)) {
			Base.showToastS(context, "\u6ca1\u6709\u67e5\u8be2\u5230\u624b\u673a\u53f7\u7801");
		} else {
			if (StringUtil.isNum(phone)) {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + StringUtil.replaceBlank(phone)));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				Base.showToastS(context, "\u53f7\u7801\u683c\u5f0f\u4e0d\u652f\u6301\uff0c\u8bf7\u624b\u52a8\u62e8\u6253---" + phone);
			}
		}
	}

	/**
	 * Builds a list of classes in a popup anchored under the header, sized so every row fits
	 * without scrolling.
	 */
	private void showWindow(View parent, List<ClassRoom.ClassRoom1> list_class) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.layout_popupwindow, null);
		final ListView pop_lv = (ListView) view.findViewById(R.id.pop_lv);
		pop_lv.setAdapter(new PopAdapter(context, list_class));
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		ListAdapter mAdapter = pop_lv.getAdapter();
		if (mAdapter == null) {
			return;
		}

		// Height is the sum of the measured rows plus the dividers between them. For example,
		// three 60 px rows with 2 px dividers give 180 + 2*2 = 184 px.
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View mView = mAdapter.getView(i, null, pop_lv);
			mView.measure(
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += mView.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = pop_lv.getLayoutParams();
		// 获取ListView的实际高度
		params.height = totalHeight
				+ (pop_lv.getDividerHeight() * (mAdapter.getCount() - 1));
		pop_lv.setLayoutParams(params);
		pop_lv.requestLayout();
		// The popup spans the full display width and uses the same computed height as the list.
		popupWindow = new PopupWindow(view, windowManager.getDefaultDisplay()
				.getWidth(), totalHeight
				+ (pop_lv.getDividerHeight() * (mAdapter.getCount() - 1)));// 点击加载popupWindow图标的宽高
		// Focusable, outside-touchable and a background drawable together let a tap outside the
		// popup dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 通过屏幕宽在减去popup宽
		int xoff = windowManager.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;// 像素

		popupWindow.showAsDropDown(parent, 0, 0);

		pop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				ClassRoom.ClassRoom1 cr = (ClassRoom.ClassRoom1) adapterView
						.getItemAtPosition(position);
				// Choosing another class updates the id and header text, then re-filters the
				// contacts already in memory without a new request. Choosing the current class
				// only closes the popup.
				if (!current_classroomid.equals(cr.getId())) {
					current_classroomid = cr.getId();
					((TextView) parent).setText(cr.getClass_name());
					putStudentInfo();
					putTeacherInfo();
				}
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.contact_class_tv:
			if (!power.equals("0")) {
				showWindow(contact_class_tv, classRoomList);
			}
			break;
		}
	}
}
