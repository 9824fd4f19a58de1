/*
 * Loads the signed-in user's shared video list from a server and shows it as a grid of thumbnails.
 * onCreateView reads the credentials from the "user" preferences and then calls getData, which
 * downloads and parses the JSON on a worker thread into list and list2. Its result code goes to
 * handler, which calls initData on code 2 to attach the adapter or shows a network toast on -1.
 * Each grid cell loads its thumbnail on its own thread, and tapping the image starts PlayTask,
 * whose reply decides whether PlayActivity1 opens or a toast is shown.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;
import com.bravalor.hsh.anyouphone.utils.PlayTask;
import com.bravalor.hsh.anyouphone.utils.StringUtil;
import com.bravalor.hsh.anyouphone.view.GrapeGridview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 宝宝在线下的公用
 */
@SuppressLint("ValidFragment")
public class BabyOnlineFragment_Public extends BaseFragment implements
		View.OnClickListener{

	// 上下文
	private Context context;
	// 布局id
	private GrapeGridview babyonline_list1_new; // 宝宝相册设置列表
	// 参数
	private String userId;
	private String classid;
	private String power;
	private String schoolid;
	private String uuid;
	private String userName;
	private String userPass;
	/**
	 * Video types from "video_type"; new entries are only ever added to this list, never removed.
	 */
	List<Map<String, String>> list;
	/**
	 * One map per video, filled on the worker thread; the adapter reads it by position for the
	 * name, count, share_id, uk and id.
	 */
	List<Map<String, String>> list2;
	HashMap<String, String> map2;
	private String dele_id;
	HashMap<String, String> map;
	private Adapter_BabyOnLine1 adapter;
	/**
	 * Each value falls back to the string "0" when its key is missing; context must already be
	 * set, which only the one-argument constructor does.
	 */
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
	/**
	 * Sending a message here runs handleMessage on the thread whose looper this Handler was built
	 * on, so the worker thread can trigger UI work.
	 */
	Handler handler = new Handler() {

		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2) {
				initData();

			} else if (msg.what == -1) {
				Toast.makeText(context, "网络不稳定，请检查网络！",
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	@Override
	public void onClick(View v) {

	}

	public BabyOnlineFragment_Public() {
	}

	/**
	 * Keeps the Context that getUserInfo, the toasts and the adapter all rely on.
	 */
	public BabyOnlineFragment_Public(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_babyonline_new, container,
				false);
		// 控件初始化
		babyonline_list1_new = (GrapeGridview) view.findViewById(R.id.babyonline_list1_new);
		// The lists must exist before getData starts, because its worker thread adds to them.
		list = new ArrayList<Map<String, String>>();
		list2 = new ArrayList<Map<String, String>>();
		getUserInfo();
		getData();
		return view;

	}

	/**
	 * 宝宝相册
	 * 服务器数据
	 */
	private void getData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpClient httpClient = new DefaultHttpClient();
				String errcode = null;
				HttpGet httpGet = new HttpGet(UrlConfig.getGongVideo(userId,
						userName, userPass, uuid, schoolid, classid, power,
						"", 1, ""));

				try {
					// Both the connect and read limits are 9000 ms, so a stalled server ends in
					// the catch with errcode still null.
					HttpConnectionParams.setConnectionTimeout(
							httpClient.getParams(), 9000); // 连接超时
					HttpConnectionParams.setSoTimeout(httpClient.getParams(),
							9000);
					HttpResponse response = httpClient.execute(httpGet);
					// Any non-200 status leaves errcode null, which later sends -1.
					if (response.getStatusLine().getStatusCode() == 200) {
						String result = EntityUtils
								.toString(response.getEntity());
						JSONObject jsobj = new JSONObject(result);
						errcode = jsobj.getString("errcode");
						// A "0" code parses nothing and, like any other unmatched code, later
						// falls into the -1 branch.
						if ("0".equals(errcode)) {

						} else if ("100000".equals(errcode)) { // 传值正确

							try {
								// Only the first element of the "result" array is read; it carries
								// both the "video_type" and "video_list" arrays.
								JSONArray array = new JSONArray(jsobj
										.getString("result"));
								JSONObject ji = (JSONObject) array.get(0);
								JSONArray array1 = new JSONArray(
										ji.getString("video_type"));
								for (int i = 0; i < array1.length(); i++) {
									JSONObject jsonObj = (JSONObject) array1
											.get(i);
									String id = jsonObj.getString("id");
									String type_name = jsonObj
											.getString("type_name");

									map = new HashMap<String, String>();
									map.put("id", id);
									map.put("type_name", type_name);
									list.add(map);
								}
								// 视频列表
								JSONArray array2 = new JSONArray(
										ji.getString("video_list"));
								// Clears earlier videos so a repeated load does not duplicate
								// cells.
								list2.clear();
								for (int j = 0; j < array2.length(); j++) {
									JSONObject jj = (JSONObject) array2.get(j);
									String id = jj.getString("id");
									String class_id = jj.getString("class_id");
									String name = jj.getString("name");
									String school_id = jj
											.getString("school_id");
									String share_id = jj.getString("share_id");
									String uk = jj.getString("uk");
									String count = jj.getString("count");
									String school_name = jj
											.getString("school_name");
									String class_name = jj
											.getString("class_name");
									String status = jj.getString("status");
									String type = jj.getString("type");
									String type_name = jj
											.getString("type_name");
									String sequence = jj.getString("sequence");
									String access_token = jj
											.getString("access_token");

									map2 = new HashMap<String, String>();
									map2.put("id", id);
									map2.put("name", name);
									map2.put("share_id", share_id);
									map2.put("uk", uk);
									map2.put("count", count);
									map2.put("school_id", school_id);
									map2.put("school_name", school_name);
									map2.put("class_id", class_id);
									map2.put("class_name", class_name);
									map2.put("status", status);
									map2.put("type", type);
									map2.put("type_name", type_name);
									map2.put("sequence", sequence);
									map2.put("access_token", access_token);

									list2.add(map2);

								}
							} catch (JSONException e) {
								// errcode is already "100000" here, so the entries parsed before
								// the failing one are still shown.
								e.printStackTrace();
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
				// "100000" shows the grid, "000002" does nothing, and anything else, including
				// null, shows the network toast.
				if ("100000".equals(errcode)) {
					handler.sendEmptyMessage(2);
				} else if ("000002".equals(errcode)) {
				} else {
					// 提示须在主线程中显示
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	/**
	 *图标适配器
	 *
	 */
	public class Adapter_BabyOnLine1 extends BaseAdapter{

		private Context context; // 上下文
		private LayoutInflater layout;
		DisplayImageOptions options;
		private ImageLoadingListener animateFirstListener =  new AnimateFirstDisplayListener();
		public class viewHolder {
			private ImageView babyonline_img;
			private TextView babyonline_content;
			private TextView babyonline_number;
		}

		public Adapter_BabyOnLine1(Context context) {
			this.context = context;
			
			 // The same drawable stands in while loading, for an empty URI and on failure; images
			 // are cached in memory and on disk.
			 options = new DisplayImageOptions.Builder()
			
			.showStubImage(R.drawable.loading2x)
			.showImageForEmptyUri(R.drawable.loading2x)
			.showImageOnFail(R.drawable.loading2x)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
		}

		@Override
		public int getCount() {
			// Each entry of list2 is one grid cell.
			return list2.size();
		}

		@Override
		public Object getItem(int position) {
			// The grid needs neither item objects nor ids here; rows are read straight from list2.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			viewHolder holder; // 列表项中的控件
			// Inflates a cell only when there is no recycled view, and keeps its three views in
			// the tag so later binds skip findViewById.
			if (convertView == null) {
				holder = new viewHolder();
				layout = LayoutInflater.from(context);
				convertView = layout.inflate(R.layout.babyonline_adapter, null);
				holder.babyonline_img = (ImageView) convertView.findViewById(R.id.babyonline_img);
				holder.babyonline_content = (TextView) convertView.findViewById(R.id.babyonline_content);
				holder.babyonline_number = (TextView) convertView.findViewById(R.id.babyonline_number);
				convertView.setTag(holder);
			}  else {
				holder = (viewHolder) convertView.getTag(); // 重用控件
			}
			holder.babyonline_content.setText(list2.get(position).get("name"));
			// Counts longer than five characters are capped: "123456" shows as "99999+", while
			// "99999" is shown as is.
			if (list2.get(position).get("count").length()>5) {
				holder.babyonline_number.setText("99999+");
				
			}else{
				holder.babyonline_number.setText(list2.get(position).get("count"));
			}
			
			// A new Handler per bind; it captures this position, so the reply from PlayTask refers
			// to the tapped row.
			Handler handler_playing = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// Code 1 opens PlayActivity1 with the row's uk, share_id and id (passed as
					// "pid").
					case 1:
						String share_id = list2.get(position).get("share_id");
						String uk =list2.get(position).get("uk");
						
						String pid = list2.get(position).get("id");
						
						Intent intent = new Intent(Adapter_BabyOnLine1.this.context, PlayActivity1.class);
						intent.putExtra("uk", uk);
						intent.putExtra("share_id", share_id);
						intent.putExtra("pid", pid);
						
						context.startActivity(intent);
						break;
					case 0:
						// For codes 0, -1 and -2 msg.obj must be non-null; an empty text picks the
						// fixed fallback message.
						if (StringUtil.isEmpty(msg.obj.toString())) {
							Base.showToastS(context, "设备离线/关机");
						} else {
							Base.showToastS(context, msg.obj.toString());
						}
						break;
					case -1:
						if (StringUtil.isEmpty(msg.obj.toString())) {
							Base.showToastS(context, "无法播放，请联系管理员");
						} else {
							Base.showToastS(context, msg.obj.toString());
						}
						break;
					// The text is first read as JSON and its "error_msg" shown; if it is not JSON,
					// the raw text is shown.
					case -2:
						if (StringUtil.isEmpty(msg.obj.toString())) {
							Base.showToastS(context, "未知错误");
						} else {
							try {
								JSONObject jo = new JSONObject(
										msg.obj.toString());
								Base.showToastS(context,
										jo.getString("error_msg"));
							} catch (JSONException e) {
								Base.showToastS(context, msg.obj.toString());
							}

						}
						break;
					}
				}
			};
			holder.babyonline_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Within 3000 ms of the last tap only a toast is shown and no playback starts.
					if (Utils_public.isFastClick()) {
						Log.d("qws", "避免狂点击");
						Base.showToastS(context, "正在处理一些事情");
						// 如果是在限定的时间内多次点击，只提示不播放

					} else { // 用户的本节点点击
						Log.d("qws", "---------");
						String share_id = list2.get(position).get("share_id");
						String uk =list2.get(position).get("uk");
						
						// The message comes from handler_playing, so PlayTask's result goes to the
						// switch above.
						PlayTask pt = new PlayTask(share_id, uk,
								handler_playing.obtainMessage());
						pt.execute();
					}
					
				}
				
			});

			// The row's latest binding: a late thumbnail of an earlier camera is dropped.
			final Object binding = new Object();
			holder.babyonline_img.setTag(binding);
			Handler h = new Handler() {
				public void handleMessage(Message msg) {
					// Identity check: a recycled view gets a new tag object, so a reply from an
					// earlier bind finds a different tag and is ignored.
					if (holder.babyonline_img.getTag() != binding) {
						return;
					}
					String str = (String) msg.obj;
					// 创建实例
					ImageLoader imageLoader = ImageLoader.getInstance();
					// init runs on every delivered thumbnail, just before the image is displayed
					// with the shared options.
					imageLoader.init(ImageLoaderConfiguration
							.createDefault(context));
					imageLoader.displayImage(str, holder.babyonline_img, options, animateFirstListener);
				}
			};
			// Starts one thread per bind, so scrolling back to a cell fetches its thumbnail URL
			// again.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String strThumbnailURL = pcs.getThumbnailByShare(list2.get(position).get("share_id"),list2.get(position).get("uk"));

					// When no thumbnail URL comes back, nothing is sent and the cell keeps its
					// placeholder.
					if (strThumbnailURL != null) {
						Message msg = new Message();
						msg.obj = strThumbnailURL;
						h.sendMessage(msg);
					}
				}
			}).start();
			return convertView;
		} 
		
		
	}
	/**
	 * Runs through handler once list2 is filled; the new adapter reads list2 directly.
	 */
	private void initData() {
		adapter = new Adapter_BabyOnLine1(context);
		babyonline_list1_new.setAdapter(adapter);
	}
	private static class Utils_public {

		private static long lastClickTime = 0;

		/**
		 * Every call stores the current time, even on a fast click, so taps at 0, 2000 and 4500 ms
		 * give false, true and true, because each gap (2000, then 2500) is under 3000 ms. The very
		 * first call is false, since lastClickTime starts at 0.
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
