/*
 * Shows the signed-in user's notices in a pull-to-refresh list, using the user fields saved in the
 * "user" SharedPreferences to build every request. onCreate reads those fields and the stored
 * "MaxId", wires the views and loads the first page. Pulling down reloads the list through
 * getData, and pulling up appends the next page through more. Each network callback reports back
 * through one of two Handlers, which end the refresh animation and show toasts. The activity and
 * the adapter share one list. After each load, the first entry's id is saved as "maxId" when it is
 * larger than the stored value.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.TongZhiData;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TongZhiActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView jiayuan_listview;
	private List<TongZhiData.result> jiayuanLists;
	private Adapter_TongZhi adapter;
	/**
	 * Next page for more() to request. Page 1 comes from getFirstData and getData, so this starts
	 * at 2. It goes up only after a non-empty successful page, and refresh() sets it back to 2.
	 */
	private int page = 2;

	private String userId;// 用户id

	private String userName;// 用户名

	private String userPass;// 用户密码

	private String power;// 用户权限

	private String classid;// 班级id

	private String schoolid;// 校园ID
	private String uuid;// uuid

	private ImageView tongzhi_back;// 返回

	private TextView addisland;// 添加通知

	/**
	 * Read once from the "MaxId" preferences in getMaxId and sent with every list request.
	 * saveMaxId writes the preference but not this field, so a newly saved value is only read
	 * again when the activity is next created.
	 */
	private String newMaxId;

	private String maxId;

	/**
	 * Numeric form of newMaxId built in initData; an empty stored value counts as 0.
	 */
	private int newMaxId1;

	DisplayImageOptions options;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Completion handler for the first load and for reloads. 0 means rows were shown, -2 means an
	 * empty result or an unexpected errcode, and -1 means no network. Every code ends the refresh
	 * animation, and only -1 also shows the network-error toast.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				jiayuan_listview.onRefreshComplete();
				Base.showToastS(TongZhiActivity.this, getString(R.string.net_error)
						.toString());
			} else if (msg.what == 0) {
				jiayuan_listview.onRefreshComplete();
			} else if (msg.what == -2) {
				jiayuan_listview.onRefreshComplete();
			} else {
				jiayuan_listview.onRefreshComplete();
			}

		};
	};

	/**
	 * Completion handler for more(). 0 means rows were appended, and any code other than 0 or -1
	 * (more() sends -2) means the server had nothing further.
	 */
	private Handler more = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				jiayuan_listview.onRefreshComplete();
				Base.showToastS(TongZhiActivity.this, "网络连接失败，请检查网络！");
			} else if (msg.what == 0) {
				// more() appends to the list the current adapter already holds and does not build
				// a new adapter, so the adapter must be told to redraw.
				adapter.notifyDataSetChanged();
				jiayuan_listview.onRefreshComplete();
				Base.showToastS(TongZhiActivity.this, "加载完成");
			} else {
				jiayuan_listview.onRefreshComplete();
				Base.showToastS(TongZhiActivity.this, "没有数据了");
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tong_zhi);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading2x)
				.showImageForEmptyUri(R.drawable.loading2x)
				.showImageOnFail(R.drawable.loading2x).cacheInMemory(true)
				.cacheOnDisc(true).build();

		jiayuanLists = new ArrayList<TongZhiData.result>();
		// The order matters: findViewById reads power, so the user info must load first. getMaxId
		// must run before getFirstData because the request URL includes newMaxId.
		getUserInfo();
		findViewById();
		adapter = new Adapter_TongZhi(this, jiayuanLists);
		jiayuan_listview.setAdapter(adapter);
		getMaxId();
		getFirstData();
	}

	private void findViewById() {
		jiayuan_listview = (PullToRefreshListView) findViewById(R.id.jiayuan_listview);
		tongzhi_back = (ImageView) findViewById(R.id.tongzhi_back);
		tongzhi_back.setOnClickListener(this);

		addisland = (TextView) findViewById(R.id.addisland);
		// Only power "1" or "2" shows the add-notice button and gives it a click listener. With
		// the default "0", neither is set here.
		if (power.equals("1") || power.equals("2")) {
			addisland.setVisibility(View.VISIBLE);
			addisland.setOnClickListener(this);
		}

		// The (false, true) arguments pick only the bottom, pull-up loading layout, so these
		// labels apply to loading more and not to the pull-down refresh.
		jiayuan_listview.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载更多");
		jiayuan_listview.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开以加载");
		jiayuan_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						TongZhiActivity.this.more();
					}

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						TongZhiActivity.this.refresh();
					}
				});

	}

	private void getMaxId() {
		SharedPreferences SP = getSharedPreferences("MaxId", MODE_PRIVATE);
		// An empty default marks "nothing stored yet"; initData treats it as 0.
		newMaxId = SP.getString("maxId", "");
	}

	private void getUserInfo() {
		SharedPreferences SP = getSharedPreferences("user", MODE_PRIVATE);
		// Each missing key defaults to "0", so without saved login data power is "0" and the add
		// button stays hidden.
		userId = SP.getString("userId", "0");
		userName = SP.getString("userName", "0");
		userPass = SP.getString("userPass", "0");
		power = SP.getString("power", "0");
		classid = SP.getString("class_id", "0");
		schoolid = SP.getString("school_id", "0");
		uuid = SP.getString("uuid", "0");
	}

	/**
	 * Reload used by pull-down and after a delete. It shows no progress dialog and clears the list
	 * only once the response arrives, so the old rows stay visible until then. A successful but
	 * empty result clears the rows and redraws.
	 */
	private void getData() {
		if (isNetworkConnected()) {
			String url = UrlConfig.getTongZhi(userId, userName, userPass, uuid,
					schoolid, classid, power, newMaxId, 1, "");

			HttpUtil.get(url, new HanlderAsync() {

				@Override
				public void onSuccess(JSONObject response) {
					try {
						TongZhiData jiayuanList = JSON.parseObject(
								response.toString(), TongZhiData.class);
						if (jiayuanList.getErrcode().equals("100000")
								&& jiayuanList.getResult().size() > 0) {
							// When more than ten results come back, the last one is removed after
							// adding. For example, 11 results leave 10 rows, and 13 leave 12.
							if (jiayuanList.getResult().size() > 10) {
								jiayuanLists.clear();
								jiayuanLists.addAll(jiayuanList.getResult());
								jiayuanLists.remove(jiayuanLists.size() - 1);
							} else {
								jiayuanLists.clear();
								jiayuanLists.addAll(jiayuanList.getResult());
							}
							// initData swaps in a new adapter before the handler ends the refresh.
							initData();
							handler.sendEmptyMessage(0);
						} else if (jiayuanList.getErrcode().equals("100000")) {
							jiayuanLists.clear();
							adapter.notifyDataSetChanged();
							handler.sendEmptyMessage(-2);
						} else if (jiayuanList.getErrcode().equals("000002")) {
							Base.showLoginDialog(TongZhiActivity.this);
						} else {
							handler.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(TongZhiActivity.this, getString(
								R.string.app_error).toString());
					}
				}
			});
		} else {
			handler.sendEmptyMessage(-1);
			Base.showToastS(TongZhiActivity.this,
					getResources().getString(R.string.net_error));
		}
	}

	/**
	 * First load, called once from onCreate. It clears the list before the request and shows a
	 * progress dialog. An empty success here reaches the final branch and sends -2 without
	 * clearing anything further.
	 */
	private void getFirstData() {
		jiayuanLists.clear();
		if (isNetworkConnected()) {
			showProgressDialog(TongZhiActivity.this, getResources().getString(
					R.string.loading));
			String url = UrlConfig.getTongZhi(userId, userName, userPass, uuid,
					schoolid, classid, power, newMaxId, 1, "");

			HttpUtil.get(url, new HanlderAsync() {

				@Override
				public void onSuccess(JSONObject response) {
					try {
						TongZhiData jiayuanList = JSON.parseObject(
								response.toString(), TongZhiData.class);
						if (jiayuanList.getErrcode().equals("100000")
								&& jiayuanList.getResult().size() > 0) {
							if (jiayuanList.getResult().size() > 10) {
								jiayuanLists.addAll(jiayuanList.getResult());
								jiayuanLists.remove(jiayuanLists.size() - 1);
							} else {
								jiayuanLists.addAll(jiayuanList.getResult());
							}
							initData();
							handler.sendEmptyMessage(0);
						} else if (jiayuanList.getErrcode().equals("000002")) {
							Base.showLoginDialog(TongZhiActivity.this);
						} else {
							handler.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(TongZhiActivity.this, getString(
								R.string.app_error).toString());
					}
				}
			});
		} else {
			handler.sendEmptyMessage(-1);
			Base.showToastS(TongZhiActivity.this,
					getResources().getString(R.string.net_error));
		}
	}

	/**
	 * Callers run this only after adding at least one row, so get(0) is safe. A stored value that
	 * is not a number makes parseInt throw, and the caller's catch then shows the app-error toast.
	 * Worked case: stored "120" and first id "125" saves "125", while a first id of "118" saves
	 * nothing.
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
		// A new adapter over the same list replaces the one from onCreate, so the rows that were
		// just filled in get drawn.
		adapter = new Adapter_TongZhi(TongZhiActivity.this, jiayuanLists);
		jiayuan_listview.setAdapter(adapter);
	}

	private void saveMaxId() {
		SharedPreferences.Editor SP = getSharedPreferences("MaxId", MODE_PRIVATE).edit();
		SP.putString("maxId", maxId);
		// commit() writes synchronously, so the new maxId is stored before the method returns.
		SP.commit();
	}

	/**
	 * Resetting page keeps the next pull-up aligned with the freshly reloaded first page.
	 */
	private void refresh() {
		page = 2;
		getData();
	}

	/**
	 * Appends the page numbered page. After a non-empty success page moves up, so loading page 2
	 * leaves page at 3. Any other outcome leaves page unchanged, so the next pull-up asks for the
	 * same page again. Without a network, the refresh animation is ended here because no handler
	 * message is sent.
	 */
	private void more() {
		if (isNetworkConnected()) {
			String url = UrlConfig.getTongZhi(userId, userName, userPass, uuid,
					schoolid, classid, power, newMaxId, page, "");

			HttpUtil.get(url, new HanlderAsync() {

				@Override
				public void onSuccess(JSONObject response) {
					try {
						TongZhiData jiayuanList = JSON.parseObject(
								response.toString(), TongZhiData.class);
						if (jiayuanList.getErrcode().equals("100000")
								&& jiayuanList.getResult().size() > 0) {
							if (jiayuanList.getResult().size() > 10) {
								jiayuanLists.addAll(jiayuanList.getResult());
								jiayuanLists.remove(jiayuanLists.size() - 1);
							} else {
								jiayuanLists.addAll(jiayuanList.getResult());
							}
							page = page + 1;
							more.sendEmptyMessage(0);
						} else if (jiayuanList.getErrcode().equals("000002")) {
							Base.showLoginDialog(TongZhiActivity.this);
						} else {
							more.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A parse failure ends the animation through the -1 path, which also shows
						// the network toast, followed by the app-error toast.
						more.sendEmptyMessage(-1);
						Base.showToastS(TongZhiActivity.this, getString(
								R.string.app_error).toString());
					}
				}
			});
		} else {
			jiayuan_listview.onRefreshComplete();
			Base.showToastS(TongZhiActivity.this,
					getResources().getString(R.string.net_error));
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks on the back button and the add button to their actions.
		switch (v.getId()) {
		case R.id.tongzhi_back:
			finish();
			break;
		case R.id.addisland:
			Intent intent = new Intent(TongZhiActivity.this,
					AddTongZhiActivity.class);
			startActivity(intent);

			break;

		case R.id.jiayuan_send:
			toAdd();

			break;
		default:
			break;
		}
	}

	private void toAdd() {
		Intent intent = new Intent(TongZhiActivity.this,
				AddTongZhiActivity.class);
		startActivity(intent);
	}

	/**
	 * Holds a reference to the activity's own list, so rows added or cleared in place show up
	 * after notifyDataSetChanged. It also reads the outer options, power and userName.
	 */
	public class Adapter_TongZhi extends BaseAdapter {
		private LayoutInflater layout;
		private Context context;
		private List<TongZhiData.result> jiayuanLists;

		public Adapter_TongZhi(Context context,
				List<TongZhiData.result> jiayuanLists) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			viewHolder holder;
			// Rows are recycled: child views are looked up only when a row is first inflated and
			// are then kept in a viewHolder stored as the tag.
			if (convertView == null) {
				holder = new viewHolder();
				layout = LayoutInflater.from(context);
				convertView = layout.inflate(R.layout.item_jiayuanlist_tongzhi,
						null);
				holder.jiayuanlist_all = (LinearLayout) convertView
						.findViewById(R.id.jiayuanlist_all);
				holder.jiayuanlist_title = (TextView) convertView
						.findViewById(R.id.jiayuanlist_title);
				holder.jiayuanlist_time = (TextView) convertView
						.findViewById(R.id.jiayuanlist_time);
				holder.jiayuanlist_imgall = (LinearLayout) convertView
						.findViewById(R.id.jiayuanlist_imgall);
				holder.jiayuanlist_img1 = (ImageView) convertView
						.findViewById(R.id.jiayuanlist_img1);
				holder.jiayuanlist_img2 = (ImageView) convertView
						.findViewById(R.id.jiayuanlist_img2);
				holder.jiayuanlist_img3 = (ImageView) convertView
						.findViewById(R.id.jiayuanlist_img3);
				holder.jiayuanlist_all = (LinearLayout) convertView
						.findViewById(R.id.jiayuanlist_all);

				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}

			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));

			holder.jiayuanlist_title.setText(jiayuanLists.get(position)
					.getTitle());
			holder.jiayuanlist_time.setText(jiayuanLists.get(position)
					.getThistime());
			// The files field holds image URLs separated by '|'. The split pattern uses the class
			// "[|]" because a bare | is regex alternation. For example, "a.jpg|b.jpg" gives two
			// images and hides the third slot, and any URLs after the third are not shown.
			if (jiayuanLists.get(position).getFiles().length() > 0) {
				holder.jiayuanlist_imgall.setVisibility(View.VISIBLE);
				String[] img = jiayuanLists.get(position).getFiles()
						.split("[|]");
				if (img.length == 1) {
					holder.jiayuanlist_img1.setVisibility(View.VISIBLE);
					holder.jiayuanlist_img2.setVisibility(View.GONE);
					holder.jiayuanlist_img3.setVisibility(View.GONE);
					imageLoader.displayImage(img[0],
							holder.jiayuanlist_img1, options,
							animateFirstListener);
				} else if (img.length == 2) {
					holder.jiayuanlist_img1.setVisibility(View.VISIBLE);
					holder.jiayuanlist_img2.setVisibility(View.VISIBLE);
					holder.jiayuanlist_img3.setVisibility(View.GONE);
					imageLoader.displayImage(img[0],
							holder.jiayuanlist_img1, options,
							animateFirstListener);
					imageLoader.displayImage(img[1],
							holder.jiayuanlist_img2, options,
							animateFirstListener);
				} else if (img.length >= 3) {
					holder.jiayuanlist_img1.setVisibility(View.VISIBLE);
					holder.jiayuanlist_img2.setVisibility(View.VISIBLE);
					holder.jiayuanlist_img3.setVisibility(View.VISIBLE);
					imageLoader.displayImage(img[0],
							holder.jiayuanlist_img1, options,
							animateFirstListener);
					imageLoader.displayImage(img[1],
							holder.jiayuanlist_img2, options,
							animateFirstListener);
					imageLoader.displayImage(img[2],
							holder.jiayuanlist_img3, options,
							animateFirstListener);
				}
			} else {
				// Hiding the whole image row matters for recycled rows, which may still carry
				// images from an earlier notice.
				holder.jiayuanlist_imgall.setVisibility(View.GONE);
			}

			// only the author may delete a notice
			if (jiayuanLists.get(position).getTfrom().equals(userName)) {
				holder.jiayuanlist_all
						.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View view) {
								// The chosen row's title and id go into adapter fields that the
								// dialog listener reads later. If the user long-presses again
								// before answering, the most recent row is the one deleted.
								title = jiayuanLists.get(position).getTitle();
								id = jiayuanLists.get(position).getId();
								showDialog(title);
								return true;
							}
						});
			} else {
				// Clearing the listener is needed because a recycled row may still carry the
				// delete listener from a row the user wrote.
				holder.jiayuanlist_all.setOnLongClickListener(null);
			}

			// The detail click is set only for power "0", and it is never cleared. That works
			// because power stays fixed for the activity's lifetime, so every row behaves the same
			// way.
			if (power.equals("0")) {
				holder.jiayuanlist_all.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										TongZhiDetailActivity.class);
								intent.putExtra("title", jiayuanLists.get(
										position).getTitle());
								intent.putExtra("content", jiayuanLists.get(
										position).getContent());
								intent.putExtra("time", jiayuanLists.get(
										position).getThistime());
								intent.putExtra("pic", jiayuanLists.get(
										position).getFiles());

								startActivity(intent);
							}
						});
			}

			return convertView;
		}

		public class viewHolder {
			private LinearLayout jiayuanlist_all;
			private TextView jiayuanlist_title;
			private TextView jiayuanlist_time;
			private LinearLayout jiayuanlist_imgall;
			private ImageView jiayuanlist_img1;
			private ImageView jiayuanlist_img2;
			private ImageView jiayuanlist_img3;
		}

		private String title;
		private String id;

		/**
		 * Shows the notice title in a delete prompt, and both buttons share the listener below.
		 */
		private void showDialog(String title) {
			new AlertDialog.Builder(context)
					.setTitle("是否删除")
					.setMessage(title)
					.setPositiveButton("是", listener)
					.setNegativeButton("稍后", listener)
					.show();
		}

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The positive button deletes using the stored title and id, and the negative
				// button only closes the dialog.
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:

					dialog.dismiss();
					break;

				case DialogInterface.BUTTON_POSITIVE:

					Remove(title, id);

					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Sends a delete request for the notice id. On errcode "100000" it shows a toast and reloads
	 * through getData, which redraws the list without the deleted notice. Any other errcode only
	 * shows the retry toast.
	 */
	public void Remove(String title, String id) {

		showProgressDialog(TongZhiActivity.this, getResources().getString(
				R.string.loading));
		String url = UrlConfig.deleteTongZhi(userId, userName, userPass, uuid,
				schoolid, classid, power, id);

		HttpUtil.get(url, new HanlderAsync() {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					BaseBean base = JSON.parseObject(response.toString(),
							BaseBean.class);
					if (base.getErrcode().equals("100000")) {
						Base.showToastS(TongZhiActivity.this, "删除成功");
						getData();
					} else {
						Base.showToastS(TongZhiActivity.this, "删除失败，请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Base.showToastS(TongZhiActivity.this, getString(
							R.string.app_error).toString());
				}
			}
		});
	}

}
