/*
 * Shows a pull-to-refresh list of ZhuTuo entries fetched from the server, with paging, voice
 * playback, replies and a way to add new entries. onCreate reads the stored user fields, builds
 * the views and the adapter, then loads page 1 through getFirstData. Pulling down reloads page 1
 * through getData, and pulling up asks for the next page through more. Each load parses the JSON
 * into ZhuTuoData and fills the shared jiayuanLists, which the inner adapter renders, and page-1
 * loads also store the first item's id under the "MaxId" preferences. Results reach the list
 * widget through the two Handlers, and replies are posted by toSend against the id picked in a
 * row.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.bean.ZhuTuoData;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.Player;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Also serves as the click listener for the back button, the add button and the reply send button.
 */
public class ZhuTuoActivity_New extends BaseActivity implements View.OnClickListener{

	private TextView jiayuan_title;
	private PullToRefreshListView jiayuan_listview;
	private List<ZhuTuoData.Result> jiayuanLists;
	private String userId;
	private String userName;
	private String userPass;
	private String power;
	private String classid;
	private String schoolid;
	/**
	 * Next page number that more() requests. It starts at 2 because page 1 comes from getFirstData
	 * or getData, refresh resets it to 2, and it goes up only after a non-empty load-more.
	 */
	private int page = 2;
	private ImageView tongzhi_back;
	/**
	 * Id of the first list item after a page-1 load. initData compares it with the stored value
	 * and saves it when it is larger.
	 */
	private String maxId;
	/**
	 * String read from the "MaxId" preferences, or empty when nothing is stored yet.
	 */
	private String newMaxId;
	private String uuid;
	/**
	 * Integer form of newMaxId, set to 0 when newMaxId is empty.
	 */
	private int newMaxId1;
	private Adapter_TongZhi adapter;
	/**
	 * Assigned in every Adapter_TongZhi constructor, so each new adapter that initData creates
	 * replaces the player used by the rows.
	 */
	private Player player;
	private TextView addisland;
	
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Built in onCreate to show loading2x as the stub, for an empty uri and on failure, with
	 * memory and disc caching. It is used for reply avatars.
	 */
	DisplayImageOptions options;
	private TextView zhutuo_re;
	private RelativeLayout zhutuo_re_layout;
	private EditText zhutuo_re_text;
	/**
	 * Set only by a row's reply button. toSend posts the reply against this id.
	 */
	private String zhutuo_id;
	/**
	 * Trimmed reply text, captured in onClick just before toSend runs.
	 */
	private String content_re;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhu_tuo_activity__new);
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.loading2x)
		.showImageForEmptyUri(R.drawable.loading2x)
		.showImageOnFail(R.drawable.loading2x).cacheInMemory(true)
		.cacheOnDisc(true).build();
		jiayuanLists = new ArrayList<ZhuTuoData.Result>();
		// Must run before findViewById, because that method reads power.
		getUserInfo();
		findViewById();
		adapter = new Adapter_TongZhi(this, jiayuanLists);
		jiayuan_listview.setAdapter(adapter);
		// Must run before the first load, because initData parses newMaxId.
		getMaxId();
		getFirstData(); 
	}
	private void findViewById(){
		jiayuan_listview = (PullToRefreshListView) findViewById(R.id.jiayuan_listview);
		tongzhi_back = (ImageView) findViewById(R.id.tongzhi_back);
		tongzhi_back.setOnClickListener(this);
		
		jiayuan_title = (TextView) findViewById(R.id.jiayuan_title);
		jiayuan_title.setText("嘱托");
		
		zhutuo_re = (TextView) findViewById(R.id.zhutuo_re);
		zhutuo_re.setOnClickListener(this);
		

		addisland = (TextView) findViewById(R.id.addisland);
		addisland.setOnClickListener(this);
		
		zhutuo_re_layout = (RelativeLayout) findViewById(R.id.zhutuo_re_layout);
		zhutuo_re_text = (EditText) findViewById(R.id.zhutuo_re_text);
		
		// power falls back to "0" when the preference is missing, so the add button also shows in
		// that case.
		if (power.equals("0")) {
			addisland.setVisibility(View.VISIBLE);
		}
		
		jiayuan_listview.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载更多");// 上拉时显示的提示
		jiayuan_listview.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开以加载");// 上拉达到一定距离时显示的提示
		// OnRefreshListener2 separates the two directions. Pulling up appends the next page, and
		// pulling down reloads page 1.
		jiayuan_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override

			/**
			 * 按下上拉
			 * */
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				more();
			}

			@Override

			/**
			 * 按下下拉
			 * */
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

		});
	}
	private void getMaxId(){
		SharedPreferences sp = getSharedPreferences("MaxId", MODE_PRIVATE);
		newMaxId =sp.getString("maxId", "");
	}

	private void getUserInfo() {
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		// Every user field defaults to the string "0" when its preference is absent.
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass=sp.getString("userPass", "0");
		power =sp.getString("power", "0");
		classid =sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");
	}
	
	/**
	 * Reloads page 1 and replaces the list contents. refresh, Remove and toSend call it after a
	 * change on the server.
	 */
	private void getData() {
		if (isNetworkConnected()) {
			String	url = UrlConfig.getZhuTuo(userId, userName, userPass, uuid, schoolid, classid, power,1,"");
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						ZhuTuoData jiayuanList = JSON.parseObject(response.toString(),
								ZhuTuoData.class);
						if (jiayuanList.getErrcode().equals("100000") && jiayuanList.getResult().size()>0) {
							// With more than 10 results, all are added and then the last one is
							// removed. For example, 11 results leave 10, while 10 or fewer are
							// kept as they are.
							if (jiayuanList.getResult().size()>10) {
								jiayuanLists.clear();
								jiayuanLists.addAll(jiayuanList.getResult());
								jiayuanLists.remove(jiayuanLists.size()-1);
							}else {
								jiayuanLists.clear();
								jiayuanLists.addAll(jiayuanList.getResult());
							}
							// initData reads index 0, which exists here because the result size
							// was checked to be above 0.
							initData();
							handler.sendEmptyMessage(0);
						} else if (jiayuanList.getErrcode().equals("000002")) {
							Base.showLoginDialog(ZhuTuoActivity_New.this);
						}else {
							handler.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(ZhuTuoActivity_New.this, getString(R.string.app_error).toString());
					}
				}
			});
		} else {
			handler.sendEmptyMessage(-1);
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}
	}
	/**
	 * Loads page 1 with a progress dialog. Unlike getData it does not clear first, which works
	 * because onCreate has just created an empty list.
	 */
	private void getFirstData() {
		if (isNetworkConnected()) {
			showProgressDialog(this, getResources().getString(R.string.loading));
			String	url = UrlConfig.getZhuTuo(userId, userName, userPass, uuid, schoolid, classid, power,1,"");
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						ZhuTuoData jiayuanList = JSON.parseObject(response.toString(),
								ZhuTuoData.class);
						if (jiayuanList.getErrcode().equals("100000") && jiayuanList.getResult().size()>0) {
							if (jiayuanList.getResult().size()>10) {
								jiayuanLists.addAll(jiayuanList.getResult());
								jiayuanLists.remove(jiayuanLists.size()-1);

							}else {
								jiayuanLists.addAll(jiayuanList.getResult());
							}
							initData();
							handler.sendEmptyMessage(0);
						} else if (jiayuanList.getErrcode().equals("000002")) {
							Base.showLoginDialog(ZhuTuoActivity_New.this);
						}else {
							handler.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(ZhuTuoActivity_New.this, getString(R.string.app_error).toString());
					}
				}


			});
		} else {
			handler.sendEmptyMessage(-1);
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}
	}
	/**
	 * Example: with nothing stored, newMaxId is "" and newMaxId1 is 0. If the first item's id is
	 * "57", then 57 > 0 and "57" is saved. A later load whose first id is "57" again saves
	 * nothing.
	 */
	private void initData(){
		if(newMaxId.length() == 0){  
			newMaxId1 = 0;
		}else{  
			newMaxId1 = Integer.parseInt(newMaxId);
		}  
		maxId = jiayuanLists.get(0).getId();
		if( Integer.parseInt(maxId)>newMaxId1){
			saveMaxId();
		}
		// Installs a fresh adapter over the same list instead of calling notifyDataSetChanged.
		// This also creates a new Player.
		adapter = new Adapter_TongZhi(this, jiayuanLists);
		jiayuan_listview.setAdapter(adapter);
	}
	private void saveMaxId(){
		SharedPreferences.Editor sp = getSharedPreferences("MaxId", MODE_PRIVATE).edit();
		sp.putString("maxId", maxId);
		sp.commit();
	}
	private void refresh() {
		// Resets paging so the next pull-up asks for page 2 after the reload.
		page = 2;
		getData();
	}
	/**
	 * Requests the page number in page and appends the results. The outcome is routed through the
	 * more handler rather than handler.
	 */
	private void more() {
		if (isNetworkConnected()) {
			String	url = UrlConfig.getZhuTuo(userId, userName, userPass, uuid, schoolid, classid, power,page,"");
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						ZhuTuoData jiayuanList = JSON.parseObject(response.toString(),
								ZhuTuoData.class);
						if (jiayuanList.getErrcode().equals("100000") && jiayuanList.getResult().size()>0) {
							if (jiayuanList.getResult().size()>10) {
								jiayuanLists.addAll(jiayuanList.getResult());
								jiayuanLists.remove(jiayuanLists.size()-1);
							}else {
								jiayuanLists.addAll(jiayuanList.getResult());
							}
							// page only advances on a non-empty success. An empty or error
							// response leaves it unchanged, so the next pull-up asks for the same
							// page again.
							page++;
							more.sendEmptyMessage(0);
						} else if (jiayuanList.getErrcode().equals("000002")) {
							Base.showLoginDialog(ZhuTuoActivity_New.this);
						}else {
							more.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						more.sendEmptyMessage(-1);
						Base.showToastS(ZhuTuoActivity_New.this, getString(R.string.app_error).toString());
					}
				}
			});
		} else {
			// No handler message is sent on this path, so the indicator is stopped directly here.
			jiayuan_listview.onRefreshComplete();
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}
	}
	
	/**
	 * Handles results of page-1 loads: 0 for success, -1 for no network, -2 for an empty or error
	 * response. Every branch ends the refresh indicator, and -1 also shows the network toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				jiayuan_listview.onRefreshComplete();
				Base.showToastS(ZhuTuoActivity_New.this, getString(R.string.net_error).toString());
			} else if (msg.what == 0) {
				jiayuan_listview.onRefreshComplete();

			}else if (msg.what == -2) {
				jiayuan_listview.onRefreshComplete();

			}else{
				jiayuan_listview.onRefreshComplete();
			}
		}
	};
	
	/**
	 * Handles results of load-more: 0 updates the rows and confirms, -1 shows a network toast, and
	 * any other code shows the no-more-data toast. Every branch ends the refresh indicator.
	 */
	private Handler more = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				jiayuan_listview.onRefreshComplete();
				Base.showToastS(ZhuTuoActivity_New.this, "网络连接失败，请检查网络！");
			} else if (msg.what == 0) {
				// More pages are appended to the list the adapter already holds, so notifying it
				// is enough here.
				adapter.notifyDataSetChanged();
				jiayuan_listview.onRefreshComplete();
				Base.showToastS(ZhuTuoActivity_New.this, "加载完成");

			} else {
				jiayuan_listview.onRefreshComplete();
				Base.showToastS(ZhuTuoActivity_New.this, "没有数据了");
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tongzhi_back:
			finish();
			break;
		case R.id.addisland:
			toAdd();
			break;
		case R.id.zhutuo_re:
			// Blank or whitespace-only text is rejected before anything is sent.
			if (zhutuo_re_text.getText().toString().trim().length()==0) {
				Base.showToastS(this, "内容不能为空");
			}else {
				content_re = zhutuo_re_text.getText().toString().trim();
				toSend();
			}
			break;
		// Handled like the add button, but no listener for this id is set in findViewById.
		case R.id.jiayuan_send:
			toAdd();
			break;
		default:
			break;
		}

	}
	private void toAdd(){
		Intent intent = new Intent(this,AddZhuTuoActivity.class);
		startActivity(intent);
	}
	/**
	 * Binds each ZhuTuoData.Result to an item_jiayuanlist_zhutuo row. It also reads the activity's
	 * power, options, player and zhutuo_re_layout.
	 */
	public class Adapter_TongZhi extends BaseAdapter {
		private LayoutInflater layout;
		private int i;
		private Context context;
		private List<ZhuTuoData.Result> jiayuanLists;
		private String id;
		private String title;
		private int size;
		public Adapter_TongZhi(Context context,
				List<ZhuTuoData.Result> jiayuanLists) {
			this.context = context;
			this.jiayuanLists = jiayuanLists;
			player = new Player();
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
			// A new row is inflated and its views are looked up once. Recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				holder = new viewHolder();
				layout = LayoutInflater.from(context);
				convertView = layout.inflate(R.layout.item_jiayuanlist_zhutuo,
						null);
				holder.jiayuanlist_title = (TextView) convertView
						.findViewById(R.id.jiayuanlist_title);
				holder.jiayuanlist_time = (TextView) convertView
						.findViewById(R.id.jiayuanlist_time);
				holder.jiayuanlist_all =(LinearLayout) convertView
						.findViewById(R.id.jiayuanlist_all);
				holder.island_retext = (TextView) convertView
						.findViewById(R.id.island_retext);
				holder.island_time = (TextView) convertView
						.findViewById(R.id.island_time);
				holder.userpic = (ImageView) convertView
						.findViewById(R.id.island_userpic);
				holder.island_relin = (LinearLayout)convertView.findViewById(R.id.island_relin);
				holder.island_yuyin = (TextView)convertView.findViewById(R.id.island_yuyin);
				holder.zhutuo_huifu = (ImageView)convertView.findViewById(R.id.zhutuo_huifu);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			holder.jiayuanlist_title.setText(jiayuanLists.get(position).getContent());
			holder.jiayuanlist_time
					.setText(jiayuanLists.get(position).getThistime());
			// The reply button is hidden for power "0". This is the reverse of the add button,
			// which only shows for "0".
			if (power.equals("0")) {
				holder.zhutuo_huifu.setVisibility(View.GONE);
			}else {
				holder.zhutuo_huifu.setVisibility(View.VISIBLE);
			}
			
			// Only the first element of getRezhutuo is displayed, with its text, time and avatar.
			// When the list is empty, the reply area is hidden.
			if (jiayuanLists.get(position).getRezhutuo().isEmpty()) {
				holder.island_relin.setVisibility(View.GONE);
			}else {
				holder.island_relin.setVisibility(View.VISIBLE);
				holder.island_retext.setText(jiayuanLists.get(position).getRezhutuo().get(0).getContent());
				holder.island_time.setText(jiayuanLists.get(position).getRezhutuo().get(0).getThistime());
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(jiayuanLists.get(position).getRezhutuo().get(0).getRlogo(),
						holder.userpic, options, animateFirstListener);
			}	
			
			
			// The voice label shows only when getFiles is non-empty.
			if (jiayuanLists.get(position).getFiles().length()>0) {
				holder.island_yuyin.setVisibility(View.VISIBLE);
			}else {
				holder.island_yuyin.setVisibility(View.GONE);

			}
			// Toggles the shared player. If anything is playing, a tap pauses it, even when the
			// tap is on a different row. Otherwise the tap plays this row's file url.
			holder.island_yuyin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = jiayuanLists.get(position).getFiles();
					if (player.isplay()) {
						player.pause();
					} else {
						player.playUrl(url);
					}
					
				}
			});
			// Remembers which entry is being answered and reveals the reply box. The reply is sent
			// later by the zhutuo_re click.
			holder.zhutuo_huifu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					zhutuo_id= jiayuanLists.get(position).getId();
					zhutuo_re_layout.setVisibility(View.VISIBLE);
				}
			});
			return convertView;
		}
		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case AlertDialog.BUTTON_POSITIVE:
					Remove(title, id);
					break;
				case AlertDialog.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				}
			}
		};
		private void showDialog(String title){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("是否删除")
			.setMessage(title)
			.setPositiveButton("是",listener)
			.setNegativeButton("稍后",listener)
			.show();
		}

		public class viewHolder {
			private TextView jiayuanlist_title;
			private TextView jiayuanlist_time;
			private TextView island_retext;
			private TextView island_time;
			private TextView island_yuyin;
			private ImageView userpic;
			private LinearLayout jiayuanlist_all;
			private LinearLayout island_relin;
			private ImageView zhutuo_huifu;
		}

	}
	
	/**
	 * Sends a delete request for the given id. On errcode "100000" it shows a success toast and
	 * reloads page 1 through getData. Any other errcode only shows a failure toast.
	 */
	public void Remove(String title, final String id) {
		showProgressDialog(this,
				getResources().getString(R.string.loading));
		String url = UrlConfig.deleteZhuTuo(userId, userName, userPass, uuid, schoolid, classid, power, id);
		HttpUtil.get(url, new HanlderAsync() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					BaseBean base = JSON.parseObject(response.toString(), BaseBean.class);
					if (base.getErrcode().equals("100000")) {
						Base.showToastS(ZhuTuoActivity_New.this, "删除成功");
						getData();
					} else {
						Base.showToastS(ZhuTuoActivity_New.this, "删除失败，请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Base.showToastS(ZhuTuoActivity_New.this, getString(R.string.app_error).toString());
				}
			}
		});
	}
	
	
	/**
	 * Posts content_re as a reply to zhutuo_id. On success it clears the input, hides the reply
	 * box and reloads page 1 so the new reply appears as the row's first reply.
	 */
	private void toSend() {
		showProgressDialog(this,
				getResources().getString(R.string.loading));
		String	url = UrlConfig.addReZhuTuo(userId, userName, userPass, uuid, schoolid, classid, power, zhutuo_id, content_re);
		HttpUtil.get(url, new HanlderAsync() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					BaseBean base = JSON.parseObject(response.toString(), BaseBean.class);
					if (base.getErrcode().equals("100000")) {
						Base.showToastS(ZhuTuoActivity_New.this, "发布成功");
						zhutuo_re_text.setText("");
						zhutuo_re_layout.setVisibility(View.GONE);
						getData();
					} else {
						Base.showToastS(ZhuTuoActivity_New.this, "发布失败，请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Base.showToastS(ZhuTuoActivity_New.this, getString(R.string.app_error).toString());
				}
			}
		});

	}
}
