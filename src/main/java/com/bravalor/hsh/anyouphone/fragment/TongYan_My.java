/*
 * Shows the signed-in user's own posts in a pull-to-refresh list and lets each post be deleted or
 * opened in a detail screen. Pulling down reloads page 1 and pulling up appends the next page.
 * User credentials are read once from the "user" shared preferences in onCreateView and then go
 * into every URL built by UrlConfig. Each HttpUtil callback parses the JSON with fastjson and
 * fills the shared lists field, then posts a status code to one of two Handlers, which end the
 * refresh animation and show toasts. Deleting goes through a confirmation dialog, stores the
 * chosen post id in aid, calls the delete URL and on success runs refresh.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
public class TongYan_My extends BaseFragment implements OnClickListener {
	/**
	 * Set only by the one-argument constructor; preferences, toasts, dialogs and the adapter all
	 * read it.
	 */
	private Context context;
	// listview
	private PullToRefreshListView tongyan_listview_my;
	/**
	 * Created in onCreateView and handed by reference to the adapter, so in-place additions show
	 * once notifyDataSetChanged runs.
	 */
	private List<QiuShiData.Result> lists;
	private Adapter_TongYan_My adapter;
	// 上拉加载的页数
	private int page = 2;

	private String userId;
	private String userName;
	private String userPass;
	private String uuid;
	private String schoolid;
	private String classid;
	private String power;
	private LinearLayout my_top;
	// 删除的时候获得那个帖子id
	private String aid;

	/**
	 * Leaves context unset; only the one-argument constructor supplies it.
	 */
	public TongYan_My() {
	}

	public TongYan_My(Context context) {
		this.context = context;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_tongyan_my, container,
				false);
		// Must run before getFirstData, because the request URL is built from these fields.
		getUserInfo();
		lists = new ArrayList<QiuShiData.Result>();
		tongyan_listview_my = (PullToRefreshListView) view
				.findViewById(R.id.tongyan_listview_my);
		// getLoadingLayoutProxy(false, true) addresses only the bottom (pull-up) loading layout,
		// so these labels apply to loading more and not to pull-down.
		tongyan_listview_my.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载更多");

		tongyan_listview_my.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开以加载");
		tongyan_listview_my
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						more();
					}

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refresh();

					}
				});
		// Binds an adapter over the still-empty list so the view has one at once; a successful
		// first load builds a new adapter over the same list.
		initData();
		getFirstData();

		return view;
	}

	private void getUserInfo() {
		// 获取用户信息
		SharedPreferences sp = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// Any missing key falls back to the string "0", so requests are still built before the
		// user has signed in.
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

	}

	/**
	 * Status codes from getFirstData and getData: 0 for data loaded, -2 for an empty result or an
	 * unrecognised errcode, and -1 for no network. Every branch ends the refresh animation; only
	 * -1 also shows the network toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				tongyan_listview_my.onRefreshComplete();
				Base.showToastS(context, getString(R.string.net_error).toString());
			} else if (msg.what == 0) {
				tongyan_listview_my.onRefreshComplete();

			} else if (msg.what == -2) {
				tongyan_listview_my.onRefreshComplete();

			} else {
				tongyan_listview_my.onRefreshComplete();

			}
		};

	};
	/**
	 * Status codes from more(). On 0 it calls notifyDataSetChanged, because more() appends to the
	 * existing list and keeps the adapter. On -2 it shows "no more data", and on -1 the connection
	 * toast.
	 */
	private Handler more = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				tongyan_listview_my.onRefreshComplete();
				Base.showToastS(context, "网络连接失败，请检查网络！");
			} else if (msg.what == 0) {
				adapter.notifyDataSetChanged();
				tongyan_listview_my.onRefreshComplete();
				Base.showToastS(context, "加载完成");
			} else {
				tongyan_listview_my.onRefreshComplete();
				Base.showToastS(context, "没有数据了");
			}
		}

	};

	// 第一次访问数据
	private void getFirstData() {
		if (isNetworkConnected()) {
			// 获取数据网址
			String url = UrlConfig.getQiuShi(userId, userName, userPass, uuid,
					schoolid, classid, power, 1, "", "3");

			// The first load always asks for page 1; page stays at 2, ready for the first pull-up.
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {

						QiuShiData data = JSON.parseObject(response.toString(),
								QiuShiData.class);
						// Only errcode "100000" fills the list. "000002" opens the login dialog
						// and posts no message, and any other code posts -2.
						if (data.getErrcode().equals("100000")) {
							if (data.getResult().size() > 0) {
								// If more than 10 results arrive, the last one is dropped after
								// copying. For example, 11 results leave 10 rows and 7 results
								// leave 7.
								if (data.getResult().size() > 10) {
									lists.clear();
									lists.addAll(data.getResult());
									lists.remove(lists.size() - 1);
								} else {
									lists.clear();
									lists.addAll(data.getResult());
								}

								// Rebuilds the adapter around the same list object so the
								// refreshed rows are shown.
								initData();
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
						Base.showToastS(context, getString(R.string.app_error)
								.toString());

					}
				}

			});
		} else {
			// Reports no network to the handler and also shows a toast directly, so two network
			// toasts can appear.
			handler.sendEmptyMessage(-1);
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}
	}

	private void initData() {
		adapter = new Adapter_TongYan_My(context, lists);
		tongyan_listview_my.setAdapter(adapter);
	}

	// 刷新数据
	private void refresh() {
		// Resetting page to 2 keeps pull-up in step with the reload of page 1 that getData does.
		page = 2;
		getData();
	}

	// 获取数据
	private void getData() {
		if (isNetworkConnected()) {

			// Builds the same page-1 URL as getFirstData. The difference is the empty-result
			// branch, which also clears the rows on screen.
			String url = UrlConfig.getQiuShi(userId, userName, userPass, uuid,
					schoolid, classid, power, 1, "", "3");

			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						QiuShiData data = JSON.parseObject(response.toString(),
								QiuShiData.class);

						if (data.getErrcode().equals("100000")) {
							if (data.getResult().size() > 0) {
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
							} else {
								// 没有数据

								lists.clear();
								// Clearing and notifying removes stale rows when the server now
								// returns nothing, for example after the last post was deleted.
								adapter.notifyDataSetChanged();
								handler.sendEmptyMessage(-2);
							}
						} else if (data.getErrcode().equals("000002")) {

							Base.showLoginDialog(context);

						} else {
							handler.sendEmptyMessage(-2);

						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(context, getString(R.string.app_error)
								.toString());

					}
				}

			});
		} else {
			handler.sendEmptyMessage(-1);
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}

	}

	// 加载更多
	private void more() {

		if (isNetworkConnected()) {
			// 获取数据网址

			String url = UrlConfig.getQiuShi(userId, userName, userPass, uuid,
					schoolid, classid, power, page, "", "3");
			// Requests the current page number, which starts at 2 and is reset by refresh.
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						QiuShiData data = JSON.parseObject(response.toString(),
								QiuShiData.class);

						if (data.getErrcode().equals("100000")) {
							if (data.getResult().size() > 0) {
								if (data.getResult().size() > 10) {
									// Appends without clearing. The same rule as on first load
									// applies: more than 10 results drops the final one.
									lists.addAll(data.getResult());
									lists.remove(lists.size() - 1);
								} else {
									lists.addAll(data.getResult());

								}
								// page advances only after a non-empty successful page, so an
								// empty or failed pull-up asks for the same page again next time.
								page++;
								more.sendEmptyMessage(0);
							} else {
								more.sendEmptyMessage(-2);
							}
						} else if (data.getErrcode().equals("000002")) {

							Base.showLoginDialog(context);

						} else {
							more.sendEmptyMessage(-2);

						}
					} catch (Exception e) {
						e.printStackTrace();
						// On a parse failure, both the handler's network toast and the app-error
						// toast are shown.
						more.sendEmptyMessage(-1);
						Base.showToastS(context, getString(R.string.app_error)
								.toString());

					}
				}

			});
		} else {
			// No handler message is used here; the pull-up animation is ended directly.
			tongyan_listview_my.onRefreshComplete();
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}

	}

	// 显示删除界面
	private void ShowDeleDialog() {
		// The custom layout is put on the dialog's window after show(), replacing its default
		// content.
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		// 设置内容
		window.setContentView(R.layout.deletedialog);
		TextView deletedialog_cancle = (TextView) window
				.findViewById(R.id.deletedialog_cancle);
		deletedialog_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons only hide the dialog; each ShowDeleDialog call builds a new one.
				alertDialog.hide();

			}
		});
		TextView deletedialog_ok = (TextView) window
				.findViewById(R.id.deletedialog_ok);
		deletedialog_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dele reads aid, which the row's delete click set before opening this dialog.
				Dele();
				alertDialog.hide();
			}

		});

	}

	private void Dele() {
		if (isNetworkConnected()) {
			// A progress dialog is shown while the delete request runs.
			showProgressDialog(context, getResources().getString(R.string.loading));
			String url = UrlConfig.deleteQiuShi(userId, userName, userPass,
					uuid, schoolid, classid, power, aid);

			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {

						BaseBean data = JSON.parseObject(response.toString(),
								BaseBean.class);
						// On success, refresh reloads page 1 and resets page, so the deleted post
						// leaves the list.
						if (data.getErrcode().equals("100000")) {
							Base.showToastS(context, "删除成功");
							refresh();

						} else if (data.getErrcode().equals("000002")) {
							Base.showLoginDialog(context);

						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(context, getString(R.string.app_error)
								.toString());

					}
				}

			});
		} else {
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}
	}

	// 我发表的适配器
	public class Adapter_TongYan_My extends BaseAdapter {
		private Context context;
		private List<QiuShiData.Result> lists;
		private LayoutInflater layout;
		// 加载图片的一系列配置
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		/**
		 * One option set is used for both images: loading2x stands in while loading, for an empty
		 * URI and on failure, and images are cached in memory and on disk.
		 */
		DisplayImageOptions options;// 图片配置

		/**
		 * Keeps the caller's list reference rather than a copy, so changes the fragment makes to
		 * lists are what getCount and getView read.
		 */
		public Adapter_TongYan_My(Context context, List<QiuShiData.Result> lists) {
			this.lists = lists;
			this.context = context;
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.loading2x)
					.showImageForEmptyUri(R.drawable.loading2x)
					.showImageOnFail(R.drawable.loading2x).cacheInMemory(true)
					.cacheOnDisc(true).build();

		}

		@Override
		public int getCount() {

			// The row count follows the shared list's current size.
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
			viewHolder holder;
			// View-holder pattern: a new row is inflated and its children looked up once, then
			// stored in the tag; a recycled row reads the holder back.
			if (convertView == null) {
				holder = new viewHolder();
				layout = LayoutInflater.from(context);
				convertView = layout
						.inflate(R.layout.adapter_tongyan_all, null);
				holder.tongyan_bordertext = (BordersText) convertView
						.findViewById(R.id.tongyan_bordertext);// 正文内容
				holder.delete_tongyang_all = (ImageView) convertView
						.findViewById(R.id.delete_tongyang_all);// 删除图标
				holder.tongyandetail_all = (LinearLayout) convertView
						.findViewById(R.id.tongyandetail_all);// 整个listview的点击
				holder.delete_all = (LinearLayout) convertView
						.findViewById(R.id.delete_all);
				holder.tongyan_time = (TextView) convertView
						.findViewById(R.id.tongyan_time);// 发布的时间
				holder.tongyan_connum = (TextView) convertView
						.findViewById(R.id.tongyan_connum);// 评论的数量
				holder.tongyan_zannum = (TextView) convertView
						.findViewById(R.id.tongyan_zannum);// 点赞的数量
				holder.tongyan_username = (TextView) convertView
						.findViewById(R.id.tongyan_username);// 用户名
				holder.tongyan_all_userpic = (ImageView) convertView
						.findViewById(R.id.tongyan_all_userpic);// 用户头像
				holder.tongyan_bigpic = (ImageView) convertView
						.findViewById(R.id.tongyan_bigpic);// 正文的大图片
				holder.tongyan_addr = (TextView) convertView
						.findViewById(R.id.tongyan_addr);// 发帖的地区
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			// 赋值（内容等）
			holder.tongyan_time.setText(lists.get(position).getThistime());
			holder.tongyan_zannum.setText(lists.get(position).getPraise());
			holder.tongyan_connum.setText(lists.get(position).getContentcount());
			holder.tongyan_bordertext.setText(lists.get(position).getContent());
			holder.tongyan_username
					.setText(lists.get(position).getStudent_name());
			holder.tongyan_addr.setText(lists.get(position).getArea());
			// 显示图片
			ImageLoader imageLoader = ImageLoader.getInstance();
			// The ImageLoader singleton is given a default configuration before each display call.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));

			// The avatar comes from getLogo and the large picture from getFile, both loaded with
			// the same options and fade-in listener.
			imageLoader.displayImage(lists.get(position).getLogo(),
					holder.tongyan_all_userpic, options, animateFirstListener);// 头像
			imageLoader.displayImage(lists.get(position).getFile(),
					holder.tongyan_bigpic, options, animateFirstListener);// 大图片
			// The delete icon is made visible on every row of this list.
			holder.delete_tongyang_all.setVisibility(View.VISIBLE);
			holder.delete_all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is final and captured per row. Each click overwrites the fragment's
					// aid, so the dialog always acts on the last row clicked.
					aid = lists.get(position).getId();
					ShowDeleDialog();
				}

			});
			// 点击整个帖子
			holder.tongyandetail_all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copies the post's fields into string-keyed extras for
					// TongYan_AllDetailActivity, started through the fragment's startActivity.
					Intent intent = new Intent(context,
							TongYan_AllDetailActivity.class);
					intent.putExtra("id", lists.get(position).getId());
					intent.putExtra("userid", lists.get(position).getUser_id());
					intent.putExtra("username", lists.get(position)
							.getStudent_name());
					intent.putExtra("area", lists.get(position).getArea());
					intent.putExtra("time", lists.get(position).getThistime());
					intent.putExtra("bigpic", lists.get(position).getFile());
					intent.putExtra("content", lists.get(position).getContent());
					intent.putExtra("logo", lists.get(position).getLogo());
					intent.putExtra("praise", lists.get(position).getPraise());
					intent.putExtra("concount",
							lists.get(position).getContentcount());
					startActivity(intent);
				}
			});

			return convertView;
		}

		/**
		 * Holds each row's child views so recycled rows can be refilled without further
		 * findViewById calls.
		 */
		public class viewHolder {
			private BordersText tongyan_bordertext;// 正文内容
			private TextView tongyan_time;// 发布时间
			private TextView tongyan_connum;// 评论数量
			private TextView tongyan_zannum;// 点赞数量
			private TextView tongyan_username;// 用户名
			private TextView tongyan_addr;// 用户地区
			private ImageView tongyan_all_userpic;// 用户头像
			private ImageView tongyan_bigpic;// 大图片
			private ImageView delete_tongyang_all;
			private LinearLayout tongyandetail_all;
			private LinearLayout delete_all;
		}
	}
}
