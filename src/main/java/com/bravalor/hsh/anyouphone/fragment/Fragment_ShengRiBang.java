/*
 * Shows two student lists. onCreateView finds both ListViews, loads the saved login values and
 * then requests the data. The reply's result array is read at fixed positions: the today array
 * comes from element 1 and the upcoming array from element 2. toList turns each array into maps
 * for its own adapter. Having no network, receiving an error code, or failing to parse the reply
 * each ends in a toast or the login dialog instead of filled lists.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.Adapter_ShengriFuture;
import com.bravalor.hsh.anyouphone.adapter.Adapter_ShengriToday;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生日榜：今天过生日的和即将过生日的小朋友
 */
@SuppressLint("ValidFragment")
public class Fragment_ShengRiBang extends BaseFragment {
	private static final String[] KEYS = { "student_id", "student_name", "school_name", "class_name",
			"thistime", "student_birthday", "student_sex", "logo" };
	private Context context;
	private ListView shengri_today_list, shengri_future_list;
	private String userId, userName, userPass, uuid, schoolid, classid, power;

	public Fragment_ShengRiBang() {
		super();
	}

	/**
	 * getUserInfo reads preferences through this context, so the fragment must be built with this
	 * constructor before onCreateView runs.
	 */
	public Fragment_ShengRiBang(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shengribang, container, false);
		shengri_today_list = (ListView) view.findViewById(R.id.shengri_today_list);
		shengri_future_list = (ListView) view.findViewById(R.id.shengri_future_list);
		// getUserInfo has to run first, because getData builds its URL from the fields it fills.
		getUserInfo();
		getData();
		return view;
	}

	private void getUserInfo() {
		// Absent keys fall back to the string 0, so getData always has a value for every URL
		// parameter.
		SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");
	}

	private void getData() {
		if (isNetworkConnected()) {
			String url = UrlConfig.getShengRiInfo(userId, userName, userPass, uuid, schoolid, classid, power);
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						String errcode = response.getString("errcode");
						// Only errcode 100000 fills the lists. 000002 opens the login dialog, and
						// any other code shows the reply's msg, which is empty if absent.
						if (errcode.equals("100000")) {
							JSONArray result = response.getJSONArray("result");
							// getJSONObject throws when result has fewer than three elements or an
							// element lacks the named array; that lands in the catch below.
							shengri_today_list.setAdapter(new Adapter_ShengriToday(context,
									toList(result.getJSONObject(1).getJSONArray("today"))));
							shengri_future_list.setAdapter(new Adapter_ShengriFuture(context,
									toList(result.getJSONObject(2).getJSONArray("upcoming"))));
						} else if (errcode.equals("000002")) {
							Base.showLoginDialog(context);
						} else {
							Base.showToastS(context, response.optString("msg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(context, getString(R.string.app_error));
					}
				}
			});
		} else {
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}
	}

	private List<Map<String, String>> toList(JSONArray students) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < students.length(); i++) {
			// An entry that is not an object comes back null here. The optString call then throws,
			// and the whole reply ends in the catch in onSuccess.
			JSONObject student = students.optJSONObject(i);
			Map<String, String> map = new HashMap<String, String>();
			for (String key : KEYS) {
				// optString yields an empty string for a missing key, so every map holds all eight
				// keys.
				map.put(key, student.optString(key));
			}
			list.add(map);
		}
		return list;
	}
}
