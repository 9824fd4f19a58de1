/*
 * Shows one user's monthly attendance as a calendar grid, with arrow buttons and a drop-down to
 * switch between the current month and the two before it. onCreateView measures the screen, binds
 * the views, builds the month list with initDate and wires the controls. It then draws the current
 * month's grid and requests that month's records. Every month change takes the same two steps:
 * setGvBaseData rebuilds the grid and a fresh adapter for that month, then initData fetches that
 * month's records by flag and marks the signed-in days on that adapter. The tag on tv_date holds
 * the index of the shown month in the month list, and it is the state the arrows move.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.AttendancePersonAdapter;
import com.bravalor.hsh.anyouphone.adapter.DatePopAdapter;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.AttendanceClass;
import com.bravalor.hsh.anyouphone.bean.AttendancePerson;
import com.bravalor.hsh.anyouphone.bean.DateBean;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.MyDateUtil;
import com.bravalor.hsh.anyouphone.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AttendancePersonFragment extends BaseFragment {
	private View rootView;
	private Activity context;
	private TextView tv_attendance_total;
	private TextView tv_date;
	private ImageButton btn_before, btn_after;
	private GridView attendancePerson_gv;
	/**
	 * Replaced on every setGvBaseData call; initData notifies whichever adapter is current when
	 * its response arrives.
	 */
	private AttendancePersonAdapter attendancePersonAdapter;
	
    //屏幕宽高
    private int screenWidth, screenHeight;
    // user
    private String userId, userName, userPass, power, classid, schoolid, uuid;
    
    /**
     * Static, so it is shared by all instances; setGvBaseData clears and refills it, and each
     * adapter is built on this same list.
     */
    private static List<String> gvList=new ArrayList<String>();
    
    /**
     * Only its user id is read, and it becomes the user_id in the request.
     */
    private AttendanceClass.AttendanceClass1 attendanceClass1;
	public AttendancePersonFragment() {
		super();
	}
	public AttendancePersonFragment(Activity context,AttendanceClass.AttendanceClass1 attendanceClass1) {
		this.context = context;
		this.attendanceClass1=attendanceClass1;
	}

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_attendance_person, container,
				false);
		
		// 获得屏幕宽高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The screen width is needed before setGvBaseData, which sizes the grid from it.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
		
		// initView must run before initDate, which writes the text and tag of tv_date; the month
		// list that follows covers two earlier months and none after.
		initView();
		// 生成日期列表(之前2个月,之后0个月)
		final List<DateBean> list_date = initDate(2, 0);
		initEvent(list_date);
		// An empty date makes setGvBaseData use the current date, and building the adapter here
		// before initData gives the response an adapter to update.
		setGvBaseData("");
		initData("now");
		return rootView;
	}
	private void initEvent(final List<DateBean> list_date) {
		// 日期往前
		btn_before.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The tag is an index into list_date. With the default three months (0 and 1
				// earlier, 2 current), a press at 2 moves to 1 with both arrows active. A press at
				// 1 moves to 0 and shows the left arrow as inactive. A press at 0 only resets the
				// arrow images.
				int current_flag = Integer.parseInt(tv_date.getTag()
						.toString());
				if (current_flag - 1 < 0) {
					btn_before.setImageResource(R.drawable.ay_kq_left_n);
					btn_after.setImageResource(R.drawable.ay_kq_right_y);
				} else if (current_flag - 1 == 0) {
					tv_date.setText(list_date.get(current_flag - 1)
							.getDate());
					tv_date.setTag(current_flag - 1);
					btn_before.setImageResource(R.drawable.ay_kq_left_n);
					btn_after.setImageResource(R.drawable.ay_kq_right_y);
					// Appending "-1" to the month string picks its first day, which the grid
					// layout is computed from.
					setGvBaseData(list_date.get(current_flag - 1)
							.getDate() + "-1");
					initData(list_date.get(current_flag - 1).getFlag());
				} else {
					tv_date.setText(list_date.get(current_flag - 1)
							.getDate());
					tv_date.setTag(current_flag - 1);
					btn_before.setImageResource(R.drawable.ay_kq_left_y);
					btn_after.setImageResource(R.drawable.ay_kq_right_y);
					setGvBaseData(list_date.get(current_flag - 1)
							.getDate() + "-1");
					initData(list_date.get(current_flag - 1).getFlag());
				}
			}
		});
		// 日期往后
		btn_after.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				int current_flag = Integer.parseInt(tv_date.getTag()
						.toString());
				// At 1 the next index, 2, is the last entry, so the right arrow turns inactive. At
				// 0 the next index, 1, takes the middle branch with both arrows active. At 2
				// nothing moves.
				if (current_flag + 1 == list_date.size() - 1) {
					tv_date.setText(list_date.get(current_flag + 1)
							.getDate());
					tv_date.setTag(current_flag + 1);
					btn_before.setImageResource(R.drawable.ay_kq_left_y);
					btn_after.setImageResource(R.drawable.ay_kq_right_n);
					setGvBaseData(list_date.get(current_flag + 1)
							.getDate() + "-1");
					initData(list_date.get(current_flag + 1).getFlag());
				} else if (current_flag + 1 < list_date.size()) {
					tv_date.setText(list_date.get(current_flag + 1)
							.getDate());
					tv_date.setTag(current_flag + 1);
					btn_before.setImageResource(R.drawable.ay_kq_left_y);
					btn_after.setImageResource(R.drawable.ay_kq_right_y);
					setGvBaseData(list_date.get(current_flag + 1)
							.getDate() + "-1");
					initData(list_date.get(current_flag + 1).getFlag());
				} else {
					btn_before.setImageResource(R.drawable.ay_kq_left_y);
					btn_after.setImageResource(R.drawable.ay_kq_right_n);
				}
			}
		});
		// 点击选择时间
		tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateWindow(context, tv_date, list_date);
			}
		});
	}
	
	protected void showDateWindow(Activity activity, TextView parent,
			final List<DateBean> list_date) {
		// The list is created in code and shown in a PopupWindow under tv_date, one row per entry
		// of list_date.
		ListView pop_lv = new ListView(activity);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop_lv.setLayoutParams(lp);

		pop_lv.setAdapter(new DatePopAdapter(activity, list_date));

		// PopupWindow
		final PopupWindow popupWindow = new PopupWindow(pop_lv,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// 点击外部消失
		Drawable d = activity.getResources().getDrawable(
				android.R.color.transparent);
		// A background drawable together with outside-touchable lets a tap outside the popup close
		// it.
		popupWindow.setBackgroundDrawable(d);
		popupWindow.setOutsideTouchable(true);
		// 显示下拉框
		popupWindow.showAsDropDown(parent, 0, 0);

		pop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				
				DateBean db = (DateBean) adapterView.getItemAtPosition(position);
				String currentDate = tv_date.getText().toString();
				// The tag takes the row position only when the month changes, so the arrows keep
				// moving from the picked index. The grid and the data reload even when the same
				// month is picked.
				if (!currentDate.equals(db.getDate())) {
					tv_date.setText(db.getDate());
					tv_date.setTag(position);
				}
				setGvBaseData(db.getDate() + "-1");
				initData(db.getFlag());
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}
	private void initView() {
		tv_attendance_total = (TextView) rootView
				.findViewById(R.id.tv_attendance_total);
		btn_after = (ImageButton) rootView.findViewById(R.id.btn_after);
		btn_before = (ImageButton) rootView.findViewById(R.id.btn_before);
		tv_date = (TextView) rootView.findViewById(R.id.tv_date);
		attendancePerson_gv = (GridView) rootView
				.findViewById(R.id.attendancePerson_gv);
	}
	/**
	 * 初始化日期列表
	 * 
	 * @param before_months
	 *            之前的月数
	 * @param after_months
	 *            之后的月数
	 * @return 日期列表
	 */
	private List<DateBean> initDate(int before_months, int after_months) {
		// The tag starts at before_months, which is the index the current month will have in the
		// list built below.
		String currentYearMonth = MyDateUtil.getCurrentYearMonth();
		tv_date.setText(currentYearMonth);
		tv_date.setTag(before_months);

		List<DateBean> list_date = new ArrayList<DateBean>();
		String[] flags = { "now", "month", "lmonth" };
		// Earlier months are added oldest first, so with before_months 2 the list is two months
		// back ("lmonth"), one month back ("month"), then the current month ("now"). flags has
		// three entries, so before_months must stay at 2 or below.
		for (int i = before_months; i > 0; i--) {
			DateBean db = new DateBean();
			db.setDate(MyDateUtil.getLastMonth(currentYearMonth, i));
			db.setFlag(flags[i]);
			list_date.add(db);
		}

		// Runs after_months+1 times: the pass with i == 0 adds the current month, and each later
		// month also gets the "now" flag.
		for (int i = 0; i <= after_months; i++) {
			DateBean db = new DateBean();
			db.setDate(MyDateUtil.getAfterMonth(currentYearMonth, i));
			db.setFlag(flags[0]);
			list_date.add(db);
		}
		return list_date;
	}

	/** 获得用户信息 */
	private void getUserInfo() {
		SharedPreferences sp = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");
	}
	
	private void initData(String flag) {
		if (isNetworkConnected()) {
			// Read on each request, so the URL uses the preferences as they are at that moment.
			getUserInfo();
			showProgressDialog(context,
					getResources().getString(R.string.loading));
			// 构造获取网络数据的url
			String url = UrlConfig.getAttendance(UrlConfig
					.getCommonParam(userId, userPass, userName, schoolid,
							classid, power, uuid,"&hfb=[{\"type\":\"3\",\"month\":\""+flag+"\",\"user_id\":\""+attendanceClass1.getUser_id()+"\"}]"));
			// 请求网络
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject json) {
					try {
						// 解析json
						AttendancePerson data = JSON.parseObject(
								json.toString(), AttendancePerson.class);
						// Code "100000" with at least one record counts as success. "000002" opens
						// the login dialog. Any other code, an empty result or a parse error shows
						// 0 days.
						if (data.getErrcode().equals("100000")
								&& data.getResult().size() > 0) {
							
							List<AttendancePerson.AttendancePerson1> list = data.getResult();
							for (int i = 0; i < list.size(); i++) {
								String aTime = list.get(i).getAtime();
								// Each record's day number is stored with value 1 in the adapter's
								// static sign-in map, so the grid marks that day. The total shown
								// below is list.size(), the number of records returned.
								AttendancePersonAdapter.getIsSignin().put(
										MyDateUtil.getDay(aTime), 1);
							}
							attendancePersonAdapter.notifyDataSetChanged();
							tv_attendance_total.setText("出勤天数:"+list.size()+"天");
						} else if (data.getErrcode().equals("000002")) {
							Base.showLoginDialog(context);
							tv_attendance_total.setText("出勤天数:0天");
						} else {
							Base.showToastS(context, "暂时没有数据");
							tv_attendance_total.setText("出勤天数:0天");
						}
					} catch (Exception e) {
						e.printStackTrace();
						tv_attendance_total.setText("出勤天数:0天");
						Base.showToastS(context, getString(R.string.app_error)
								.toString());
					}
				}
			});
		} else {
			Base.showToastS(context,
					getResources().getString(R.string.net_error));
		}

	}
	private  void setGvBaseData(String current_date) {
		
		if(StringUtil.isEmpty(current_date)){
			current_date=MyDateUtil.getCurrent(false);
		}

		int monthDay = MyDateUtil.getMonthDay(current_date);
		MyDateUtil.getLastMonthDay(current_date);
		// Used as the number of blank cells placed before day 1.
		int firstDayInWeek = MyDateUtil.getWeekdayOfDateTime(current_date, 1);

		// Cleared before refilling because the one shared list is reused for each month.
		gvList.clear();
		for (int i = 0; i < firstDayInWeek; i++) {// 填充空白位置
			gvList.add("");
		}

		for (int i = 1; i <= monthDay; i++) {
			gvList.add(String.valueOf(i));
		}
		// Rows are the days that don't fit in the first row, divided by 7 and rounded up, plus the
		// first row. For example, 31 days with 3 blanks gives (31 - 4) / 7 = 3.86, rounded up to
		// 4, so 5 rows holding 34 cells.
		double c = ((double) monthDay - (7 - firstDayInWeek)) / 7;
		int count_h = (int) Math.ceil(c) + 1;

		// 设置gridview的高度(count_h行加count_h+1个间隔)
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 10 * 9 / 7* count_h + (count_h + 1)* AttendancePersonAdapter.item_padding);
		// The height is row size times row count plus count_h+1 padding gaps, and the row size
		// uses integer division. A 1080 px width gives 108, then 972, then 138 px per row, so 5
		// rows take 690 px plus six paddings.
		attendancePerson_gv.setLayoutParams(params);

		// 布置每个item
		attendancePersonAdapter = new AttendancePersonAdapter(context,
				attendancePerson_gv, gvList, current_date, firstDayInWeek,
				monthDay, count_h);
		// Each month gets a new adapter that receives the blank count, day count and row count, so
		// its cells can be laid out to match the grid height.
		attendancePerson_gv.setAdapter(attendancePersonAdapter);
	}
}
