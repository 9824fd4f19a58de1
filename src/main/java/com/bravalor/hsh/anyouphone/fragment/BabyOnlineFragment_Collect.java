/*
 * Loads a list of videos for the logged-in user and shows them in a GridView through
 * Adapter_BabyOnLine_New. onCreateView inflates the layout, starts an empty result list, reads the
 * login fields from the "user" preferences and, unless power is "-1", calls getFirstData.
 * getFirstData sends an asynchronous GET built by UrlConfig.getCollVideo. Its callback appends the
 * results and binds the adapter, hides the grid when the result list is empty, or opens the login
 * dialog on errcode "000002".
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.Adapter_BabyOnLine_New;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.bean.VideoData;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class BabyOnlineFragment_Collect extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Set by the Context constructor; getUserInfo and the adapter depend on it, so the no-argument
	 * constructor leaves those paths with a null context.
	 */
	private Context context;
	private GridView babyonline_list1_new;
	private Adapter_BabyOnLine_New adapter;
	private List<VideoData.Result> lists;
	private String userId, userName, userPass, schoolid, classid, power, uuid;

	public BabyOnlineFragment_Collect() {}
	public BabyOnlineFragment_Collect(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_babyonline_new,
				container, false);
		babyonline_list1_new = (GridView) view
				.findViewById(R.id.babyonline_list1_new);
		// A fresh list on each view creation keeps results from an earlier view out of the new
		// grid.
		lists = new ArrayList<VideoData.Result>();
		getUserInfo();
		if (!power.equals("-1")) {
			getFirstData();
		}
		return view;
	}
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
	private void getFirstData() {
		if (isNetworkConnected()) {

			String url = UrlConfig.getCollVideo(userId, userName,
					userPass, uuid, schoolid, classid, power);
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						VideoData data = JSON.parseObject(
								response.toString(), VideoData.class);
						if (data.getErrcode().equals("100000")
								&& data.getResult().size() > 0) {
							if (data.getResult().size() > 10) {
								// Results are appended to the list made in onCreateView, and
								// initData then builds the adapter over that same list.
								lists.addAll(data.getResult());
							} else {
								lists.addAll(data.getResult());
							}
							initData();
						} else if (data.getErrcode().equals("000002")) {
							Base.showLoginDialog(context);
						} else if (data.getErrcode().equals("100000")
								&& data.getResult().isEmpty()) {
							// Errcode "100000" with no results hides the grid; an errcode other
							// than "100000" or "000002" gets no visible response.
							initDataNull();
						}
					} catch (Exception e) {
						// A null errcode or result list throws inside the try and ends here with
						// the app_error toast.
						e.printStackTrace();
						Base.showToastS(context,
								getString(R.string.app_error).toString());
					}
				}
			});
		} else {
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}
	}

	private void initData() {
		// Only reached after lists is filled, so the grid shows all results at once when the
		// adapter is set.
		adapter = new Adapter_BabyOnLine_New(context, lists);

		babyonline_list1_new.setAdapter(adapter);

	}

	private void initDataNull() {
		babyonline_list1_new.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {

	}

}
