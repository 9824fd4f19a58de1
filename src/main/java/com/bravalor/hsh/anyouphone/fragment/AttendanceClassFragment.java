/*
 * Shows an attendance breakdown for the Attendance1 row handed in through the constructor. The
 * row's class name fills the header, and its id is sent as a "cid" parameter along with the login
 * fields read from the "user" shared preferences. A response with code "100000" and a non-empty
 * result fills the list through AttendanceClassAdapter. Code "000002" opens the login dialog, and
 * anything else shows a toast. Tapping a row starts AttendancePersonActivity with that row as the
 * "attendanceClass" extra.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bravalor.hsh.anyouphone.AttendancePersonActivity;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.AttendanceClassAdapter;
import com.bravalor.hsh.anyouphone.adapter.DatePopAdapter;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.Attendance.Attendance1;
import com.bravalor.hsh.anyouphone.bean.AttendanceClass;
import com.bravalor.hsh.anyouphone.bean.AttendanceClass.AttendanceClass1;
import com.bravalor.hsh.anyouphone.bean.DateBean;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.MyDateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AttendanceClassFragment extends BaseFragment implements OnItemClickListener{

	private View rootView;
	private Activity context;
	
	/**
	 * The row whose class name and id drive this screen. initView and initData dereference it, so
	 * the two-argument constructor must have set it.
	 */
	private Attendance1 attendance1;
	
	private String userId, userName, userPass, power, classid, schoolid, uuid;
	
	private ListView attendanceClass_lv;
	/**
	 * Header label holding attendance1's class name.
	 */
	private TextView attendanceClass_tv;


	public AttendanceClassFragment() {
		super();
	}

	/**
	 * Both arguments are required, since the no-argument constructor leaves context and
	 * attendance1 null.
	 */
	public AttendanceClassFragment(Activity context, Attendance1 attendance1) {
		super();
		this.context = context;
		this.attendance1 = attendance1;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_attendance_class, container, false);
		// initView runs first because it finds the views that initDate and the response handler
		// write to.
		initView();
		List<DateBean> list_date = initDate(2, 0);
		initEvent(list_date);
		
		initData("now");
	
		return rootView;
	}
	
	private ImageButton btn_after, btn_before;
	private TextView tv_date, tv_attendance_total;

	public void initView() {
		tv_attendance_total = (TextView) rootView.findViewById(R.id.tv_attendance_total);
		btn_after = (ImageButton) rootView.findViewById(R.id.btn_after);
		btn_before = (ImageButton) rootView.findViewById(R.id.btn_before);
		tv_date = (TextView) rootView.findViewById(R.id.tv_date);
		
		btn_after.setVisibility(View.GONE);
		btn_before.setVisibility(View.GONE);
		
		attendanceClass_lv = (ListView) rootView.findViewById(R.id.attendanceClass_lv);
		attendanceClass_tv = (TextView) rootView.findViewById(R.id.attendanceClass_tv);
		
		attendanceClass_tv.setText(attendance1.getClass_name());
		
		
	}


	/**
	 * Builds the same month list as in AttendanceBabyFragment. With (2, 0) it holds
	 * getLastMonth(current, 2) as "lmonth", getLastMonth(current, 1) as "month" and
	 * getAfterMonth(current, 0) as "now". A before_months value above 2 overruns flags.
	 */
	private List<DateBean> initDate(int before_months, int after_months) {
		String currentYearMonth = MyDateUtil.getCurrentYearMonth();
		tv_date.setText(currentYearMonth);
		tv_date.setTag(before_months);
		
		List<DateBean> list_date = new ArrayList<DateBean>();
		String[] flags = new String[]{"now", "month", "lmonth"};
		
		for (int i = before_months; i > 0; i--) {
			DateBean db = new DateBean();
			db.setDate(MyDateUtil.getLastMonth(currentYearMonth, i));
			db.setFlag(flags[i]);
			list_date.add(db);
		}
		for (int j = 0; j <= after_months; j++) {
			DateBean db = new DateBean();
			db.setDate(MyDateUtil.getAfterMonth(currentYearMonth, j));
			db.setFlag(flags[0]);
			list_date.add(db);
		}
		
		
		return list_date;
	}
	
	private void initEvent(final List<DateBean> list_date) {
		
		
		btn_before.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		btn_after.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			}
		});
		
		tv_date.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDateWindow(context, tv_date, list_date);
			}
		});
		
	}
	
	protected void showDateWindow(Activity activity, final TextView parent, final List<DateBean> list_date) {
		ListView pop_lv = new ListView(activity);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pop_lv.setLayoutParams(lp);
		DatePopAdapter adapter = new DatePopAdapter(activity, list_date);
		pop_lv.setAdapter(adapter);
		
		final PopupWindow popupWindow = new PopupWindow(pop_lv, 
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// The window is focusable and outside-touchable with a transparent background, so a tap
		// outside it can dismiss it.
		popupWindow.setFocusable(true);
		Drawable d = activity.getResources().getDrawable(android.R.color.transparent);
		popupWindow.setBackgroundDrawable(d);
		
		popupWindow.setOutsideTouchable(true);
		
		
		pop_lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				
				
			}
		});
		
	}
	
	
	/**
	 * Reads the login fields from the private "user" preferences, and any missing key becomes "0".
	 */
	private void getUserInfo() {
		SharedPreferences sp = context.getSharedPreferences("user", context.MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");
	}
	
	private void initData(String flag){
		// With no connection there is no request, only the net_error toast.
		if (isNetworkConnected()) {
			getUserInfo();
			showProgressDialog(context,
					getResources().getString(R.string.loading));
			String url = UrlConfig.getAttendCountByClassMonth(UrlConfig.getCommonParam(
					userId, userPass, userName, schoolid, classid, power,uuid,"&cid="+attendance1.getId()));
			HttpUtil.get(url, new HanlderAsync() {

				@Override
				public void onSuccess(JSONObject response) {

					try {
						// A null errcode makes equals throw, and the catch turns that into the
						// app_error toast.
						AttendanceClass data = JSON.parseObject(response.toString(),
								AttendanceClass.class);
						// Success needs both code "100000" and a non-empty result. An empty result
						// with that code gets the no-data toast.
						if (data.getErrcode().equals("100000")
								&& data.getResult().size() > 0) {
							
							List<AttendanceClass1> list = data.getResult();
							
							attendanceClass_lv.setAdapter(new AttendanceClassAdapter(context, list));
							
							// Rows become clickable only after a load succeeds.
							attendanceClass_lv.setOnItemClickListener(AttendanceClassFragment.this);
							
							
							
						} else {
							if(data.getErrcode().equals("000002")){
								Base.showLoginDialog(context);
							}else{
								
								Base.showToastS(context, "暂时没有数据");
							}
							

						}

					} catch (Exception e) {
						// Any failure in parsing or adapter setup ends here.
						e.printStackTrace();
						Base.showToastS(context, getString(R.string.app_error).toString());
					}
				}
			});
			
		} else {
			Base.showToastS(context,
					getResources().getString(R.string.net_error));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The clicked item is cast to AttendanceClass1 and sent whole, so it must be Serializable
		// or Parcelable for putExtra.
		AttendanceClass.AttendanceClass1 attendanceClass1 = (AttendanceClass1) parent.getItemAtPosition(position);
		
		Intent intent = new Intent();
		intent.setClass(context, AttendancePersonActivity.class);
		intent.putExtra("attendanceClass", attendanceClass1);
		context.startActivity(intent);
		Base.showToastS(context, "暂时没有数据");
		
	}

}
