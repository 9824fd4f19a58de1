/*
 * Shows plan entries in either a weekly or a monthly list, switched by two tabs, and remembers the
 * highest plan id seen in the "MaxId" preferences. onCreateView loads the login values and the
 * stored id, binds the views, and fetches the weekly data first. Both modes build the same request
 * from the stored id and mode "1". The weekly path drops the first returned entry, then compares
 * the first remaining entry's id with the stored one and saves it if larger. The monthly path
 * shows every returned entry. Each tab click restyles the header, swaps which list is visible, and
 * fetches again.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.Adapter_KeChengBiao_Yue;
import com.bravalor.hsh.anyouphone.adapter.Adapter_KeChengBiao_Zhou;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.JiHuanData_New;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * context is set only by the one-argument constructor; every method dereferences it.
 */
@SuppressLint("ValidFragment")
public class Fragment_KeChengBiao extends BaseFragment implements View.OnClickListener{
	private Context context;
	private String userId;
	private String userName;
	private String userPass;
	private String classid;
	private String schoolid;
	private String uuid;
	private String power;
	
	private TextView kecheng_zhou;
	private TextView kecheng_yue;
	
	/**
	 * newMaxId is the stored id as read from preferences (empty when never saved), newMaxId1 is
	 * its int form, and maxId is the id of the first weekly entry shown.
	 */
	private String maxId;
	private String newMaxId;
	private int newMaxId1;
	
	private LinearLayout tongyang_all_top;
	
	private ListView kechenglist;
	private ListView kechenglist1;
	private Adapter_KeChengBiao_Zhou adapter;
	private Adapter_KeChengBiao_Yue adapter1;
	/**
	 * Created once in onCreateView, then cleared and refilled on each response; a new adapter is
	 * built over them each time.
	 */
	private List<JiHuanData_New.Result> jiayuanList1;
	private List<JiHuanData_New.Result> jiayuanList2;
	
	public Fragment_KeChengBiao() {
	}
	
	public Fragment_KeChengBiao(Context context) {
		this.context = context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_kechengbiao,
				container, false);
		getUserInfo();
		// The lists must exist before getData_Zhou, because its callback clears them.
		jiayuanList1 = new ArrayList<JiHuanData_New.Result>();
		jiayuanList2 = new ArrayList<JiHuanData_New.Result>();
		
		// Read before the first request, since the URL includes newMaxId.
		getMaxId();
		
		kecheng_zhou = (TextView)view.findViewById(R.id.kecheng_zhou);
		kecheng_zhou.setOnClickListener(this);
		kecheng_yue = (TextView)view.findViewById(R.id.kecheng_yue);
		kecheng_yue.setOnClickListener(this);
		
		tongyang_all_top = (LinearLayout)view.findViewById(R.id.tongyang_all_top);
		
