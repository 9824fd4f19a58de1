/*
 * Shows a pull-to-refresh list of homework entries fetched from the server, using login values
 * stored in the "user" preferences as request parameters. onCreate loads those values and the
 * stored max id, binds the adapter to the shared list jiayuanLists, then fetches page 1. Pulling
 * down reloads page 1 into a cleared list, and pulling up appends the page held in page and
 * advances it. Each network callback posts a code to handler or more, which stop the refresh
 * animation and show toasts. The adapter draws each row, and for the user's own entries it offers
 * a long-press delete that calls Remove, which reloads page 1 on success.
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
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.bean.ZuoYeData;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 作业列表页面
 */
public class ZuoYeActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView jiayuan_listview; // 总列表
	/**
	 * Both adapters created in this class wrap this same list object, so clear/addAll/remove on it
	 * change what the list view shows once the adapter is notified or replaced.
	 */
	private List<ZuoYeData.result> jiayuanLists; // 作业列表(总)
	/**
	 * Starts at 2 because page 1 is loaded by getFirstData and getData; the first pull-up asks for
	 * page 2, then 3, and so on.
	 */
	private int page = 2;
	private Adapter_TongZhi adapter; // 适配器
	//顶部title
	private TextView jiayuan_title ;
	private TextView addisland ;
	// 图片加载的显示配置
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Read from the "MaxId" preferences only in onCreate, and sent with every list request;
	 * saveMaxId updates the stored value but not this field.
	 */
	private String newMaxId; // 刚刚打开客户端时的MaxId
	private String maxId; // 传回来的作业列表第一条ID
	/**
	 * Numeric form of newMaxId used for the comparison in initData, 0 when nothing was stored.
	 */
	private int newMaxId1;
	//存用户信息
	private String userId;
	private String userName;
	private String userPass;
	private String power;
	private String classid;
	private String schoolid;
	private String uuid ;
	//顶部界面
	private ImageView tongzhi_back;
	/**
	 * 刷新
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every code stops the pull-down indicator; only -1 (no network) adds a toast, while 0
			// (loaded) and -2 (empty result or other error code) close silently.
			if (msg.what == -1) {
				jiayuan_listview.onRefreshComplete();
				Base.showToastS(ZuoYeActivity.this, getString(R.string.net_error).toString());
			} else if (msg.what == 0) {
				jiayuan_listview.onRefreshComplete();
			} else if (msg.what == -2) {
				jiayuan_listview.onRefreshComplete();
			}else{
				jiayuan_listview.onRefreshComplete();
			}
		};
	};

	/**
	 * 加载更多
	 */
	private Handler more = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// -1 comes from a parse or other exception in more(), 0 from a non-empty page, and
			// anything else (-2) from an empty page or unknown error code.
			if (msg.what == -1) {
				jiayuan_listview.onRefreshComplete();
				Base.showToastS(ZuoYeActivity.this, "网络连接失败，请检查网络！");
			} else if (msg.what == 0) {
				// more() appends to the shared list in place without replacing the adapter, so the
				// adapter must be told the data changed.
				adapter.notifyDataSetChanged();
				jiayuan_listview.onRefreshComplete();
				Base.showToastS(ZuoYeActivity.this, "加载完成");
			} else {
				jiayuan_listview.onRefreshComplete();
				Base.showToastS(ZuoYeActivity.this, "没有数据了");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zuo_ye);
		// 图片显示配置，把图片缓存到内存和磁盘中
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading2x)
				.showImageForEmptyUri(R.drawable.loading2x).showImageOnFail(R.drawable.loading2x).cacheInMemory(true)
				.cacheOnDisc(true).build();

		//初始化变量
		jiayuanLists = new ArrayList<ZuoYeData.result>();
		// Must run before findViewById, which reads power to decide whether the add button is
		// shown.
		getUserInfo();
		findViewById();
		adapter = new Adapter_TongZhi(this, jiayuanLists);
		jiayuan_listview.setAdapter(adapter);
		// Must run before getFirstData, whose URL and whose initData step both use newMaxId.
		getMaxId();
		getFirstData();
	}

	private void findViewById() {
		jiayuan_listview = (PullToRefreshListView) findViewById(R.id.jiayuan_listview);
		tongzhi_back = (ImageView) findViewById(R.id.tongzhi_back);
		tongzhi_back.setOnClickListener(this);
		jiayuan_title = (TextView) findViewById(R.id.jiayuan_title);
		jiayuan_title.setText("作业");
		addisland = (TextView) findViewById(R.id.addisland);
		//power为1或2时可添加作业
		if (power.equals("1") || power.equals("2")) {
			addisland.setVisibility(View.VISIBLE);
			addisland.setOnClickListener(this);
		}
		// The (false, true) proxy targets the pull-up footer only, so these labels apply to
		// loading more, not to pull-down refresh.
		jiayuan_listview.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		jiayuan_listview.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
		// OnRefreshListener2 reports the two directions separately: pull-up loads the next page,
		// pull-down reloads the first.
		jiayuan_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				more();
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}
		});
	}
	/**
	 * 得到MaxId
	 */
	private void getMaxId() {
		SharedPreferences sp = getSharedPreferences("MaxId", MODE_PRIVATE);
		// Empty string when no id has been saved yet; initData treats that as 0.
		newMaxId = sp.getString("maxId", "");
	}

	/**
	 * 得到用户信息
	 */
	private void getUserInfo() {
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power=sp.getString("power", "0");
		classid=sp.getString("class_id", "0");
		schoolid=sp.getString("school_id", "0");
		uuid=sp.getString("uuid", "0");
	}

	/**
	 * 获取更新记录的数据
	 */
	private void getData() {
		if (isNetworkConnected()) {
			// Same page-1 request as getFirstData, but it replaces the list contents and has no
			// progress dialog, since it serves pull-down and post-delete reloads.
			String url = UrlConfig.getZuoYe(userId, userName, userPass, uuid, schoolid, classid, power, newMaxId, 1, "");
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						ZuoYeData jiayuanList = JSON.parseObject(response.toString(), ZuoYeData.class);
						if (jiayuanList.getErrcode().equals("100000")&&jiayuanList.getResult().size()>0) {
							// A result longer than 10 has its last entry dropped after being
							// added, e.g. 11 results leave 10 rows; 10 or fewer are kept as they
							// are.
							if (jiayuanList.getResult().size() > 10) {
								jiayuanLists.clear();
								jiayuanLists.addAll(jiayuanList.getResult());
								jiayuanLists.remove(jiayuanLists.size() - 1);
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
							// Error code 000002 means the login is no longer accepted and the user
							// is asked to log in again.
							Base.showLoginDialog(ZuoYeActivity.this);// 提示重新登录
						} else {
							handler.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Also catches a NumberFormatException from initData when an id is not
						// numeric.
						Base.showToastS(ZuoYeActivity.this, getString(R.string.app_error).toString());
					}
				}

			});
		} else {
			handler.sendEmptyMessage(-1);
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}
	}

	/**
	 * 获取第一页数据
	 */
	private void getFirstData() {
		if (isNetworkConnected()) {
			showProgressDialog(this,getResources().getString(R.string.loading)); // 显示数据等待栏
			String url = UrlConfig.getZuoYe(userId, userName, userPass, uuid, schoolid, classid, power, newMaxId, 1, "");
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						ZuoYeData jiayuanList = JSON.parseObject(response.toString(), ZuoYeData.class);
						if (jiayuanList.getErrcode().equals("100000")&&jiayuanList.getResult().size()>0) {
							if (jiayuanList.getResult().size() > 10) {
								// No clear is needed here because the list was just created empty
								// in onCreate.
								jiayuanLists.addAll(jiayuanList.getResult());
								jiayuanLists.remove(jiayuanLists.size() - 1);
							} else {
								jiayuanLists.addAll(jiayuanList.getResult());
							}
							initData();
							handler.sendEmptyMessage(0);
						} else if (jiayuanList.getErrcode().equals("000002")) {
							Base.showLoginDialog(ZuoYeActivity.this);// 提示重新登录
						} else {
							handler.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(ZuoYeActivity.this, getString(R.string.app_error).toString());
					}
				}

			});
		} else {
			handler.sendEmptyMessage(-1);
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}
	}

	/**
	 * Callers invoke this only after adding at least one entry, so get(0) has an element. The
	 * first entry's id is compared with the stored one: stored "40" and first id "42" give 42 >
	 * 40, so "42" is saved; an equal or smaller id saves nothing. A new adapter over the same list
	 * is then set, which also redraws the rows.
	 */
	private void initData() {
		// 本地保存的MaxId为空时按0处理
		if (newMaxId.length() == 0) {
			newMaxId1 = 0;
		} else {
			newMaxId1 = Integer.parseInt(newMaxId);
		}
		maxId = jiayuanLists.get(0).getId();
		// 新数据第一条id大于本地值时，将新的id存储到轻量型数据库中供下次更新使用
		if (Integer.parseInt(maxId) > newMaxId1) {
			saveMaxId();
		}
		adapter = new Adapter_TongZhi(ZuoYeActivity.this, jiayuanLists);
		jiayuan_listview.setAdapter(adapter);
	}

	/**
	 * 更改MaxId
	 */
	private void saveMaxId() {
		SharedPreferences.Editor sp = getSharedPreferences("MaxId", MODE_PRIVATE).edit();
		sp.putString("maxId", maxId);
		// commit writes the preference synchronously before returning.
		sp.commit();
	}

	/**
	 * 下拉重新加载
	 */
	private void refresh() {
		// Resets paging so the next pull-up after a reload asks for page 2 again rather than
		// continuing from the old position.
		page = 2; // 一定要让他等于2
		getData();
	}
	/**
	 * Requests the page held in page and appends it to the shared list; the progress dialog is not
	 * used because the pull-up footer already shows loading.
	 */
	private void more() {
		if (isNetworkConnected()) {
			String url = UrlConfig.getZuoYe(userId, userName, userPass, uuid, schoolid, classid, power, newMaxId, page, "");
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						ZuoYeData jiayuanList = JSON.parseObject(response.toString(), ZuoYeData.class);
						if (jiayuanList.getErrcode().equals("100000")&&jiayuanList.getResult().size()>0) {
							// 超过10条时去掉最后一条
							if (jiayuanList.getResult().size() > 10) {
								jiayuanLists.addAll(jiayuanList.getResult());
								jiayuanLists.remove(jiayuanLists.size() - 1);
							} else {
								jiayuanLists.addAll(jiayuanList.getResult());
							}
							// page only advances after a non-empty success, so an empty or failed
							// pull-up requests the same page next time.
							page = page+1;
							more.sendEmptyMessage(0);
						} else if (jiayuanList.getErrcode().equals("000002")) {
							Base.showLoginDialog(ZuoYeActivity.this);// 提示重新登录
						} else {
							more.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Goes to the more handler as -1, which stops the footer and adds a
						// network toast on top of the app error toast below.
						more.sendEmptyMessage(-1);
						Base.showToastS(ZuoYeActivity.this, getString(R.string.app_error).toString());
					}
				}

			});
		} else {
			// With no network the footer is stopped directly instead of through the more handler.
			jiayuan_listview.onRefreshComplete();
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}

	}

	//处理点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tongzhi_back:
			finish();
			break;
		// Opens the add screen with type "zuoye"; toAdd opens the same screen without that extra.
		case R.id.addisland:
			//增加作业
			Intent intent = new Intent(this, AddTongZhiActivity.class);
			intent.putExtra("type", "zuoye");
			startActivity(intent);
			break;
		case R.id.jiayuan_send:
			toAdd();
			break;
		default:
			break;
		}
	}

	/**
	 * 添加通知
	 */
	private void toAdd() {
		Intent intent = new Intent(this, AddTongZhiActivity.class);
		startActivity(intent);
	}

	/**
	 * 列表展示适配器
	 */
	public class Adapter_TongZhi extends BaseAdapter {
		/**
		 * getItem returns null and getItemId 0, so rows are read from jiayuanLists by position
		 * rather than through those methods.
		 */
		private Context context; // 当前执行的Activity
		private LayoutInflater layout; // Item的Layout转换工具
		private List<ZuoYeData.result> jiayuanLists; // 总列表
		private int i;
		private int size;
		/**
		 * id and title are written by the row's long-press handler and read by the dialog
		 * listener; one pair per adapter, so the last long-pressed row is the one deleted.
		 */
		private String id;
		private String title;
		public Adapter_TongZhi(Context context, List<ZuoYeData.result> jiayuanLists) {
			this.context = context;
			this.jiayuanLists = jiayuanLists;
		}

		@Override
		public int getCount() {
			// 返回List<T> 的长度,也就是条目数量
			return jiayuanLists.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// ViewHolder模式修饰的界面展示
			viewHolder holder;
			// Rows are recycled: a new view is inflated and its children cached in a viewHolder
			// only when there is no view to reuse.
			if (convertView == null) {
				holder = new viewHolder();
				layout = LayoutInflater.from(context);
				convertView = layout.inflate(R.layout.item_jiayuanlist_zuoye, null);
				holder.jiayuanlist_title = (TextView) convertView.findViewById(R.id.jiayuanlist_title);
				holder.jiayuanlist_time = (TextView) convertView.findViewById(R.id.jiayuanlist_time);
				holder.jiayuanlist_imgall = (LinearLayout) convertView.findViewById(R.id.jiayuanlist_imgall);
				holder.jiayuanlist_img1 = (ImageView) convertView.findViewById(R.id.jiayuanlist_img1);
				holder.jiayuanlist_img2 = (ImageView) convertView.findViewById(R.id.jiayuanlist_img2);
				holder.jiayuanlist_img3 = (ImageView) convertView.findViewById(R.id.jiayuanlist_img3);
				holder.jiayuanlist_all = (LinearLayout) convertView.findViewById(R.id.jiayuanlist_all);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			// Called each time a row is bound, before any displayImage call in this method.
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			holder.jiayuanlist_title.setText(jiayuanLists.get(position).getTitle());
			holder.jiayuanlist_time.setText(jiayuanLists.get(position).getThistime());
			if(jiayuanLists.get(position).getFiles()!=null){
				holder.jiayuanlist_imgall.setVisibility(View.VISIBLE);
				// The regex [|] matches a literal pipe, so "a.jpg|b.jpg" gives two URLs and shows
				// the first two image views; four or more URLs still show only the first three. An
				// empty files string splits into one empty URL, which displays the stub image set
				// in options.
				String[] img=jiayuanLists.get(position).getFiles().split("[|]");
				if(img.length==1){
					holder.jiayuanlist_img1.setVisibility(View.VISIBLE);
					holder.jiayuanlist_img2.setVisibility(View.GONE);
					holder.jiayuanlist_img3.setVisibility(View.GONE);
					imageLoader.displayImage(img[0], holder.jiayuanlist_img1,options, animateFirstListener);
				}else if(img.length==2){
					holder.jiayuanlist_img1.setVisibility(View.VISIBLE);
					holder.jiayuanlist_img2.setVisibility(View.VISIBLE);
					holder.jiayuanlist_img3.setVisibility(View.GONE);
					imageLoader.displayImage(img[0], holder.jiayuanlist_img1,options, animateFirstListener);
					imageLoader.displayImage(img[1], holder.jiayuanlist_img2,options, animateFirstListener);
				}else if(img.length>=3){
					holder.jiayuanlist_img1.setVisibility(View.VISIBLE);
					holder.jiayuanlist_img2.setVisibility(View.VISIBLE);
					holder.jiayuanlist_img3.setVisibility(View.VISIBLE);
					imageLoader.displayImage(img[0], holder.jiayuanlist_img1,options, animateFirstListener);
					imageLoader.displayImage(img[1], holder.jiayuanlist_img2,options, animateFirstListener);
					imageLoader.displayImage(img[2], holder.jiayuanlist_img3,options, animateFirstListener);
				}
			}else{
				//有可能下拉刷新重用convertView显示图片，因此要重新设置不显示
				holder.jiayuanlist_imgall.setVisibility(View.GONE);
			}
			//如果是作者本人，长按显示删除选项
			if(jiayuanLists.get(position).getTfrom().equals(userName)){
				// Set or cleared on every bind, because a recycled row would otherwise keep a
				// delete handler from another user's entry.
				holder.jiayuanlist_all.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View arg0) {
						// 记录要删除的项
						title = jiayuanLists.get(position).getTitle();
						id = jiayuanLists.get(position).getId();
						showDialog(title);
						return true;
					}
				});
			}else{
				holder.jiayuanlist_all.setOnLongClickListener(null);
			}
			// power is read once in onCreate, so every row gets the same choice; a power of "0"
			// makes rows open the detail screen.
			if(power.equals("0")){
				holder.jiayuanlist_all.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						//传过去相应的值
						Intent intent=new Intent(context,ZuoYeDetailActivity.class);
						intent.putExtra("title", jiayuanLists.get(position).getTitle());
						intent.putExtra("content", jiayuanLists.get(position).getContent());
						intent.putExtra("time", jiayuanLists.get(position).getThistime());
						intent.putExtra("pic", jiayuanLists.get(position).getFiles());
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
		/**
		 * Both buttons share one listener, which tells them apart by the which argument.
		 */
		private void showDialog(String title) {
			new AlertDialog.Builder(context).setTitle("是否删除").setMessage(title)
					.setPositiveButton("是", listener).setNegativeButton("稍后", listener).show();
		}

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// 确认删除
				case AlertDialog.BUTTON_POSITIVE:
					// The delete request is built from id only; title is shown in the dialog
					// message.
					Remove(title, id);
					break;
				// 取消显示
				case AlertDialog.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		public class viewHolder {
			// 标题
			private TextView jiayuanlist_title;
			// 时间
			private TextView jiayuanlist_time;
			//图片
			private LinearLayout jiayuanlist_imgall;
			private ImageView jiayuanlist_img1;
			private ImageView jiayuanlist_img2;
			private ImageView jiayuanlist_img3;
			//总体布局
			private LinearLayout jiayuanlist_all;
		}
	}
	/**
	 * 删除一条选项
	 * @param title
	 * @param id
	 */
	public void Remove(String title, String id) {
		// 显示数据等待栏
		showProgressDialog(this,getResources().getString(R.string.loading)); 
		// A success code shows a toast and reloads page 1 through refresh, which also resets page
		// to 2; any other code only shows a failure toast.
		String url = UrlConfig.deleteZuoYe(userId, userName, userPass, uuid, schoolid, classid, power, id);
		HttpUtil.get(url, new HanlderAsync() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					BaseBean base = JSON.parseObject(response.toString(), BaseBean.class);
					if (base.getErrcode().equals("100000")) {
						Base.showToastS(ZuoYeActivity.this, "删除成功");
						refresh();
					} else {
						Base.showToastS(ZuoYeActivity.this, "删除失败，请重试");
						
					}
				} catch (Exception e) {
					e.printStackTrace();
					Base.showToastS(ZuoYeActivity.this, getString(R.string.app_error).toString());
				}
			}

		});
	}
}
