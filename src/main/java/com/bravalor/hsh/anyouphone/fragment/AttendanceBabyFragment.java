/*
 * Loads attendance counts from the server and shows them as a list plus a totals row. onCreateView
 * looks up the views, builds the month list for the date popup, then calls initData, which reads
 * the login fields from the "user" shared preferences and sends the request. A response with code
 * "100000" and a non-empty result fills the list through AttendanceAdapter and sums each row's
 * counts into the totals. Code "000002" opens the login dialog, and anything else shows a toast.
 * Tapping a row starts AttendanceClassActivity with that row as the "attendance" extra.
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
import com.bravalor.hsh.anyouphone.AttendanceClassActivity;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.AttendanceAdapter;
import com.bravalor.hsh.anyouphone.adapter.DatePopAdapter;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.Attendance;
import com.bravalor.hsh.anyouphone.bean.Attendance.Attendance1;
import com.bravalor.hsh.anyouphone.bean.DateBean;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.MyDateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lint is silenced because the fragment takes its Activity as a constructor argument instead of
 * reading it from a Bundle.
 */
@SuppressLint("ValidFragment")
public class AttendanceBabyFragment extends BaseFragment implements OnItemClickListener{

	private View rootView;
	/**
	 * Only the one-argument constructor sets this. Every toast, dialog, preference read and launch
	 * goes through it, so it must be non-null before onCreateView runs.
	 */
	private Activity context;
	
	private String userId, userName, userPass, power, classid, schoolid, uuid;
	
	/**
	 * The totals row, written only after a successful response, from the sums over all result
	 * rows.
	 */
	private TextView attendance_tv_all_chuqinlv, attendance_tv_all_weidao,
			attendance_tv_all_yidao, attendance_tv_all_zongrenshu;
	private ListView attendance_lv;
	
	public AttendanceBabyFragment() {
		super();
	}

	public AttendanceBabyFragment(Activity context) {
		super();
		this.context = context;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_attendance_baby, container, false);
		// initView must come first, because initDate writes tv_date and the response handler
		// writes the list and totals views that initView looks up.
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
		
		attendance_lv = (ListView) rootView.findViewById(R.id.attendance_lv);
		attendance_tv_all_chuqinlv = (TextView) rootView.findViewById(R.id.attendance_tv_all_chuqinlv);
		attendance_tv_all_weidao = (TextView) rootView.findViewById(R.id.attendance_tv_all_weidao);
		attendance_tv_all_yidao = (TextView) rootView.findViewById(R.id.attendance_tv_all_yidao);
		attendance_tv_all_zongrenshu = (TextView) rootView.findViewById(R.id.attendance_tv_all_zongrenshu);
		
		
	}


	/**
	 * Builds the popup's entries oldest first: before_months earlier months, then the current
	 * month and after_months later ones. With (2, 0) the list is getLastMonth(current, 2) flagged
	 * "lmonth", getLastMonth(current, 1) flagged "month", then getAfterMonth(current, 0) flagged
	 * "now". before_months must not exceed 2, since flags has three entries and a larger index
	 * throws ArrayIndexOutOfBoundsException.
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
			// The flag is picked by distance from the current month, so index 0 ("now") never
			// appears in this loop.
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
	
	/**
	 * Builds a ListView over list_date with DatePopAdapter and wraps it in a full-width
	 * PopupWindow whose height follows its content.
	 */
	protected void showDateWindow(Activity activity, final TextView parent, final List<DateBean> list_date) {
		ListView pop_lv = new ListView(activity);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pop_lv.setLayoutParams(lp);
		DatePopAdapter adapter = new DatePopAdapter(activity, list_date);
		pop_lv.setAdapter(adapter);
		
		final PopupWindow popupWindow = new PopupWindow(pop_lv, 
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// Focus lets the popup take input. The transparent background drawable is what lets
		// outside touches dismiss it on older platform versions.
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
	 * Any key missing from the private "user" preferences yields the string "0" rather than null.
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
		// Without a network connection no request is made and only the net_error toast appears.
		if (isNetworkConnected()) {
			getUserInfo();
			showProgressDialog(context,
					getResources().getString(R.string.loading));
			String url = UrlConfig.getAttendCount(UrlConfig.getCommonParam(
					userId, userPass, userName, schoolid, classid, power,uuid,""));
			HttpUtil.get(url, new HanlderAsync() {

				@Override
				public void onSuccess(JSONObject response) {

					try {
						// fastjson maps the response into Attendance. A missing errcode makes the
						// equals call throw, and the catch below turns that into the app_error
						// toast.
						Attendance data = JSON.parseObject(response.toString(),
								Attendance.class);
						// Code "100000" with an empty result falls into the else branch and shows
						// the no-data toast.
						if (data.getErrcode().equals("100000")
								&& data.getResult().size() > 0) {
							List<Attendance1>  list = data.getResult();
							
							attendance_lv.setAdapter(new AttendanceAdapter(context, list));
							
							attendance_lv.setOnItemClickListener(AttendanceBabyFragment.this);
							
							
							Attendance1 all_attendance = new Attendance1();
							
							int co=0;
							int weidao=0;
							int yidao=0;
							
							// Each count arrives as a string. A null or non-numeric value throws
							// from parseInt, the catch shows app_error, and the totals row keeps
							// its old text.
							for (int i = 0; i < list.size(); i++) {	
								co = co + Integer.parseInt(list.get(i).getCo());
								weidao = weidao + Integer.parseInt(list.get(i).getWeidao());
								yidao = yidao + Integer.parseInt(list.get(i).getYidao());
							
							}
							
							
							// With no people counted, the rate is shown as "0" and no division
							// happens.
							if(co==0){
								all_attendance.setChuqinlv("0");
								
							}else{
								// Gives the arrived fraction rounded to two decimals, not a
								// percentage. For example, yidao 1 and co 3 give 33.33, rounded to
								// 33, then 0.33.
								all_attendance.setChuqinlv(""+Math.round((double)yidao/(double)co*100)/100.0);
								
							}
							
							all_attendance.setCo(""+co);
							all_attendance.setWeidao(""+weidao);
							all_attendance.setYidao(""+yidao);
							
							attendance_tv_all_chuqinlv.setText(all_attendance.getChuqinlv());
							attendance_tv_all_weidao.setText(all_attendance.getWeidao());
							attendance_tv_all_yidao.setText(all_attendance.getYidao());
							attendance_tv_all_zongrenshu.setText(all_attendance.getCo());
							
							
						} else {
							// "000002" opens the login dialog. Any other code, or an empty result,
							// gets the no-data toast.
							if(data.getErrcode().equals("000002")){
								Base.showLoginDialog(context);
							}else{
								
								Base.showToastS(context, "暂时没有数据");
							}
							

						}

					} catch (Exception e) {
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
		
		// The adapter's item is cast to Attendance1 and passed whole as an extra, so Attendance1
		// must be Serializable or Parcelable for putExtra to accept it.
		Attendance1 attendance = (Attendance1) parent.getItemAtPosition(position);
		
		Intent intent = new Intent();
		intent.setClass(context, AttendanceClassActivity.class);
		
		intent.putExtra("attendance", attendance);
		
		context.startActivity(intent);
		Base.showToastS(context, "暂时没有数据");
		
	}

}
