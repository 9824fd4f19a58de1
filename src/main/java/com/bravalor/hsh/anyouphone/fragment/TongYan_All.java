/*
 * Shows a paged feed of posts in a pull-to-refresh list, using credentials read from
 * SharedPreferences to build each request URL. Responses arrive in HanlderAsync callbacks, are
 * parsed with fastjson into QiuShiData, and fill one shared list that the inner adapter reads
 * directly. Switching tabs or pulling down reloads page 1 and replaces the list. Pulling up
 * appends the page held in page. Two Handlers end the refresh indicator and show toasts. Tapping a
 * row opens the detail activity, and rows posted by the logged-in user offer a delete that asks
 * for confirmation, sends a request and then reloads.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.TongYan_AllDetailActivity;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.QiuShiData;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.view.BordersText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class TongYan_All extends BaseFragment implements View.OnClickListener {
	/**
	 * Set only by the one-argument constructor, and used by getUserInfo, the dialogs and the
	 * toasts, so the fragment expects to be built with that constructor.
	 */
	private Context context;
	private TextView tongyanqushi_new;
	private TextView tongyanqushi_hot;
	private LinearLayout tongyang_all_top;
	/**
	 * Holds "new" or "hot", set by changeTab. The loaders turn it into "1" or "2" as the last URL
	 * argument; any other value leaves url unchanged from the previous request.
	 */
	private String flag;
	private PullToRefreshListView tongyan_listview;
	/**
	 * The same list object is handed to every adapter. Loaders change it in place with clear and
	 * addAll, so the adapter always sees the current rows.
	 */
	private List<QiuShiData.Result> lists;
	private Adapter_TongYan_All adapter;
	/**
	 * Next page for more() to request. It starts at 2 because every full load fetches page 1,
	 * refresh resets it, and more() increments it only after a successful append.
	 */
	private int page = 2;
	private String url;
	private String userId;
	private String userName;
	private String userPass;
	private String power;
	private String classid;
	private String schoolid;
	private String uuid;
	private LinearLayout my_top;
	/**
	 * Cleared at the end of onCreateView; onResume reloads only once it is false.
	 */
	private boolean isFirst = true;
	/**
	 * Id of the post chosen for deletion, written by a row's delete click just before the dialog
	 * opens and read later by Dele.
	 */
	private String aid;

	public TongYan_All(Context context) {
		super();
		this.context = context;
	}

	public TongYan_All() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View tongyanall = inflater.inflate(R.layout.fragment_tongyan_all, container, false);
		// Credentials must be loaded before changeTab below, because that call builds the first
		// URL from them.
		getUserInfo();
		lists = new ArrayList<QiuShiData.Result>();
		tongyanqushi_new = (TextView) tongyanall.findViewById(R.id.tongyanqushi_new);
		tongyanqushi_new.setOnClickListener(this);
		tongyanqushi_hot = (TextView) tongyanall.findViewById(R.id.tongyanqushi_hot);
		tongyanqushi_hot.setOnClickListener(this);
		tongyang_all_top = (LinearLayout) tongyanall.findViewById(R.id.tongyang_all_top);
		my_top = (LinearLayout) tongyanall.findViewById(R.id.my_top);
		tongyan_listview = (PullToRefreshListView) tongyanall.findViewById(R.id.tongyan_listview);

		tongyan_listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		// getLoadingLayoutProxy(false, true) addresses only the end (pull-up) loading layout, so
		// only that layout gets these labels.
		tongyan_listview.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");// 上拉时显示的提示
		tongyan_listview.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");// 松开时显示的提示
		// OnRefreshListener2 separates the two directions: pulling down reloads page 1 and
		// replaces the rows, while pulling up appends the next page.
		tongyan_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				more();
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();

			}
		});
		// Selects the first tab and starts the initial load, which needs the list, the views and
		// the listeners set up above.
		changeTab(1);
		isFirst = false;
		return tongyanall;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isFirst)
			refresh();
		System.out.println("-=-=-=-=-=-=-=-=-=-==-=-=-=-=-=-TongYan_All=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-");

	}

	/**
	 * Missing preference keys default to the string "0", so URLs carry "0" instead of null for
	 * absent values.
	 */
	private void getUserInfo() {
		SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tongyanqushi_new:
			changeTab(1);
			break;
		case R.id.tongyanqushi_hot:
			changeTab(2);
			break;

		}
	}

	/**
	 * Styles the chosen tab, records flag and reloads page 1. Values other than 1 and 2 do
	 * nothing.
	 */
	private void changeTab(int i) {
		switch (i) {
		case 1:
			tongyang_all_top.setBackgroundResource(R.drawable.children_dynamic_navigation_latest);
			tongyanqushi_new.setTextColor(getResources().getColor(R.color.white));
			tongyanqushi_hot.setTextColor(getResources().getColor(R.color.blue_new));
			flag = "new";
			getFirstData();
			break;

		case 2:
			tongyang_all_top.setBackgroundResource(R.drawable.children_dynamic_navigation_hot);
			tongyanqushi_new.setTextColor(getResources().getColor(R.color.blue_new));
			tongyanqushi_hot.setTextColor(getResources().getColor(R.color.white));
			flag = "hot";
			getFirstData();
			break;

		}
	}

	/**
	 * Same request and parsing as getData, but it also shows the progress dialog, so it is used
	 * for tab switches.
	 */
	private void getFirstData() {
		if (isNetworkConnected()) {
			showProgressDialog(context, getResources().getString(R.string.loading));
			if (flag.equals("new")) {

				url = UrlConfig.getQiuShi(userId, userName, userPass, uuid, schoolid, classid, power, 1, "", "1");
			} else if (flag.equals("hot")) {

				url = UrlConfig.getQiuShi(userId, userName, userPass, uuid, schoolid, classid, power, 1, "", "2");
			}
			HttpUtil.get(url, new HanlderAsync() {

				@Override
				public void onSuccess(JSONObject json) {
					try {
						QiuShiData data = JSON.parseObject(json.toString(), QiuShiData.class);
						// "100000" with a non-empty result counts as success, and "000002" opens
						// the login dialog. Any other code, or an empty result, sends -2.
						if (data.getErrcode().equals("100000") && data.getResult().size() > 0) {
							// When more than 10 results arrive, the last one is dropped: 11
							// results leave 10 rows, while 10 or fewer are all kept.
							if (data.getResult().size() > 10) {
								lists.clear();
								lists.addAll(data.getResult());
								lists.remove(lists.size() - 1);
							} else {
								lists.clear();
								lists.addAll(data.getResult());
							}
							// A new adapter is bound on every full load, so the list view is
							// re-created over the replaced rows.
							initData();
							handler.sendEmptyMessage(0);
						} else if (data.getErrcode().equals("000002")) {
							Base.showLoginDialog(TongYan_All.this.context);
						} else {
							handler.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(TongYan_All.this.context, getString(R.string.app_error).toString());
					}
				}
			});

		} else {
			// Message -1 ends any running refresh indicator and shows the network error.
			handler.sendEmptyMessage(-1);
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}

	}

	private void initData() {

		adapter = new Adapter_TongYan_All(context, lists);
		tongyan_listview.setAdapter(adapter);

	}

	/**
	 * Handles completion of full loads. Every message code ends the pull-to-refresh indicator, and
	 * -1 also shows the network error.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {

				tongyan_listview.onRefreshComplete();
				Base.showToastS(context, getString(R.string.net_error).toString());
			} else if (msg.what == 0) {

				tongyan_listview.onRefreshComplete();
			} else if (msg.what == -2) {
				tongyan_listview.onRefreshComplete();

			} else {
				tongyan_listview.onRefreshComplete();

			}

		}

	};

	/**
	 * A reload replaces the rows with page 1, so the next pull-up must ask for page 2 again.
	 */
	private void refresh() {
		page = 2;
		getData();

	}

	/**
	 * Reloads page 1 without a progress dialog. Used by pull-down, by onResume and after a
	 * successful delete.
	 */
	private void getData() {
		if (isNetworkConnected()) {
			if (flag.equals("new")) {

				url = UrlConfig.getQiuShi(userId, userName, userPass, uuid, schoolid, classid, power, 1, "", "1");
			} else if (flag.equals("hot")) {

				url = UrlConfig.getQiuShi(userId, userName, userPass, uuid, schoolid, classid, power, 1, "", "2");
			}
			HttpUtil.get(url, new HanlderAsync() {

				@Override
				public void onSuccess(JSONObject json) {
					try {
						QiuShiData data = JSON.parseObject(json.toString(), QiuShiData.class);
						if (data.getErrcode().equals("100000") && data.getResult().size() > 0) {
							if (data.getResult().size() > 10) {
								lists.clear();
								lists.addAll(data.getResult());
								lists.remove(lists.size() - 1);
							} else {
								lists.clear();
								lists.addAll(data.getResult());
							}
							initData();
							handler.sendEmptyMessage(0);
						} else if (data.getErrcode().equals("000002")) {
							Base.showLoginDialog(TongYan_All.this.context);
						} else {
							handler.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(TongYan_All.this.context, getString(R.string.app_error).toString());
					}
				}
			});

		} else {
			handler.sendEmptyMessage(-1);
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}

	}

	/**
	 * Requests page `page` and appends its rows. Because page++ runs only on success, a failed or
	 * empty fetch leaves page unchanged and the next pull-up asks for the same page. For example,
	 * a successful pull-up with page 2 moves it to 3.
	 */
	private void more() {
		if (isNetworkConnected()) {
			if (flag.equals("new")) {

				url = UrlConfig.getQiuShi(userId, userName, userPass, uuid, schoolid, classid, power, page, "", "1");
			} else if (flag.equals("hot")) {

				url = UrlConfig.getQiuShi(userId, userName, userPass, uuid, schoolid, classid, power, page, "", "2");
			}
			HttpUtil.get(url, new HanlderAsync() {

				@Override
				public void onSuccess(JSONObject json) {
					try {
						QiuShiData data = JSON.parseObject(json.toString(), QiuShiData.class);
						if (data.getErrcode().equals("100000") && data.getResult().size() > 0) {
							// Uses the same trimming as the full loads: more than 10 results drop
							// the last one before the rest are appended.
							if (data.getResult().size() > 10) {
								lists.addAll(data.getResult());
								lists.remove(lists.size() - 1);
							} else {
								lists.addAll(data.getResult());
							}
							page++;
							// The list was changed in place, so the more handler only notifies the
							// existing adapter.
							more.sendEmptyMessage(0);
						} else if (data.getErrcode().equals("000002")) {
							Base.showLoginDialog(TongYan_All.this.context);
						} else {
							more.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A parse failure is reported through the same -1 path as a network
						// failure.
						more.sendEmptyMessage(-1);
						Base.showToastS(TongYan_All.this.context, getString(R.string.app_error).toString());
					}

				}
			});

		} else {
			// When offline, the indicator is ended directly because no callback will follow.
			tongyan_listview.onRefreshComplete();
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}
	}

	/**
	 * Handles completion of appends. On 0 it calls adapter.notifyDataSetChanged, so it relies on
	 * an adapter created by an earlier successful full load. Codes other than -1 and 0 are
	 * reported as no more data.
	 */
	private Handler more = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {

				tongyan_listview.onRefreshComplete();
				Base.showToastS(context, "网络连接失败，请检查网络！");
			} else if (msg.what == 0) {
				adapter.notifyDataSetChanged();
				tongyan_listview.onRefreshComplete();
				Base.showToastS(context, "加载完成");

			} else {
				tongyan_listview.onRefreshComplete();
				Base.showToastS(context, "没有数据了");

			}

		}

	};

	/**
	 * Binds rows straight from the fragment's shared list. getItem returns null and getItemId
	 * returns 0, so rows are always read by position.
	 */
	public class Adapter_TongYan_All extends BaseAdapter {
		private List<QiuShiData.Result> lists;
		private LayoutInflater layout;
		private Context context;
		DisplayImageOptions options;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		public Adapter_TongYan_All(Context context, List<QiuShiData.Result> lists) {
			super();

			this.lists = lists;
			this.context = context;
			// The same placeholder image is used while loading, for an empty URI and on failure,
			// and images are cached in memory and on disk.
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading2x)
					.showImageForEmptyUri(R.drawable.loading2x).showImageOnFail(R.drawable.loading2x)
					.cacheInMemory(true).cacheOnDisc(true).build();
		}

		@Override
		public int getCount() {
			return lists.size();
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
			final viewHolder holder;
			// Views are looked up once per inflated row and kept in the holder, so recycled rows
			// skip findViewById.
			if (convertView == null) {
				holder = new viewHolder();
				layout = LayoutInflater.from(context);
				convertView = layout.inflate(R.layout.adapter_tongyan_all, null);

				holder.tongyan_bordertext = (BordersText) convertView.findViewById(R.id.tongyan_bordertext);
				holder.delete_tongyang_all = (ImageView) convertView.findViewById(R.id.delete_tongyang_all);
				holder.tongyandetail_all = (LinearLayout) convertView.findViewById(R.id.tongyandetail_all);
				holder.delete_all = (LinearLayout) convertView.findViewById(R.id.delete_all);
				holder.tongyan_time = (TextView) convertView.findViewById(R.id.tongyan_time);
				holder.tongyan_connum = (TextView) convertView.findViewById(R.id.tongyan_connum);
				holder.tongyan_zannum = (TextView) convertView.findViewById(R.id.tongyan_zannum);
				holder.tongyan_username = (TextView) convertView.findViewById(R.id.tongyan_username);
				holder.tongyan_all_userpic = (ImageView) convertView.findViewById(R.id.tongyan_all_userpic);
				holder.tongyan_bigpic = (ImageView) convertView.findViewById(R.id.tongyan_bigpic);
				holder.tongyan_addr = (TextView) convertView.findViewById(R.id.tongyan_addr);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			holder.tongyan_time.setText(lists.get(position).getThistime());
			holder.tongyan_zannum.setText(lists.get(position).getPraise());
			holder.tongyan_connum.setText(lists.get(position).getContentcount());
			holder.tongyan_bordertext.setText(lists.get(position).getContent());
			holder.tongyan_username.setText(lists.get(position).getStudent_name());
			holder.tongyan_addr.setText(lists.get(position).getArea());
			// The image loader is initialised with the default configuration on every bind, before
			// the avatar and the large picture are requested.
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			imageLoader.displayImage(lists.get(position).getLogo(), holder.tongyan_all_userpic, options,
					animateFirstListener);
			imageLoader.displayImage(lists.get(position).getFile(), holder.tongyan_bigpic, options,
					animateFirstListener);
			// Only posts whose user_id equals the logged-in userId get a visible delete control
			// with a listener. The listener captures this bind's position.
			if (lists.get(position).getUser_id().equals(userId)) {
				holder.delete_tongyang_all.setVisibility(View.VISIBLE);

				holder.delete_all.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// aid must be set before the dialog opens, because Dele reads it only
						// after confirmation.
						aid = lists.get(position).getId();
						ShowDeleDialog();
					}
				});
			} else {
				// 复用的条目不能保留他人动态的删除入口
				holder.delete_tongyang_all.setVisibility(View.GONE);
				holder.delete_all.setOnClickListener(null);
			}
			// Opens the detail screen and passes the row's fields as string extras, so the detail
			// screen gets its data from these extras.
			holder.tongyandetail_all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context, TongYan_AllDetailActivity.class);
					intent.putExtra("id", lists.get(position).getId());
					intent.putExtra("userid", lists.get(position).getUser_id());
					intent.putExtra("username", lists.get(position).getStudent_name());
					intent.putExtra("area", lists.get(position).getArea());
					intent.putExtra("time", lists.get(position).getThistime());
					intent.putExtra("bigpic", lists.get(position).getFile());
					intent.putExtra("content", lists.get(position).getContent());
					intent.putExtra("logo", lists.get(position).getLogo());
					intent.putExtra("praise", lists.get(position).getPraise());
					intent.putExtra("concount", lists.get(position).getContentcount());
					startActivity(intent);
				}
			});

			return convertView;

		}

		public class viewHolder {
			private BordersText tongyan_bordertext;
			private ImageView delete_tongyang_all;
			private LinearLayout tongyandetail_all;
			private LinearLayout delete_all;
			private TextView tongyan_time;
			private TextView tongyan_connum;
			private TextView tongyan_zannum;
			private TextView tongyan_username;
			private TextView tongyan_addr;
			private ImageView tongyan_all_userpic;
			private ImageView tongyan_bigpic;
		}

	}
 /**
  * Shows a confirmation dialog with a custom layout. The layout is set after show(), because
  * showing an AlertDialog installs its own content on first display and would replace content set
  * earlier.
  */
 private void ShowDeleDialog() {
  final AlertDialog dialog = new AlertDialog.Builder(context).create();
  dialog.show();
  Window window = dialog.getWindow();
  window.setContentView(R.layout.deletedialog);
  TextView deletedialog_cancle = (TextView) window.findViewById(R.id.deletedialog_cancle);
  deletedialog_cancle.setOnClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View v) {
    dialog.hide();
   }
  });

  TextView deletedialog_ok = (TextView) window.findViewById(R.id.deletedialog_ok);
  deletedialog_ok.setOnClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View v) {
    // Dele only starts an asynchronous request, so the dialog closes right away without waiting
    // for the result.
    Dele();
    dialog.hide();
   }
  });

 }

 /**
  * Asks the server to delete the post in aid. On "100000" it shows a toast and reloads page 1
  * through refresh, and on "000002" it opens the login dialog. Other codes produce no feedback.
  */
 private void Dele() {
  if (isNetworkConnected()) {
   showProgressDialog(context, getResources().getString(R.string.loading));
   String url = UrlConfig.deleteQiuShi(userId, userName, userPass, uuid, schoolid, classid, power, aid);
   HttpUtil.get(url, new HanlderAsync() {

    @Override
    public void onSuccess(JSONObject json) {
     try {
      BaseBean data = JSON.parseObject(json.toString(), BaseBean.class);
      if (data.getErrcode().equals("100000")) {
       Base.showToastS(TongYan_All.this.context, "删除成功");
       refresh();
      } else if (data.getErrcode().equals("000002")) {
       Base.showLoginDialog(TongYan_All.this.context);
      }
     } catch (Exception e) {
      e.printStackTrace();
      Base.showToastS(TongYan_All.this.context, getString(R.string.app_error).toString());
     }
    }

   });

  } else {
   Base.showToastS(context, getResources().getString(R.string.net_error));
  }
 }
}