		kechenglist = (ListView)view.findViewById(R.id.kechenglist);
		kechenglist1 = (ListView)view.findViewById(R.id.kechenglist1);
		getData_Zhou();
		return view;
	}
	
	/**
	 * 获取用户信息
	 */
	private void getUserInfo(){
		SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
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
	 * 获取的最新计划id
	 */
	private void getMaxId() {
		// A separate preferences file from "user"; "" is returned when no id was ever saved.
		SharedPreferences sp = context.getSharedPreferences("MaxId",
				Context.MODE_PRIVATE);
		// 从存放的文件当中取出存储的数据
		newMaxId = sp.getString("maxId", "");
	}
	/**
	 * 这是获取有哪些数据
	 */
	private void getData_Zhou(){
		if (isNetworkConnected()) {
			showProgressDialog(context,
					getResources().getString(R.string.loading));
			String moshi = "1"; // 模式
			// newMaxId in memory is not refreshed by saveMaxId, so later requests from this
			// instance keep sending the value read at creation.
			String url = UrlConfig.getJiHuaInfo(userId, userName, userPass, uuid, schoolid, classid, power, newMaxId,moshi);
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject json) {
					try {
						// 开始解析json数据
						JiHuanData_New data = JSON.parseObject(
								json.toString(), JiHuanData_New.class);
						// Success needs errcode "100000" and a non-empty result. "000002" opens
						// the login dialog, and other codes are ignored without a message.
						if (data.getErrcode().equals("100000")&&data.getResult().size() > 0) {
							jiayuanList1.clear();
							jiayuanList1.addAll(data.getResult());
							// The first returned entry is dropped, e.g. 5 results show 4. With a
							// single result the list becomes empty, so initData_Zhou's get(0)
							// throws, and the catch shows the app_error toast.
							jiayuanList1.remove(0);
							initData_Zhou();
						}else {
							if (data.getErrcode().equals("000002")) {
								Base.showLoginDialog(context);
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
	 * 
	 * 查找一个月的内容
	 */
	private void getData_Yue(){
		if (isNetworkConnected()) {
			showProgressDialog(context,
					getResources().getString(R.string.loading));
			String moshi = "1"; // 模式
			String url = UrlConfig.getJiHuaInfo(userId, userName, userPass, uuid, schoolid, classid, power, newMaxId,moshi);
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject json) {
					try {
						// 开始解析json数据
						JiHuanData_New data = JSON.parseObject(
								json.toString(), JiHuanData_New.class);
						// Monthly mode keeps every returned entry.
						if (data.getErrcode().equals("100000")&&data.getResult().size() > 0) {
							jiayuanList2.clear();
							jiayuanList2.addAll(data.getResult());
							initData_Yue();
						}else {
							if (data.getErrcode().equals("000002")) {
								Base.showLoginDialog(context);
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
	
	@Override
	public void onClick(View v) {
		// Each tab swaps the header background, the text colours and which list is visible, then
		// refetches on every click, even if that tab is already selected.
		switch (v.getId()) {
		case R.id.kecheng_zhou:
			tongyang_all_top.setBackgroundResource(R.drawable.children_dynamic_navigation_latest);
			kecheng_zhou.setTextColor(getResources().getColor(R.color.white));
			kecheng_yue.setTextColor(getResources().getColor(R.color.blue_new));
			kechenglist.setVisibility(View.VISIBLE);
			kechenglist1.setVisibility(View.GONE);
			getData_Zhou();
			break;
		case R.id.kecheng_yue:
			tongyang_all_top.setBackgroundResource(R.drawable.children_dynamic_navigation_hot);
			kecheng_zhou.setTextColor(getResources().getColor(R.color.blue_new));
			kecheng_yue.setTextColor(getResources().getColor(R.color.white));
			kechenglist1.setVisibility(View.VISIBLE);
			kechenglist.setVisibility(View.GONE);
			getData_Yue();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 生成每周的数据
	 */
	private void initData_Zhou() {
		// An empty stored id counts as 0, so on first run any positive id is saved.
		if (newMaxId.length() == 0) {
			newMaxId1 = 0;
		} else {
			newMaxId1 = Integer.parseInt(newMaxId);
		}
		// Ids compare as integers. With stored "12", a first entry "15" saves "15", while "10"
		// leaves it unchanged. A non-numeric id throws inside the callback's try and ends in the
		// error toast.
		maxId = jiayuanList1.get(0).getId();
		if (Integer.parseInt(maxId) > newMaxId1) {
			saveMaxId();
		}
		adapter = new Adapter_KeChengBiao_Zhou(context, jiayuanList1,power);
		kechenglist.setAdapter(adapter);
	}
	
	/**
	 * 生成每月的数据列表
	 */
	private void initData_Yue(){
		adapter1 = new Adapter_KeChengBiao_Yue(context, jiayuanList2,power);
		kechenglist1.setAdapter(adapter1);
	}
	
	/**
	 * 保存最新的maxId
	 */
	private void saveMaxId() {
		// commit writes synchronously, and its boolean result is ignored.
		SharedPreferences.Editor sp = context.getSharedPreferences(
				"MaxId", Context.MODE_PRIVATE).edit();
		// 存入数据
		sp.putString("maxId", maxId);
		// 提交修改
		sp.commit();
	}
}
