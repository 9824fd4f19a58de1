/*
 * Birthday detail screen for one student, filled from Intent extras and from the blessings other
 * users sent to that student. onCreate loads credentials and extras, binds and fills the header
 * views, then starts a background thread that fetches the birthday data. That thread picks the
 * today or upcoming group by the flag extra and takes the student at the position extra. It copies
 * each blessing into a string map appended to blessingList, then messages the handler. On the UI
 * thread the handler either fills the list and stretches it to full height, or shows an
 * empty-state image or a network toast.
 */
package com.bravalor.hsh.anyouphone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravalor.hsh.anyouphone.adapter.Adapter_ShengriDetial;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShengRiDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView shengri_detail_futrue_null;
	private String position;
	private String student_name;
	private String school_name;
	private String class_name;
	private String birthday;
	private String sex;
	private String logo;
	private String flag;
	private TextView shengridetial_banji;
	private TextView shengridetial_time;
	private TextView shengridetail_name;
	private ListView shengridetail_list;
	private ImageView shengridetial_back;
	private TextView shengridetail_send;
	private ImageView shengridetail_logo;
	private String student_id;
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sheng_ri_detail);
		// Every image state (loading, empty URI, failure) uses the same placeholder drawable, and
		// loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading2x) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.loading2x) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.loading2x) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Created before the fetch thread starts, because that thread appends to it and initData
		// reads its size.
		blessingList = new ArrayList<Map<String, String>>();
		// Order matters: credentials feed the request URL, the extras feed the header text and the
		// logo choice in findViewById, and the views must exist before the handler's initData
		// runs.
		getUserInfo();
		getIntentData();
		findViewById();
		getFirstData();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		position = intent.getStringExtra("position");
		student_name = intent.getStringExtra("student_name");
		school_name = intent.getStringExtra("school_name");
		class_name = intent.getStringExtra("class_name");
		birthday = intent.getStringExtra("student_birthday");
		sex = intent.getStringExtra("sex");
		logo = intent.getStringExtra("logo");
		flag = intent.getStringExtra("flag");
		student_id = intent.getStringExtra("student_id");
	}

	private void getFirstData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				HttpClient httpClient = new DefaultHttpClient();
				String errcode = null;
				HttpGet httpGet = new HttpGet(UrlConfig.getShengRiInfo(userId,
						userName, userPass, uuid, schoolid, classid, power));
				try {
					// Both the connect and read timeouts are 9000 ms; a timeout lands in the outer
					// catch with errcode still null, which ends in the network toast.
					HttpConnectionParams.setConnectionTimeout(
							httpClient.getParams(), 9000);
					HttpConnectionParams.setSoTimeout(httpClient.getParams(),
							9000);
					HttpResponse response = httpClient.execute(httpGet);
					// A non-200 status leaves errcode null, so the dispatch below sends -1 and the
					// user sees the network toast.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						result = EntityUtils.toString(response.getEntity());
						JSONObject jsobj = new JSONObject(result);
						errcode = jsobj.getString("errcode");

						// Code "0" is recognised but adds nothing, and it then falls to the final
						// else, so it also produces the network toast.
						if ("0".equals(errcode)) {

						} else if ("100000".equals(errcode)) {

							try {
								JSONArray arr = new JSONArray(
										jsobj.getString("result"));
								// The result array is indexed by position: flag "1" reads element
								// 1 and its "today" array, flag "2" reads element 2 and its
								// "upcoming" array. Any other flag leaves students unset, and the
								// resulting exception is caught outside after errcode is already
								// "100000", so an empty list is shown.
								if (flag.equals("1")) {
									birthdayGroup = (JSONObject) arr.get(1);

									students = new JSONArray(birthdayGroup
											.getString("today"));

								} else if (flag.equals("2")) {
									birthdayGroup = (JSONObject) arr.get(2);

									students = new JSONArray(birthdayGroup
											.getString("upcoming"));

								}
								// The position extra is a string index into the chosen group, for
								// example "3" selects the fourth student. A non-numeric or
								// out-of-range value throws past this block's JSONException catch
								// into the outer catch, and because errcode is already "100000"
								// the empty state is shown.
								JSONObject student = (JSONObject) students.get(Integer
										.parseInt(position));
								JSONArray blessings = new JSONArray(student
										.getString("blessings"));

								// Each blessing must carry all seven keys; a missing key throws
								// JSONException, which stops the loop while keeping the maps
								// already added.
								for (int j = 0; j < blessings.length(); j++) {
									JSONObject blessing = (JSONObject) blessings
											.get(j);
									String bid = blessing.getString("bid");
									String thistime = blessing
											.getString("thistime");
									String nick_name = blessing
											.getString("nick_name");
									// This local and the logo below shadow the activity's fields
									// of the same names, so the blessing's values go only into the
									// map and the student passed in the Intent is unchanged.
									String student_id = blessing
											.getString("student_id");
									String content = blessing.getString("content");
									String img = blessing.getString("img");
									String logo = blessing.getString("logo");

									// A fresh map per blessing is required because the field is
									// reused; putting into one shared map would leave every list
									// entry pointing at the last blessing.
									blessingMap = new HashMap<String, String>();
									blessingMap.put("bid", bid);
									blessingMap.put("thistime", thistime);
									blessingMap.put("nick_name", nick_name);
									blessingMap.put("student_id", student_id);
									blessingMap.put("content", content);
									blessingMap.put("img", img);
									blessingMap.put("logo", logo);
									blessingList.add(blessingMap);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on every path, including exceptions, so the client's connections are
					// released before the result is dispatched.
					httpClient.getConnectionManager().shutdown();
				}
				// Dispatch uses only errcode, so a success code with a parse failure after it
				// still leads to message 2 and an empty or partial list. Code "000002" asks for
				// the login dialog and sends no handler message.
				if ("100000".equals(errcode)) {
					handler.sendEmptyMessage(2);
				} else if ("000002".equals(errcode)) {
					Base.showLoginDialog(ShengRiDetailActivity.this);
				} else {
					// the toast must be shown on the UI thread
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	private void getData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				HttpClient httpClient = new DefaultHttpClient();
				String errcode = null;
				HttpGet httpGet = new HttpGet(UrlConfig.getShengRiInfo(userId,
						userName, userPass, uuid, schoolid, classid, power));
				try {
					HttpConnectionParams.setConnectionTimeout(
							httpClient.getParams(), 9000);
					HttpConnectionParams.setSoTimeout(httpClient.getParams(),
							9000);
					HttpResponse response = httpClient.execute(httpGet);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						result = EntityUtils.toString(response.getEntity());
						JSONObject jsobj = new JSONObject(result);
						errcode = jsobj.getString("errcode");

						if ("0".equals(errcode)) {

						} else if ("100000".equals(errcode)) {

							try {
								JSONArray arr = new JSONArray(
										jsobj.getString("result"));
								if (flag.equals("1")) {
									birthdayGroup = (JSONObject) arr.get(1);

									students = new JSONArray(birthdayGroup
											.getString("today"));

								} else if (flag.equals("2")) {
									birthdayGroup = (JSONObject) arr.get(2);

									students = new JSONArray(birthdayGroup
											.getString("upcoming"));

								}
								// Unlike getFirstData, this always takes the first student of the
								// group and ignores the position extra.
								JSONObject student = (JSONObject) students.get(0);
								JSONArray blessings = new JSONArray(student
										.getString("blessings"));

								for (int j = 0; j < blessings.length(); j++) {
									JSONObject blessing = (JSONObject) blessings
											.get(j);
									String bid = blessing.getString("bid");
									String thistime = blessing
											.getString("thistime");
									String nick_name = blessing
											.getString("nick_name");
									String student_id = blessing
											.getString("student_id");
									String content = blessing.getString("content");
									String img = blessing.getString("img");
									String logo = blessing.getString("logo");

									blessingMap = new HashMap<String, String>();
									blessingMap.put("bid", bid);
									blessingMap.put("thistime", thistime);
									blessingMap.put("nick_name", nick_name);
									blessingMap.put("student_id", student_id);
									blessingMap.put("content", content);
									blessingMap.put("img", img);
									blessingMap.put("logo", logo);
									blessingList.add(blessingMap);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
				if ("100000".equals(errcode)) {
					handler.sendEmptyMessage(2);
				} else if ("000002".equals(errcode)) {
					Base.showLoginDialog(ShengRiDetailActivity.this);
				} else {
					// the toast must be shown on the UI thread
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * Built during activity construction on the main thread, so its messages are handled on the
	 * main looper and initData may touch views.
	 */
	Handler handler = new Handler() {

		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (msg.what == 2) {
				initData();
			} else if (msg.what == -1) {
				Toast.makeText(ShengRiDetailActivity.this, "网络不稳定，请检查网络！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	private Adapter_ShengriDetial adapter;
	/**
	 * An empty list hides the ListView and shows the empty-state image; otherwise a new adapter
	 * replaces any earlier one.
	 */
	private void initData() {
		if (blessingList.size() == 0) {
			shengri_detail_futrue_null.setVisibility(View.VISIBLE);
			shengridetail_list.setVisibility(View.GONE);
		} else {
			adapter = new Adapter_ShengriDetial(this, blessingList);
			shengridetail_list.setAdapter(adapter);
			setListViewHeight(shengridetail_list);
		}

	}

	/**
	 * Sizes the list so every row is visible at once: each row is built and measured with an
	 * unspecified size spec, and the dividers between rows are added. For example, three rows of
	 * 120 px with a 2 px divider give 360 + 2 × 2 = 364 px. initData calls it only for a non-empty
	 * list; with zero rows the formula would give minus one divider height.
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();

			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	private String userId;
	private String userName;
	private String userPass;
	private String power;
	private String classid;
	private String schoolid;
	private String uuid;
	List<HashMap<String, String>> list1;
	List<Map<String, String>> blessingList;
	HashMap<String, String> blessingMap;
	private JSONArray students;
	private JSONObject birthdayGroup;

	/**
	 * Missing keys default to "0", and those defaults go into the request URL unchanged.
	 */
	private void getUserInfo() {
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");

	}

	private BaseBean base;

	private void findViewById() {
		shengridetial_banji = (TextView) findViewById(R.id.shengridetial_banji);

		// School and class names are joined with no separator between them.
		shengridetial_banji.setText(school_name + class_name);

		shengridetial_time = (TextView) findViewById(R.id.shengridetial_time);
		shengridetial_time.setText(birthday);
		shengridetail_name = (TextView) findViewById(R.id.shengridetail_name);
		shengridetail_name.setText(student_name);
		shengridetail_list = (ListView) findViewById(R.id.shengridetail_list);
		shengridetial_back = (ImageView) findViewById(R.id.shengridetail_back);
		shengridetial_back.setOnClickListener(this);
		shengridetail_send = (TextView) findViewById(R.id.shengridetail_send);
		shengridetail_send.setOnClickListener(this);
		shengri_detail_futrue_null = (ImageView) findViewById(R.id.shengri_detail_futrue_null);

		shengridetail_logo = (ImageView) findViewById(R.id.shengridetail_logo);
		// A logo longer than one character is treated as an image URI; otherwise the face is
		// chosen by sex, where "男" gives the boy image and any other value gives the girl image.
		if (logo.length() > 1) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			imageLoader.displayImage(logo, shengridetail_logo, options,
					animateFirstListener);
		} else {
			if (sex.equals("男")) {
				shengridetail_logo.setImageResource(R.drawable.faceboy1);
			} else {
				shengridetail_logo.setImageResource(R.drawable.facegirl1);

			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.shengridetail_back:
			finish();
			break;
		case R.id.shengridetail_send:
			intent = new Intent(this, SongGifiActivity.class);
			// Passes on the student id taken from the Intent, not any id read from a blessing.
			intent.putExtra("student_id", student_id);
			startActivity(intent);
			break;

		}
	}
}
