/*
 * Shows a paged, pull-to-refresh grid of albums requested with typ "3" and the stored class id.
 * list_pschool is the list handed to the adapter, which is built on the first non-empty response.
 * page is sent as cup: a pull-down, reloadData or a successful delete clears the list and restarts
 * at page 1, while a pull-up increments it and appends. A trailing item whose info is "更多" marks
 * more pages; it is dropped and both pull directions stay enabled, otherwise only pull-down
 * remains. Tapping an item opens the album, and its delete action sends a request only when power
 * is not "0".
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bravalor.hsh.anyouphone.PhotoAlbumActivity;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.PhotoSchoolAdapter;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.PhotoSchool;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PhotoWallSchoolFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<GridView> {
	private View rootView;
	private PullToRefreshGridView photo_gv_school;
	protected PhotoSchoolAdapter photoSchoolAdapter;
	private Context context;

	private String userId, userName, userPass, power, classid, schoolid, uuid;
	/**
	 * The adapter is given this list, and the code clears or appends it in place and then calls
	 * notifyDataSetChanged instead of swapping in a new list.
	 */
	private List<PhotoSchool.PhotoSchool1> list_pschool = new ArrayList<PhotoSchool.PhotoSchool1>();
	/**
	 * Sent as cup; starts at 1 and is reset to 1 on every full reload.
	 */
	private int page = 1;

	public PhotoWallSchoolFragment() {
	}

	public PhotoWallSchoolFragment(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_photowall_school,
				container, false);
		// The grid must exist before initData, since its callbacks and offline branch call
		// onRefreshComplete on it, and user info must be read before the URL is built.
		initView();
		getUserInfo();
		initData("3", classid);
		return rootView;
	}

	/**
	 * Clears before the request so the fresh first page is not appended after stale items.
	 */
	public void reloadData() {
		list_pschool.clear();
		page = 1;
		initData("3", classid);
	}

	private void initView() {
		photo_gv_school = (PullToRefreshGridView) rootView
				.findViewById(R.id.photo_gv_school);
		initListView(PullToRefreshBase.Mode.BOTH, true, true);
	}
	/**
	 * getLoadingLayoutProxy(isStart, false) targets only the header and (false, isEnd) only the
	 * footer, so each label set goes to one end; it runs again after each load to switch the mode.
	 */
	private void initListView(PullToRefreshBase.Mode mode, boolean isStart, boolean isEnd) {
		photo_gv_school.setMode(mode);
		ILoadingLayout startLabels = photo_gv_school.getLoadingLayoutProxy(
				isStart, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");
		ILoadingLayout endLabels = photo_gv_school.getLoadingLayoutProxy(false,
				isEnd);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
		photo_gv_school.setOnRefreshListener(this);
	}
	private void getUserInfo(){
		SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");
	}
	/**
	 * hfb comes from the adapter's delete callback already bracketed, so an album cid of 42 is
	 * sent as "[42]".
	 */
	private void delData(String hfb) {
		if (isNetworkConnected()) {
			getUserInfo();
			// User info is re-read just above so a changed role applies; with power "0" nothing is
			// sent and no message is shown.
			if(!power.equals("0")){
			showProgressDialog(context,
					getResources().getString(R.string.loading));
			String url = UrlConfig.deleteAlbum(UrlConfig.getCommonParam(userId, userPass, userName, schoolid, classid, power, uuid, "&hfb="+hfb));
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject json) {
					try {
						BaseBean data = JSON.parseObject(json.toString(),
								BaseBean.class);
						// After a delete the whole grid reloads from page 1 so the list matches
						// the server.
						if (data.getErrcode().equals("100000")) {
							Base.showToastS(context, "删除成功");
							list_pschool.clear();
							page = 1;
							initData("3", classid);
						} else if(data.getErrcode().equals("000002")){//未登陆状态
							Base.showLoginDialog(context);
						} else {
							Base.showToastS(context, "删除失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(context, getString(R.string.app_error).toString());
					}
				}
			});
			}
		} else {
			Base.showToastS(context,
					getResources().getString(R.string.net_error));
		}
	}

	private void initData(String type, String class_id) {
		if (isNetworkConnected()) {
			// page is read when the URL is built, so callers set it before calling; page 2
			// requests cup=2 with lis=10.
			String url = UrlConfig.getClassAlbums(UrlConfig.getCommonParam(userId, userPass, userName, schoolid, classid, power, uuid, "&cup="+page+"&lis=10&typ="+type+"&cid="+class_id));
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject json) {
					try {
						PhotoSchool data = JSON.parseObject(json.toString(),
								PhotoSchool.class);
						if (data.getErrcode().equals("100000") && data.getResult().size() > 0) {
							List<PhotoSchool.PhotoSchool1> req_listSchool = data.getResult();
							if (req_listSchool.size() > 0) {
								// Built only once, on the first non-empty response; later loads
								// reuse it and only change list_pschool.
								if (photoSchoolAdapter == null) {
									photoSchoolAdapter = new PhotoSchoolAdapter(
											context, list_pschool, new PhotoSchoolAdapter.OnSchoolClickListener() {
												
												@Override
												public void onSchoolClick(
														PhotoSchool.PhotoSchool1 photoSchool) {
													//进入相册内部
													Intent intent = new Intent(context, PhotoAlbumActivity.class);
													intent.putExtra("album_id", photoSchool.getCid());
													intent.putExtra("album_name", photoSchool.getName());
													context.startActivity(intent);
												}
											}, new PhotoSchoolAdapter.OnSchoolDelClickListener() {
												
												@Override
												public void onDelSchoolClick(
														PhotoSchool.PhotoSchool1 photoSchool) {
													if(!StringUtil.isEmpty(photoSchool.getCid())){
														delData("["+photoSchool.getCid()+"]");
													}
												}
											});
									photo_gv_school
											.setAdapter(photoSchoolAdapter);
								}
								// New results are appended, so a pull-up adds the next page below
								// the items already shown.
								list_pschool.addAll(req_listSchool);
								// 判断最后一个有没有更多
								if ("更多".equals(list_pschool.get(list_pschool.size() - 1)
												.getInfo())) {
									list_pschool.remove(list_pschool.get(list_pschool
											.size() - 1));
									initListView(PullToRefreshBase.Mode.BOTH, true,
											true);
								} else {
									initListView(
											PullToRefreshBase.Mode.PULL_FROM_START,
											true, false);
								}
								// Ends the pull animation, then redraws the grid from the updated
								// list.
								photo_gv_school.onRefreshComplete();
								photoSchoolAdapter.notifyDataSetChanged();
							} else {
								photo_gv_school.setAdapter(null);
							}
						} else if(data.getErrcode().equals("000002")){//未登陆状态
							Base.showLoginDialog(context);
						} else {
							// 没有更多（或刷新后没有）相册：结束刷新，并显示清空后的列表
							photo_gv_school.onRefreshComplete();
							if (photoSchoolAdapter != null) {
								photoSchoolAdapter.notifyDataSetChanged();
							}
							Base.showToastS(context, "暂时没有数据");
						}
					} catch (Exception e) {
						e.printStackTrace();
						photo_gv_school.onRefreshComplete();
						Base.showToastS(context, getString(R.string.app_error).toString());
					}
				}
			});
		} else {
			// The refresh indicator is closed offline too, so a pull does not keep spinning
			// without a request.
			photo_gv_school.onRefreshComplete();
			Base.showToastS(context,
					getResources().getString(R.string.net_error));
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull-down discards everything loaded and fetches page 1 again.
		list_pschool.clear();
		page = 1;
		initData("3", classid);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull-up moves to the next page, for example from 1 to 2, and its results are appended.
		page++;
		initData("3", classid);
	}
}
