/*
 * Fetches a list of video entries from a server URL built from user values stored in the "user"
 * SharedPreferences, and shows them in a GridView whose height is stretched to fit every item.
 * onCreateView reads the stored values first, because getFirstData builds its URL from them. The
 * parsed results go into one list that the fragment and its adapter share. Each grid cell shows
 * the entry's name and count and loads a thumbnail on a background thread. Tapping a cell runs a
 * PlayTask, and its result message either shows a toast or opens PlayActivity1.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cms.iermu.baidu.pcs.pcs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravalor.hsh.anyouphone.PlayActivity1;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.bean.VideoData;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.PlayTask;
import com.bravalor.hsh.anyouphone.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
@SuppressLint("ValidFragment")
public class BabyOnlineFragment_YouErYuan extends BaseFragment implements View.OnClickListener {
	/**
	 * Set only by the one-argument constructor; getUserInfo, getFirstData and the adapter all use
	 * it as their Context.
	 */
	private Activity context;

	/**
	 * The adapter is given this same list object, so clearing or filling it here changes what the
	 * adapter reports in getCount.
	 */
	private List<VideoData.Result> lists;

	private GridView babyonline_list1;
	private String url;

	private String userId;
	private String userName;
	private String userPass;
	private String power;
	private String classid;
	private String schoolid;
	private String uuid;
	private String comment;

	public BabyOnlineFragment_YouErYuan() {
		super();
	}

	public BabyOnlineFragment_YouErYuan(Activity context) {
		super();
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View layout = inflater.inflate(R.layout.fragment_babyonline_new, container, false);

		lists = new ArrayList<VideoData.Result>();

		babyonline_list1 = (GridView) layout.findViewById(R.id.babyonline_list1_new);

		getUserInfo();
		// A stored power of "-1" skips the fetch and leaves the grid empty. A missing power key
		// reads as "0", so the fetch still runs.
		if (!power.equals("-1")) {
			getFirstData(1);
		}

		return layout;
	}

	// 获取用户信息
	private void getUserInfo() {
		// Each missing key falls back to the string "0" rather than null, so the later equals
		// calls and URL building get a value.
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

	}

	private void getFirstData(final int page) {
		// The list is cleared before the connectivity check, so with no network it stays empty and
		// only a toast is shown.
		lists.clear();
		if (isNetworkConnected()) {

			showProgressDialog(context, getResources().getString(R.string.loading));
			url = UrlConfig.getYeyVideo(userId, userName, userPass, uuid, schoolid, classid, power);

			HttpUtil.get(url, new HanlderAsync() {

				@Override
				public void onSuccess(JSONObject json) {
					try {

						VideoData head = JSON.parseObject(json.toString(), VideoData.class);
						// Only errcode "100000" with a non-empty result fills the list and builds
						// the adapter. "000002" opens the login dialog, and any other code leaves
						// the grid unchanged.
						if (head.getErrcode().equals("100000")) {
							if (head.getResult().size() > 0) {   // 有数据
								if (head.getResult().size() > 10) {
									lists.addAll(head.getResult());
								} else {
									lists.addAll(head.getResult());
								}
								initData();
							}
						} else if (head.getErrcode().equals("000002")) {
							Base.showLoginDialog(context);

						}
					} catch (final Exception e) {
						// Any exception thrown while parsing or reading the response ends up here
						// and shows the app_error toast.
						e.printStackTrace();
						Base.showToastS(context, getString(R.string.app_error).toString());
					}
				}

			});
		} else {
			Base.showToastS(context, getResources().getString(R.string.net_error));

		}
	}

	/**
	 * Measures every adapter item one by one and adds their heights as if each item were its own
	 * row. It then adds the vertical spacing between items, so the grid can be shown in full
	 * inside a scrolling parent.
	 */
	public void setListViewHeightBasedOnChildren(GridView listView) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// Passing 0 for both specs is MeasureSpec.UNSPECIFIED with size 0, so each item
			// reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
		// params.height最后得到整个GridView完整显示需要的高度
		params.height = totalHeight + (listView.getVerticalSpacing() * (listAdapter.getCount() - 1));
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);

		listView.setLayoutParams(params);
	}

	private Adapter_BabyOnLine adapter;

	/**
	 * A new adapter is built on each successful fetch, so no notifyDataSetChanged call is needed.
	 */
	private void initData() {
		adapter = new Adapter_BabyOnLine(context, lists);
		babyonline_list1.setAdapter(adapter);
		setListViewHeightBasedOnChildren(babyonline_list1);

	}

	public class Adapter_BabyOnLine extends BaseAdapter {
		private LayoutInflater layout;

		private Activity context;
		private List<VideoData.Result> lists;
		// 图片显示选项
		DisplayImageOptions options;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		private String str;
		private String pid;
		private String video_title;

		public Adapter_BabyOnLine(Activity context, List<VideoData.Result> lists) {
			this.context = context;
			this.lists = lists;
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.loading2x)//加载开始显示的图片
					.showImageForEmptyUri(R.drawable.loading2x)//uri或内容为空的时候
					.showImageOnFail(R.drawable.loading2x)//加载图片出现问题，if any
					.cacheInMemory(true)//加载下来的图片是否缓存在内存中
					.cacheOnDisc(true)//是否缓存到SD卡上
					.build();//构建完成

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

			viewHolder holder;
			// Recycled rows reuse the viewHolder stored in the view's tag, which skips inflating
			// and findViewById again.
			if (convertView == null) {
				holder = new viewHolder();
				layout = LayoutInflater.from(context);
				convertView = layout.inflate(R.layout.babyonline_adapter, null);

				holder.babyonline_img = (ImageView) convertView.findViewById(R.id.babyonline_img);
				holder.babyonline_content = (TextView) convertView.findViewById(R.id.babyonline_content);
				holder.babyonline_number = (TextView) convertView.findViewById(R.id.babyonline_number);
				holder.babyonlineadapter_all = (LinearLayout) convertView.findViewById(R.id.babyonlineadapter_all);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}

			holder.babyonline_content.setText(lists.get(position).getName());
			// Counts longer than five characters are capped. For example, "123456" shows "99999+",
			// while "99999" is shown as is.
			if (lists.get(position).getCount().length() > 5) {
				holder.babyonline_number.setText("99999+");
			} else {
				holder.babyonline_number.setText(lists.get(position).getCount());
			}

			//读取播放
			final Handler handler_playing = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case -2: {
							if (StringUtil.isEmpty(msg.obj.toString())) {
								Base.showToastS(context, "未知错误");
							} else {
								try {
									// If obj is JSON, its error_msg is shown. When it is not JSON
									// or lacks that key, JSONException falls back to showing the
									// raw text.
									JSONObject jo = new JSONObject(msg.obj.toString());
									Base.showToastS(context, jo.getString("error_msg"));
								} catch (JSONException e) {
									Base.showToastS(context, msg.obj.toString());
								}
							}
							break;
						}
						case -1: {
							if (StringUtil.isEmpty(msg.obj.toString())) {
								Base.showToastS(context, "无法播放，请联系管理员");
							} else {
								Base.showToastS(context, msg.obj.toString());
							}
							break;
						}

						case 0: {
							if (StringUtil.isEmpty(msg.obj.toString())) {
								Base.showToastS(context, "设备离线/关机");
							} else {
								Base.showToastS(context, msg.obj.toString());
							}
							break;
						}

						// The item is looked up by position when the message arrives, and its uk,
						// share_id and id are passed as extras to PlayActivity1.
						case 1: {
							String share_id = lists.get(position).getShare_id();
							String uk = lists.get(position).getUk();
							String pid = lists.get(position).getId();
							Intent intent = new Intent(context, PlayActivity1.class);
							intent.putExtra("uk", uk);
							intent.putExtra("share_id", share_id);
							intent.putExtra("pid", pid);
							context.startActivity(intent);
							break;
						}
					}
				}
			};

			holder.babyonlineadapter_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Utils_yey.isFastClick()) {
						Log.d("qws", "避免狂点击");
						Base.showToastS(context, "正在处理一些事情");
					} else {
						Log.d("qws", "---------");

						final String share_id = lists.get(position).getShare_id();
						final String uk = lists.get(position).getUk();

						// obtainMessage targets handler_playing, so whatever message PlayTask
						// sends with it is handled by the switch above.
						PlayTask playTask = new PlayTask(share_id, uk, handler_playing.obtainMessage());
						playTask.execute();
					}
				}
			});

			final viewHolder imageHolder = holder;
			// The row's latest binding: a late thumbnail of an earlier camera is dropped.
			final Object binding = new Object();
			imageHolder.babyonline_img.setTag(binding);
			final Handler imageHandler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					// A rebind of this row replaces the tag, so a URL that arrives for an older
					// binding is ignored.
					if (imageHolder.babyonline_img.getTag() != binding) {
						return;
					}
					// str is a field shared by every row's handler and holds whichever URL was
					// handled last.
					str = msg.obj.toString();

					// 初始化图片处理类
					ImageLoader imageLoader = ImageLoader.getInstance();
					imageLoader.init(ImageLoaderConfiguration.createDefault(context));

					imageLoader.displayImage(str, imageHolder.babyonline_img, options, animateFirstListener);
				}
			};

			// Each getView call starts a new thread, so the pcs network lookup stays off the UI
			// thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String strThumbnailURL = pcs.getThumbnailByShare(lists.get(position).getShare_id(), lists.get(position).getUk());
					// When no URL comes back, no message is sent and the ImageView keeps whatever
					// it last showed.
					if (strThumbnailURL != null) {
						// 为空判断

						Message message = new Message();

						message.obj = strThumbnailURL;
						imageHandler.sendMessage(message);
					}

				}
			}).start();

			return convertView;
		}

		public class viewHolder {
			private ImageView babyonline_img;
			private TextView babyonline_content;
			private TextView babyonline_number;
			private LinearLayout babyonlineadapter_all;
		}
	}

	/**
	 * The timing state is static, so it is shared by every row and every fragment instance in the
	 * process.
	 */
	private static class Utils_yey {
		private static long lastClickTime = 0;

		/**
		 * Every call records the current time, even a rejected one, so steady tapping keeps being
		 * refused. For example, taps at 0, 2000 and 4500 ms give false, true, true, because 4500
		 * is only 2500 ms after 2000.
		 */
		public synchronized static boolean isFastClick() {
			long time = System.currentTimeMillis();
			if (time - lastClickTime < 3000) {
				lastClickTime = time;
				return true;
			} else {
				lastClickTime = time;
				return false;
			}
		}
	}
}
