/*
 * Shows a pull-to-refresh list of letters for the logged-in user, with paging and long-press
 * deletion of the user's own letters. Login fields stored in the "user" preferences go into every
 * request URL. Opening the screen loads page 1, pull-down reloads page 1 and resets the next page
 * to 2, and pull-up appends the next page. Each reply is parsed in its callback and written into
 * the list that the adapter shares, then reported to one of two handlers that end the refresh
 * animation and show toasts. Page-1 loads also record in the "MaxId" preferences the highest
 * first-item id seen.
 */
package com.bravalor.hsh.anyouphone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.bean.XinXiangData;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class XinXiangActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView jiayuan_listview;
	private List<XinXiangData.Result> jiayuanLists;
	private ImageView tongzhi_back;
	private TextView jiayuan_title, addisland;
	private String userId, userName, userPass, uuid, schoolid, classid, power;
	/**
	 * The next page for pull-up. It starts at 2 because page 1 comes from the initial load, and it
	 * advances only after a non-empty page has been appended.
	 */
	private int page = 2;
	private Adapter_TongZhi adapter;
	/**
	 * maxId is the first item's id from the latest page-1 load, newMaxId is the stored value read
	 * once in onCreate, and id is the letter picked for deletion by a long press.
	 */
	private String maxId, newMaxId, id;
	/**
	 * newMaxId as a number, or 0 when nothing is stored.
	 */
	private int newMaxId1;

	/**
	 * Completion handler for page-1 loads: every code ends the refresh animation, and -1 (no
	 * network) also shows the network error.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				jiayuan_listview.onRefreshComplete();
				Base.showToastS(XinXiangActivity.this, getString(R.string.net_error).toString());
			} else if (msg.what == 0) {
				jiayuan_listview.onRefreshComplete();

			} else if (msg.what == -2) {
				jiayuan_listview.onRefreshComplete();

			} else {
				jiayuan_listview.onRefreshComplete();
			}

		}

	};
	/**
	 * Completion handler for appended pages: 0 refreshes the list and reports it done, -1 reports
	 * a network failure, and any other code reports that no more data exists.
	 */
	private Handler more = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				jiayuan_listview.onRefreshComplete();
				Base.showToastS(XinXiangActivity.this, "网络连接失败，请检查网络！");
			} else if (msg.what == 0) {
				adapter.notifyDataSetChanged();
				jiayuan_listview.onRefreshComplete();
				Base.showToastS(XinXiangActivity.this, "加载完成");
			} else {
				jiayuan_listview.onRefreshComplete();
				Base.showToastS(XinXiangActivity.this, "没有数据了");
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xin_xiang);
		jiayuanLists = new ArrayList<XinXiangData.Result>();
		// Order matters: user info must be read before findViewById checks power, and getMaxId
		// must run before any load reaches initData, which calls newMaxId.length().
		getUserInfo();
		findViewById();
		adapter = new Adapter_TongZhi(this, jiayuanLists);
		jiayuan_listview.setAdapter(adapter);
		getMaxId();
		getFirstData();

	}

	/**
	 * This no-argument method is separate from Activity.findViewById(int); it binds the views and
	 * wires the click and pull listeners.
	 */
	private void findViewById() {
		jiayuan_listview = (PullToRefreshListView) findViewById(R.id.jiayuan_listview);

		tongzhi_back = (ImageView) findViewById(R.id.tongzhi_back);

		tongzhi_back.setOnClickListener(this);
		jiayuan_title = (TextView) findViewById(R.id.jiayuan_title);
		jiayuan_title.setText("信箱");
		addisland = (TextView) findViewById(R.id.addisland);
		addisland.setOnClickListener(this);
		// Only power "0" gets the add button made visible; for other values its visibility is left
		// unchanged.
		if (power.equals("0")) {
			addisland.setVisibility(View.VISIBLE);
		}

		// The labels apply only to the end (pull-up) loading layout.
		jiayuan_listview.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		jiayuan_listview.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");// 释放后加载
		jiayuan_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				more();
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新

				refresh();

			}

		});

	}

	private void getMaxId() {
		SharedPreferences read = getSharedPreferences("MaxId", MODE_PRIVATE);
		newMaxId = read.getString("maxId", "");
	}

	private void getUserInfo() {
		SharedPreferences read = getSharedPreferences("user", MODE_PRIVATE);
		userId = read.getString("userId", "0");
		userName = read.getString("userName", "0");
		userPass = read.getString("userPass", "0");
		power = read.getString("power", "0");
		classid = read.getString("class_id", "0");
		schoolid = read.getString("school_id", "0");
		uuid = read.getString("uuid", "0");
	}

	/**
	 * Reloads page 1 for pull-down and after a deletion. Unlike getFirstData, it shows no progress
	 * dialog, and it empties the list when the server reports success with no results.
	 */
	private void getData() {
		if (isNetworkConnected()) {
			String url = UrlConfig.getXinXiang(userId, userName, userPass, uuid, schoolid, classid, power, 1, "");
			HttpUtil.get(url, new HanlderAsync() {
				public void onSuccess(JSONObject response) {
					try {
						XinXiangData jiayuanList = JSON.parseObject(response.toString(), XinXiangData.class);
						if (jiayuanList.getErrcode().equals("100000") && jiayuanList.getResult().size() > 0) {

							// A reply with more than 10 items loses its last one; for example, 11
							// items become the first 10.
							if (jiayuanList.getResult().size() > 10) {
								jiayuanLists.clear();
								jiayuanLists.addAll(jiayuanList.getResult());
								jiayuanLists.remove(jiayuanLists.size() - 1);// 删除最后一个
																				// 多余的
							} else {
								jiayuanLists.clear();
								jiayuanLists.addAll(jiayuanList.getResult());
							}
							initData();
							handler.sendEmptyMessage(0);

						} else if (jiayuanList.getErrcode().equals("100000")) {
							jiayuanLists.clear();
							adapter.notifyDataSetChanged();
							handler.sendEmptyMessage(-2);
						} else if (jiayuanList.getErrcode().equals("000002")) {
							// Code "000002" opens the login dialog instead of signalling a
							// handler.
							Base.showLoginDialog(XinXiangActivity.this);
						} else {
							handler.sendEmptyMessage(-2);
						}

					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(XinXiangActivity.this, getString(R.string.app_error).toString());
					}
				}
			});
		} else {
			handler.sendEmptyMessage(-1);
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}
	}

	/**
	 * The first load of page 1, shown behind a progress dialog. A successful but empty reply falls
	 * to the -2 branch and leaves the list as it is.
	 */
	private void getFirstData() {
		if (isNetworkConnected()) {
			showProgressDialog(this, getResources().getString(R.string.loading));
			String url = UrlConfig.getXinXiang(userId, userName, userPass, uuid, schoolid, classid, power, 1, "");
			HttpUtil.get(url, new HanlderAsync() {
				public void onSuccess(JSONObject response) {
					try {
						XinXiangData jiayuanList = JSON.parseObject(response.toString(), XinXiangData.class);
						if (jiayuanList.getErrcode().equals("100000") && jiayuanList.getResult().size() > 0) {

							if (jiayuanList.getResult().size() > 10) {
								jiayuanLists.clear();
								jiayuanLists.addAll(jiayuanList.getResult());
								jiayuanLists.remove(jiayuanLists.size() - 1);// 删除最后一个
																				// 多余的
							} else {
								jiayuanLists.clear();
								jiayuanLists.addAll(jiayuanList.getResult());
							}
							initData();
							handler.sendEmptyMessage(0);

						} else if (jiayuanList.getErrcode().equals("000002")) {
							Base.showLoginDialog(XinXiangActivity.this);
						} else {
							handler.sendEmptyMessage(-2);
						}

					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(XinXiangActivity.this, getString(R.string.app_error).toString());
					}
				}
			});
		} else {
			handler.sendEmptyMessage(-1);
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}
	}

	/**
	 * Expects a non-empty list, which the callers check first. It runs inside their try blocks, so
	 * a non-numeric id makes parseInt throw and ends in the app-error toast. For example, a stored
	 * "" counts as 0, so a first item with id "57" is saved as the new maximum. A fresh adapter
	 * over the same list is then bound to the view.
	 */
	private void initData() {
		if (newMaxId.length() == 0) {
			newMaxId1 = 0;
		} else {
			newMaxId1 = Integer.parseInt(newMaxId);
		}
		maxId = jiayuanLists.get(0).getId();
		if (Integer.parseInt(maxId) > newMaxId1) {
			saveMaxId();
		}
		adapter = new Adapter_TongZhi(this, jiayuanLists);
		jiayuan_listview.setAdapter(adapter);
	}

	private void saveMaxId() {
		SharedPreferences preferences = getSharedPreferences("MaxId", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// 存入数据
		editor.putString("maxId", maxId);
		// 提交修改
		editor.commit();
	}

	/**
	 * Resetting page here makes the pull-up that follows the reload fetch page 2.
	 */
	private void refresh() {
		page = 2;
		getData();
	}

	private void more() {
		if (isNetworkConnected()) {
			String url = UrlConfig.getXinXiang(userId, userName, userPass, uuid, schoolid, classid, power, page,
					"");
			HttpUtil.get(url, new HanlderAsync() {
				public void onSuccess(JSONObject response) {
					try {
						XinXiangData jiayuanList = JSON.parseObject(response.toString(), XinXiangData.class);
						if (jiayuanList.getErrcode().equals("100000") && jiayuanList.getResult().size() > 0) {

							if (jiayuanList.getResult().size() > 10) {
								// New items go after the existing ones, so removing the list's
								// last element drops the last item of this reply.
								jiayuanLists.addAll(jiayuanList.getResult());
								jiayuanLists.remove(jiayuanLists.size() - 1);// 删除最后一个
																				// 多余的
							} else {
								jiayuanLists.addAll(jiayuanList.getResult());
							}
							page = page + 1;
							more.sendEmptyMessage(0);

						} else if (jiayuanList.getErrcode().equals("000002")) {
							Base.showLoginDialog(XinXiangActivity.this);
						} else {
							more.sendEmptyMessage(-2);
						}

					} catch (Exception e) {
						e.printStackTrace();
						// A parse failure is reported through -1, so the network-failure toast
						// appears along with the app-error toast.
						more.sendEmptyMessage(-1);
						Base.showToastS(XinXiangActivity.this, getString(R.string.app_error).toString());
					}
				}
			});

		} else {
			// No handler message is sent here, so the refresh animation is ended directly.
			jiayuan_listview.onRefreshComplete();
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tongzhi_back:
			finish();
			break;
		case R.id.addisland:
			Intent intent = new Intent(this, AddXinXiangActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * The adapter reads the activity's own list object, so changes made by the loads show after
	 * notifyDataSetChanged or after it is bound again.
	 */
	public class Adapter_TongZhi extends BaseAdapter {
		private Context context;
		private List<XinXiangData.Result> jiayuanLists;
		private LayoutInflater layout;
		private int i;
		private int size;

		public Adapter_TongZhi(Context context, List<XinXiangData.Result> jiayuanLists) {
			this.context = context;
			this.jiayuanLists = jiayuanLists;
		}

		@Override
		public int getCount() {

			return jiayuanLists.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			viewHolder holder;
			if (convertView == null) {
				holder = new viewHolder();
				layout = LayoutInflater.from(context);
				convertView = layout.inflate(R.layout.item_jiayuanlist_xinxiang, null);
				holder.jiayuanlist_title = (TextView) convertView.findViewById(R.id.jiayuanlist_title);// 标题
				holder.jiayuanlist_time = (TextView) convertView.findViewById(R.id.jiayuanlist_time);// 时间
				holder.jiayuanlist_all = (LinearLayout) convertView.findViewById(R.id.jiayuanlist_all);

				holder.island_retext = (TextView) convertView.findViewById(R.id.island_retext);// 回复内容
				holder.island_time = (TextView) convertView.findViewById(R.id.island_time);// 回复时间
				holder.userpic = (ImageView) convertView.findViewById(R.id.island_userpic);// 回复人头像
				holder.island_relin = (LinearLayout) convertView.findViewById(R.id.island_relin);
				holder.island_yuyin = (TextView) convertView.findViewById(R.id.island_yuyin);
				holder.zhutuo_huifu = (ImageView) convertView.findViewById(R.id.zhutuo_huifu);

				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			// The reply button is hidden on every row.
			holder.zhutuo_huifu.setVisibility(View.GONE);
			holder.jiayuanlist_title.setText(jiayuanLists.get(position).getContent());
			holder.jiayuanlist_time.setText(jiayuanLists.get(position).getThistime());

			// 只有自己发的信件可以长按删除
			if (jiayuanLists.get(position).getTfrom().equals(userName)) {
				holder.jiayuanlist_all.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						// The chosen id is kept in the activity field, which Delete reads once the
						// dialog's positive button is pressed.
						id = jiayuanLists.get(position).getId();
						showDialog(jiayuanLists.get(position).getContent());

						return true;
					}
				});
			} else {
				// The listener is cleared because a recycled row may still carry the one set for
				// the user's own letter.
				holder.jiayuanlist_all.setOnLongClickListener(null);
			}

			// The reply block appears only when reply text is non-empty, and its time shows the
			// letter's own thistime.
			if (jiayuanLists.get(position).getRexinxiang().isEmpty()) {
				holder.island_relin.setVisibility(View.GONE);
			} else {
				holder.island_relin.setVisibility(View.VISIBLE);
				holder.island_retext.setText(jiayuanLists.get(position).getRexinxiang());
				holder.island_time.setText(jiayuanLists.get(position).getThistime());
			}

			// Both branches set the voice marker, so a recycled row never keeps the state from a
			// previous item.
			if (!jiayuanLists.get(position).getFiles().equals("")) {
				holder.island_yuyin.setVisibility(View.VISIBLE);
			}else {
				holder.island_yuyin.setVisibility(View.GONE);
			}

			return convertView;
		}

		private void showDialog(String title) {
			new AlertDialog.Builder(context).setTitle("是否删除").setMessage(title).setPositiveButton("是", listener)
					.setNegativeButton("稍后", listener).show();
		}

		/**
		 * The positive button runs the outer activity's Delete; the negative button only dismisses
		 * the dialog.
		 */
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					Delete();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				}
			}
		};

		public class viewHolder {
			private ImageView userpic,zhutuo_huifu;
			private TextView jiayuanlist_title, jiayuanlist_time, island_retext, island_time, island_yuyin;
			private LinearLayout jiayuanlist_all, island_relin;

		}

	}

	/**
	 * Deletes the letter whose id the last long press stored, and on success reloads page 1
	 * through getData.
	 */
	public void Delete() {
		showProgressDialog(this, getResources().getString(R.string.loading));
		String url = UrlConfig.deleteXinXiang(userId, userName, userPass, uuid, schoolid, classid, power, id);

		HttpUtil.get(url, new HanlderAsync() {
			public void onSuccess(JSONObject response) {
				try {
					BaseBean base = JSON.parseObject(response.toString(), BaseBean.class);
					if (base.getErrcode().equals("100000")) {
						Base.showToastS(XinXiangActivity.this, "删除成功");
						getData();
					} else {
						Base.showToastS(XinXiangActivity.this, "删除失败，请重试");
					}

				} catch (Exception e) {
					e.printStackTrace();
					Base.showToastS(XinXiangActivity.this, getString(R.string.app_error).toString());
				}
			}
		});

	}
}
