/*
 * Shows a pull-to-refresh list of YuErBaData results loaded page by page from a URL built with the
 * stored user fields. getFirstData loads page 1 when the view is created. Pulling down calls
 * refresh, which loads page 1 again and replaces the list. Pulling up calls more, which loads page
 * `page` and appends to the list. Replies come back in HTTP callbacks that post codes to two
 * Handlers: `handler` for the first load and refresh, `more` for appending. Those handlers end the
 * refresh animation and show toasts. `list` is shared with the adapter as its backing data.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.Adapter_YuErBa;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.bean.YuErBaData;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class YuErBaFragment extends BaseFragment {
	private PullToRefreshListView yuerba_listview;
	private Context context;
	private Adapter_YuErBa adapter;
	private List<YuErBaData.Result> list;
	private String userId, userName, userPass, uuid, schoolid, classid, power;
	/**
	 * Codes: -1 means no network, 0 success, -2 no data or an unexpected errcode; each branch
	 * stops the pull indicator.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				yuerba_listview.onRefreshComplete();
				Base.showToastS(context,
						getString(R.string.net_error).toString());
			} else if (msg.what == 0) {
				yuerba_listview.onRefreshComplete();
			} else if (msg.what == -2) {
				yuerba_listview.onRefreshComplete();
				Base.showToastS(context, "暂时没有数据");
			} else {
				yuerba_listview.onRefreshComplete();
			}
		}
	};
	/**
	 * Code 0 tells the adapter appended rows exist; -1 reports a network failure; every other
	 * code, such as -2, shows the "no more data" toast.
	 */
	private Handler more = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				yuerba_listview.onRefreshComplete();
				Base.showToastS(context, "网络连接失败，请检查网络！");
			} else if (msg.what == 0) {
				adapter.notifyDataSetChanged();
				yuerba_listview.onRefreshComplete();
				Base.showToastS(context, "加载完成");
			} else {
				yuerba_listview.onRefreshComplete();
				Base.showToastS(context, "没有数据了");
			}
		}
	};
	/**
	 * Next page a pull-up requests; page 1 always comes from getFirstData or getData, so counting
	 * starts at 2.
	 */
	private int page =2;

	public YuErBaFragment() {
		super();
	}

	public YuErBaFragment(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.activity_yu_er_ba, container, false);
		list = new ArrayList<YuErBaData.Result>();
		yuerba_listview = (PullToRefreshListView) view
				.findViewById(R.id.yuerba_listview);
		// Arguments (false, true) select only the end-of-list loading layout, so only the pull-up
		// labels change.
		yuerba_listview
				.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载更多");
		yuerba_listview.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开以加载");
		// Must precede getFirstData, which puts these fields into the URL.
		getUserInfo();
		getFirstData();
		yuerba_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						more();
					}

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refresh();

					}
				});
		return view;
	}

	/**
	 * Appends the next page to the shared list and signals through `more`; the list and adapter
	 * must already exist from an earlier successful load.
	 */
	private void more() {
		if (isNetworkConnected()) {
			String url = UrlConfig.getYuErBa(userId, userName, userPass, uuid,
					schoolid, classid, power,page,"");
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						YuErBaData data = JSON.parseObject(response.toString(),
								YuErBaData.class);
						if (data.getErrcode().equals("100000")) {
							if (data.getResult().size() > 0) {
								// With more than 10 results all are added and then the last one
								// removed, so 11 results add 10 rows.
								if (data.getResult().size() > 10) {
									list.addAll(data.getResult());
									list.remove(list.size() - 1);
								} else {
									list.addAll(data.getResult());
								}
								// Only a non-empty successful page advances the counter, so an
								// empty or failed load retries the same page next time.
								page++;
								more.sendEmptyMessage(0);
							} else {
								more.sendEmptyMessage(-2);
							}
						} else if (data.getErrcode().equals("000002")) {
							// Errcode "000002" opens the login dialog and posts no message.
							Base.showLoginDialog(context);
						} else {
							more.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						more.sendEmptyMessage(-1);
						Base.showToastS(context,
								getString(R.string.app_error).toString());
					}
				}
			});
		} else {
			yuerba_listview.onRefreshComplete();
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}
	}

	private void refresh() {
		// getData reloads page 1, so the next pull-up must ask for page 2.
		page=2;
		getData();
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
			// Cleared before the request, so the list holds only page 1 once the reply arrives.
			list.clear();
			String url = UrlConfig.getYuErBa(userId, userName, userPass, uuid,
					schoolid, classid, power, 1, "");
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						YuErBaData data = JSON.parseObject(response.toString(),
								YuErBaData.class);
						if (data.getErrcode().equals("100000")) {
							if (data.getResult().size() > 0) {
								if (data.getResult().size() > 10) {
									list.addAll(data.getResult());
									list.remove(list.size() - 1);
								} else {
									list.addAll(data.getResult());
								}
								// Creates the adapter on the first success; no message is sent
								// because no pull gesture is pending.
								initData();
							} else {
								handler.sendEmptyMessage(-2);
							}
						} else if (data.getErrcode().equals("000002")) {
							Base.showLoginDialog(context);
						} else {
							handler.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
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

	private void getData() {
		if (isNetworkConnected()) {
			String url = UrlConfig.getYuErBa(userId, userName, userPass, uuid,
					schoolid, classid, power, 1, "");
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						YuErBaData data = JSON.parseObject(response.toString(),
								YuErBaData.class);
						if (data.getErrcode().equals("100000")) {
							if (data.getResult().size() > 0) {
								if (data.getResult().size() > 10) {
									// Clearing happens only after a successful non-empty reply, so
									// a failed refresh leaves the old rows in place.
									list.clear();
									list.addAll(data.getResult());
									list.remove(list.size() - 1);
								} else {
									list.clear();
									list.addAll(data.getResult());
								}
								initData();
								// Ends the pull-down indicator after the new adapter is set.
								handler.sendEmptyMessage(0);
							} else {
								handler.sendEmptyMessage(-2);
							}
						} else if (data.getErrcode().equals("000002")) {
							Base.showLoginDialog(context);
						} else {
							handler.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(context,
								getString(R.string.app_error).toString());
					}
				}
			});
		} else {
			// Stops the pull-down indicator even though no request was made.
			handler.sendEmptyMessage(-1);
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}
	}

	private void initData() {
		// Each call wraps the same `list` in a new adapter, which later appends in more() then
		// update through notifyDataSetChanged.
		adapter = new Adapter_YuErBa(context, list);
		yuerba_listview.setAdapter(adapter);
	}

}
