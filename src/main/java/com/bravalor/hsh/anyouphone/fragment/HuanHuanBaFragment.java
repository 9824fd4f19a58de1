/*
 * Shows a server-backed list of posts that the user can page through, reload, delete from and
 * reply to. onCreateView reads the user's credentials from the "user" SharedPreferences once, and
 * every request URL is built from them through UrlConfig. Each JSON reply is parsed with fastjson
 * and checked against errcode "100000" for the success path, while "000002" opens the login
 * dialog. The fragment and the adapter hold the same list instance, so network callbacks change it
 * in place and then either rebind a new adapter or notify the current one. Two Handlers stop the
 * pull-to-refresh indicator and show toasts: one handles page-one loads and the other handles
 * next-page loads.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravalor.hsh.anyouphone.HuanHuanBaDetailActivity;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.HuanHuanBaData;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;
import com.bravalor.hsh.anyouphone.utils.DialogUtil;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HuanHuanBaFragment extends BaseFragment implements View.OnClickListener {

	private Context context;
	/**
	 * Next page number that more() requests. Page 1 comes from getFirstData or getData, so this
	 * starts at 2, refresh() resets it to 2, and it only grows after a non-empty page is appended.
	 */
	private int page = 2;
	/**
	 * Created in onCreateView and handed by reference to every adapter built in initData, so
	 * changes made here are what the list view shows.
	 */
	private List<HuanHuanBaData.Result> list;
	// 用户id
	private String userId;
	// 用户名
	private String userName;
	// 密码
	private String userPass;
	// 班级id
	private String classid;
	// 幼儿园id
	private String schoolid;
	// 身份
	private String power;
	// 上拉加载列表
	private PullToRefreshListView huanhuanba_listview_new;
	/**
	 * Replaced by a fresh instance each time initData runs after page one loads.
	 */
	private Adapter_HuanHuanBa adapter;
	private String uuid;
	private TextView zhutuo_re;
	/**
	 * Trimmed reply text that onClick stores just before toSend reads it.
	 */
	private String content_re;
	private String zhutuo_id;
	private EditText zhutuo_re_text;
	private LinearLayout zhutuo_re_layout;
	public HuanHuanBaFragment() {

	}

	/**
	 * Only this constructor sets context, and onCreateView needs it already set because
	 * getUserInfo, the toasts and the adapter all read it.
	 */
	public HuanHuanBaFragment(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_huanhuanba_new, container,
				false);
		list = new ArrayList<HuanHuanBaData.Result>();
		zhutuo_re_layout= (LinearLayout) v.findViewById(R.id.zhutuo_re_layout);
		zhutuo_re_text= (EditText) v.findViewById(R.id.zhutuo_re_text);
		zhutuo_re= (TextView) v.findViewById(R.id.zhutuo_re);
		huanhuanba_listview_new = (PullToRefreshListView) v
				.findViewById(R.id.huanhuanba_listview_new);
		// The flags (false, true) pick only the pull-from-end loading layout, so these labels
		// apply to the pull-up footer and not to the pull-down header.
		huanhuanba_listview_new
				.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载更多");
		huanhuanba_listview_new
				.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开以加载");
		// Order matters here. Credentials must be loaded before any URL is built, and initData
		// binds an adapter over the still-empty list before the first response arrives.
		getUserInfo();
		initData();
		getFirstData();

		// OnRefreshListener2 separates the two gestures: pulling up appends the next page and
		// pulling down reloads page one.
		huanhuanba_listview_new.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
		return v;
	}

	//发送回复
	private void toSend(){
		showProgressDialog(context, getResources().getString(R.string.loading));
		// Sends the reply text in content_re together with zhutuo_id. On success it clears the
		// input, hides the reply panel and reloads page one.
		String url= UrlConfig.addReHuanBa(userId,
				userName, userPass, uuid, schoolid, classid, power, zhutuo_id,"",content_re);
		HttpUtil.get(url, new HanlderAsync(){
			@Override
			public void onSuccess(JSONObject json) {
				try {
					BaseBean base = JSON.parseObject(json.toString(),BaseBean.class);
					if(base.getErrcode().equals("100000")){
						Base.showToastS(context, "发布成功");
						zhutuo_re_text.setText("");
						zhutuo_re_layout.setVisibility(View.GONE);
						//发布完成后，刷新列表
						refresh();
					}else{
						Base.showToastS(context, "发布失败，请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Base.showToastS(context, context
							.getString(R.string.app_error).toString());
				}



			}
		});

	}

	//加载更多
	private void more() {
		if (isNetworkConnected()) {
			//page为请求的页码
			String url = UrlConfig.getHuanBa(userId, userName, userPass, uuid,
					schoolid, classid, power, page,"","");
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject json) {
					try {
						HuanHuanBaData data = JSON.parseObject(
								json.toString(), HuanHuanBaData.class);
						if (data.getErrcode().equals("100000")) {
							// More than 10 results means every result is appended and then the
							// list's last entry is dropped. For example, 11 results grow the list
							// by 11 and then shrink it by 1, a net gain of 10. With 10 or fewer
							// results, all of them are kept.
							if(data.getResult().size()>0) {
								if(data.getResult().size()>10){
									list.addAll(data.getResult());
									list.remove(list.size()-1);
								}else {
									list.addAll(data.getResult());
								}
								// Advanced only here, so an empty page or an error leaves page
								// unchanged and the next pull-up asks for the same page again.
								page++;
								// Message 0 makes the more handler call notifyDataSetChanged,
								// which the in-place addAll needs before the rows appear.
								more.sendEmptyMessage(0);
							}else {
								//已经没有数据，则停止刷新,并提示
								more.sendEmptyMessage(-2);
							}
						} else if (data.getErrcode().equals("000002")) {
							Base.showLoginDialog(context);
						} else {
							more.sendEmptyMessage(-2);
						}

					} catch (Exception e) {
						e.printStackTrace();
						more.sendEmptyMessage(-1);
						Base.showToastS(context, getString(R.string.app_error)
								.toString());
					}

				}
			});
		} else {
			// No request is sent when offline, so the indicator is stopped here directly.
			huanhuanba_listview_new.onRefreshComplete();
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}
	}

	/**
	 * 下拉更新
	 */
	private void refresh() {
		// getData reloads page 1, so resetting to 2 makes the next pull-up continue right after
		// it.
		page = 2;
		getData();

	}

	// 获取用户信息
	private void getUserInfo() {
		// Any key that is missing reads as "0".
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

	// 获取数据
	private void getFirstData() {
		if (isNetworkConnected()) {
			// The list is cleared before the request, unlike getData, which keeps the old rows
			// until a non-empty reply arrives.
			list.clear();
			showProgressDialog(context, getResources().getString(R.string.loading));
			String url = UrlConfig.getHuanBa(userId, userName, userPass, uuid,
					schoolid, classid, power, 1,"","");

			HttpUtil.get(url, new HanlderAsync() {

				@Override
				public void onSuccess(JSONObject json) {
					try {
						HuanHuanBaData data = JSON.parseObject(
								json.toString(), HuanHuanBaData.class);
						if (data.getErrcode().equals("100000")) {
							if(data.getResult().size()>0) {
								if(data.getResult().size()>10){
									list.addAll(data.getResult());
									list.remove(list.size()-1);
								}else {
									list.addAll(data.getResult());
								}
								// Rebuilding the adapter over the same list redraws the rows
								// without a separate notifyDataSetChanged.
								initData();
								handler.sendEmptyMessage(0);
							}else {
								//已经没有数据，则停止刷新,并提示
								handler.sendEmptyMessage(-2);
							}
						} else if (data.getErrcode().equals("000002")) {
							Base.showLoginDialog(context);// 提示重新登录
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
			Base.showToastS(context, getResources()
					.getString(R.string.net_error));
		}

	}

	// 下拉刷新时重新获取第一页
	private void getData() {
		if (isNetworkConnected()) {
			String url = UrlConfig.getHuanBa(userId, userName, userPass, uuid,
					schoolid, classid, power, 1,"","");

			HttpUtil.get(url, new HanlderAsync() {

				@Override
				public void onSuccess(JSONObject json) {
					try {
						HuanHuanBaData data = JSON.parseObject(
								json.toString(), HuanHuanBaData.class);
						if (data.getErrcode().equals("100000")) {
							if(data.getResult().size()>0) {
								if(data.getResult().size()>10){
									list.clear();
									list.addAll(data.getResult());
									list.remove(list.size()-1);
								}else {
									list.clear();
									list.addAll(data.getResult());
								}
								initData();
								handler.sendEmptyMessage(0);
							}else {
								//已经没有数据，则清空列表、停止刷新,并提示
								list.clear();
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
			Base.showToastS(context, getResources()
					.getString(R.string.net_error));
		}

	}

	/**
	 * Handles page-one results. Message 0 means loaded, -1 means no network and -2 means empty or
	 * an error code; every message stops the pull indicator.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				huanhuanba_listview_new.onRefreshComplete();
				Base.showToastS(
						context,
						getString(R.string.net_error)
								.toString());
			} else if (msg.what == 0) {
				huanhuanba_listview_new.onRefreshComplete();
			} else if (msg.what == -2) {
				huanhuanba_listview_new.onRefreshComplete();
				Base.showToastS(
						context,
						"暂时没有数据");
			} else {
				huanhuanba_listview_new.onRefreshComplete();
			}
		};
	};



	/**
	 * Handles next-page results. Message 0 notifies the adapter and reports the load as finished,
	 * -1 reports a network failure, and any other value reports that no more data exists.
	 */
	private Handler more = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				huanhuanba_listview_new.onRefreshComplete();
				Base.showToastS(
						context,
						"网络连接失败，请检查网络！");
			} else if (msg.what == 0) {
				adapter.notifyDataSetChanged();
				huanhuanba_listview_new.onRefreshComplete();
				Base.showToastS(
						context,
						"加载完成");
			}  else {
				huanhuanba_listview_new.onRefreshComplete();
				Base.showToastS(
						context,
						"没有数据了");
			}
		};
	};
	// 设置显示数据
	private void initData() {
		// Creates a new adapter each call, holding the same list reference as the fragment.
		adapter = new Adapter_HuanHuanBa(context, list);
		huanhuanba_listview_new.setAdapter(adapter);
	}

	// 适配器
	public class Adapter_HuanHuanBa extends BaseAdapter {
		private LayoutInflater layout;
		private List<HuanHuanBaData.Result> list;
		private Context context;
		DisplayImageOptions options;

		public Adapter_HuanHuanBa(Context context, List<HuanHuanBaData.Result> list) {
			this.list = list;
			this.context = context;
			//图像加载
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
			return list.size();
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

			// Child views are looked up only when a new row is inflated. Recycled rows reuse the
			// holder stored with setTag.
			viewHolder vh = null;
			if (convertView == null) {
				vh = new viewHolder();
				layout = LayoutInflater.from(context);

				convertView = layout.inflate(R.layout.adapter_huanhuanba, null);
				// 时间
				vh.adapter_huanhuanba_new_time = (TextView) convertView
						.findViewById(R.id.adapter_huanhuanba_new_time);
				//用户名
				vh.adapter_huanhuanba_new_username = (TextView) convertView
						.findViewById(R.id.adapter_huanhuanba_new_username);
				//用户头像
				vh.huanhuanba_userpic_new = (ImageView) convertView
						.findViewById(R.id.huanhuanba_userpic_new);
				//内容
				vh.adapter_huanhuanba_new_title = (TextView) convertView
						.findViewById(R.id.adapter_huanhuanba_new_title);
				//内容图片
				vh.huanhuanbaadapter_img1 = (ImageView) convertView
						.findViewById(R.id.huanhuanbaadapter_img1);
				vh.huanhuanbaadapter_img2 = (ImageView) convertView
						.findViewById(R.id.huanhuanbaadapter_img2);
				vh.huanhuanba_img = (LinearLayout) convertView
						.findViewById(R.id.huanhuanba_img);

				vh.huangba_adapter_new_all = (LinearLayout)convertView.findViewById(R.id.huanhuangba_adapter_new_all);

				// 评论数、点赞数、浏览数
				vh.huanhuanba_comment = (TextView) convertView
						.findViewById(R.id.huanhuanba_comment);
				vh.huanhuanba_zan = (TextView) convertView
						.findViewById(R.id.huanhuanba_zan);
				vh.huanhuanba_scan = (TextView) convertView
						.findViewById(R.id.huanhuanba_scan);

				convertView.setTag(vh);
			} else {
				vh = (viewHolder) convertView.getTag();
			}
			vh.adapter_huanhuanba_new_time.setText(list.get(position).getThistime());
			vh.adapter_huanhuanba_new_username.setText(list.get(position)
					.getUser_name());
			vh.adapter_huanhuanba_new_title.setText(list.get(position).getContent());
			vh.huanhuanba_comment.setText(list.get(position).getCou());
			vh.huanhuanba_zan.setText(list.get(position).getPraise());
			vh.huanhuanba_scan.setText(list.get(position).getView_count());
			//加载图片
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			if(list.get(position).getPic_url()!=null){
				// Visibility is set explicitly on every bind because a recycled row may still
				// carry the state of the row it showed before.
				vh.huanhuanba_img.setVisibility(View.VISIBLE);
				// 加载多张图片
				String[] img = list.get(position).getPic_url().split("[|]");
				if(img.length==1){
					vh.huanhuanbaadapter_img1.setVisibility(View.VISIBLE);
					vh.huanhuanbaadapter_img2.setVisibility(View.GONE);
					imageLoader.displayImage(img[0],vh.huanhuanbaadapter_img1,options, animateFirstListener);//加载图片
				}else if(img.length==2){
					vh.huanhuanbaadapter_img1.setVisibility(View.VISIBLE);
					vh.huanhuanbaadapter_img2.setVisibility(View.VISIBLE);
					imageLoader.displayImage(img[0],vh.huanhuanbaadapter_img1,options, animateFirstListener);//加载图片
					imageLoader.displayImage(img[1],vh.huanhuanbaadapter_img2,options, animateFirstListener);//加载图片
				}else if(img.length==3){
					vh.huanhuanbaadapter_img1.setVisibility(View.VISIBLE);
					vh.huanhuanbaadapter_img2.setVisibility(View.VISIBLE);
					imageLoader.displayImage(img[0],vh.huanhuanbaadapter_img1,options, animateFirstListener);//加载图片
					imageLoader.displayImage(img[1],vh.huanhuanbaadapter_img2,options, animateFirstListener);//加载图片
				}else {
					vh.huanhuanbaadapter_img1.setVisibility(View.VISIBLE);
					vh.huanhuanbaadapter_img2.setVisibility(View.GONE);
					imageLoader.displayImage(list.get(position).getPic_url(),vh.huanhuanbaadapter_img1,options, animateFirstListener);//加载图片

				}
			}else {
				// A null pic_url hides the whole image container.
				vh.huanhuanba_img.setVisibility(View.GONE);
			}
			// 加载头像
			imageLoader.displayImage(list.get(position).getLogo(), vh.huanhuanba_userpic_new, options, animateFirstListener);

			// 长按询问后删除
			vh.huangba_adapter_new_all.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					DialogUtil.showQuestionDialog(context, "是否删除", list.get(position).getContent(), "是", "稍后",
							new DialogUtil.OnClickYesListener() {
								@Override
								public void onClickYes(String content) {
									Dele(list.get(position).getId());
								}
							}, new DialogUtil.OnClickNoListener() {
								@Override
								public void onClickNo() {
								}
							});
					return true;
				}
			});
			//点击查看详情
			vh.huangba_adapter_new_all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The row's fields are passed as extras under these keys, and the detail
					// screen is opened from this fragment.
					Intent i= new Intent(context, HuanHuanBaDetailActivity.class);
					i.putExtra("userid",list.get(position).getUser_id());
					i.putExtra("content",list.get(position).getContent());
					i.putExtra("time",list.get(position).getThistime());
					i.putExtra("username",list.get(position).getUser_name());
					i.putExtra("picurl",list.get(position).getPic_url());
					i.putExtra("cou",list.get(position).getCou());
					i.putExtra("view_count",list.get(position).getView_count());
					i.putExtra("praise",list.get(position).getPraise());
					i.putExtra("logo",list.get(position).getLogo());
					i.putExtra("id",list.get(position).getId());
					startActivity(i);
				}
			});
			return convertView;
		}

		/**
		 * One listener instance is shared by every image request this adapter makes.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		public class viewHolder {
			private TextView adapter_huanhuanba_new_time;
			private TextView adapter_huanhuanba_new_username;
			private ImageView huanhuanba_userpic_new;
			private TextView adapter_huanhuanba_new_title;
			private ImageView huanhuanbaadapter_img1;
			private ImageView huanhuanbaadapter_img2;
			private LinearLayout huanhuanba_img;
			private TextView huanhuanba_comment, huanhuanba_zan, huanhuanba_scan;
			private LinearLayout huangba_adapter_new_all;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			//跟贴发送
			case R.id.zhutuo_re:

				// Input that is empty or only whitespace shows a toast and sends nothing.
				// Otherwise content_re must be set before toSend, which reads it.
				if(zhutuo_re_text.getText().toString().trim().length()==0){
					Base.showToastS(context, "内容不能为空");
				}else {
					content_re=zhutuo_re_text.getText().toString().trim();
					toSend();
				}


				break;
			default:
				break;
		}
	}

	/**
	 * Deletes the post with the given id. On errcode "100000" it toasts and reloads page one; any
	 * other errcode shows nothing.
	 */
	private void Dele(String id){
		if(isNetworkConnected()){
			String url= UrlConfig.delHuanBa(userId, userName, userPass, uuid,
					schoolid, classid, power, id);
			HttpUtil.get(url, new HanlderAsync(){
				@Override
				public void onSuccess(JSONObject json) {
					try {
						BaseBean data = JSON.parseObject(json.toString(),BaseBean.class);

						if(data.getErrcode().equals("100000")){
							Base.showToastS(context, "删除成功");
							refresh();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(context, getString(R.string.app_error)
								.toString());
					}

				}
			});
		}else {
			// Offline, the page-one handler stops the indicator and shows a network toast.
			handler.sendEmptyMessage(-1);
			Base.showToastS(context, getResources()
					.getString(R.string.net_error));
		}
	}
}
