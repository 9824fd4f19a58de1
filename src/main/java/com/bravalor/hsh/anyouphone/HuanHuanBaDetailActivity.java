/*
 * Shows one post with its comments and lets the viewer like it, comment on it, count a view of it
 * or delete it. onCreate copies the post from the intent extras and the user's credentials from
 * preferences into fields. It fills the list header from those fields, loads comment page 1 and
 * reports the view. Pull-down reloads page 1 through refresh and getData, and pull-up appends page
 * `page` through more. The HTTP callbacks report results to the Handlers, which end the pull
 * indicator and show toasts. Every request reuses the same user fields and post id `aid`, and all
 * comment loads write into the one `list` the adapter shows.
 */
package com.bravalor.hsh.anyouphone;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravalor.hsh.anyouphone.adapter.Adapter_HuanHuanBaComment;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.HuanHuanBaData;
import com.bravalor.hsh.anyouphone.bean.ReHuanBa;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HuanHuanBaDetailActivity extends BaseActivity implements
		OnClickListener {

	private ImageView huanhuaba_detail_new_back;
	private PullToRefreshListView huanhuanbadetail_listview;// 可滚动试图
	private View header;// 头部试图

	private ImageView huanhuanba_alldetail_userpic;// 大头像
	private TextView huanhuanba_newdetail_username;// 大名字
	private TextView huanhuanba_newdetial_addr;// 大时间
	private LinearLayout tongyang_newdetial_delete_all;// 删除按钮
	private TextView huanhuanba_detial_content;// 大内容
	private LinearLayout huanhuanba_detail_all;
	private ImageView huanhuanba_detial_img1;// 大图片
	private ImageView huanhuanba_detail_img2;// 大图片
	private TextView huanhuanba_detail_scan;// 大观看
	private TextView huanhuanba_detial_like;// 大赞
	private TextView huanhuanba_detial_comment;// 点评论显示回复框
	
	private RelativeLayout zhutuo_re_layout;//整体评论回复
	private EditText zhutuo_re_text;//编辑评论的text
	private TextView zhutuo_re;//发表评论
	
	
	// 数据
	private int page = 2;
	private String uuid;
	private String schoolid;
	private String classid;
	private String userName;
	private String userPass;
	private String power;
	/**
	 * Set to the string "true" only after a like succeeded on this device; read from the per-post
	 * preferences file in getZanInfo.
	 */
	private String iszan;// 是不是赞过这个
	private String userId;
	
	/**
	 * Filled from intent extras; any missing extra is null. aid is the post id sent in every URL,
	 * userId_next is the poster's id, and content_re is the trimmed comment text.
	 */
	private String username, content, cou, time, view_count, picurl, praise,
			logo, aid,userId_next,content_re;
	
	/**
	 * Shared with the adapter, which is built over this same list object, so in-place edits become
	 * visible after notifyDataSetChanged or a new adapter.
	 */
	private List<ReHuanBa.Result> list = new ArrayList<ReHuanBa.Result>();
	private Adapter_HuanHuanBaComment adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huan_huan_ba_detail);
		// The imageLoader and options fields are set by field initialisers before onCreate runs,
		// so the loader can be initialised here before findViewById calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// Order matters: getZanInfo builds its file name from aid, and findViewById reads userId,
		// iszan and the extras, so both reading steps must run first.
		getIntentData();// 获取intent值
		getUserInfo();// 获取用户信息
		getZanInfo();
		findViewById();
		getFirstData();
		// 增加访问
		addScan();

	}

	/**
	 * One preferences file per post, for example "zan_42" for aid "42". When no flag is stored,
	 * the default is not "true", so the header shows the unliked icon.
	 */
	private void getZanInfo() {
		SharedPreferences sp = getSharedPreferences("zan_" + aid,
				MODE_PRIVATE);
		iszan = sp.getString("iszan", "flase");
	}

	private void getIntentData() {
		Intent intent = getIntent();
		content = intent.getStringExtra("content");
		time = intent.getStringExtra("time");
		username = intent.getStringExtra("username");
		picurl = intent.getStringExtra("picurl");
		cou = intent.getStringExtra("cou");
		view_count = intent.getStringExtra("view_count");
		praise = intent.getStringExtra("praise");
		logo = intent.getStringExtra("logo");
		aid = intent.getStringExtra("id");
		userId_next = intent.getStringExtra("userid");
	}

	/**
	 * Each value falls back to "0" when absent; all of them are passed unchanged to every
	 * UrlConfig call.
	 */
	private void getUserInfo() {

		SharedPreferences sp = this.getSharedPreferences("user",
				MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");

	}

	private void findViewById() {

		zhutuo_re = (TextView) findViewById(R.id.zhutuo_re);
		zhutuo_re.setOnClickListener(this);
		zhutuo_re_layout = (RelativeLayout) findViewById(R.id.zhutuo_re_layout);//整体评论回复
		zhutuo_re_text = (EditText) findViewById(R.id.zhutuo_re_text);
		
		huanhuaba_detail_new_back = (ImageView) findViewById(R.id.huanhuaba_detail_new_back);
		huanhuaba_detail_new_back.setOnClickListener(this);

		huanhuanbadetail_listview = (PullToRefreshListView) findViewById(R.id.huanhuanbadetail_listview);
		ListView mListView = huanhuanbadetail_listview.getRefreshableView();

		// The header is inflated without a parent and added before any adapter is set. Older
		// Android versions require addHeaderView to come before setAdapter.
		header = LayoutInflater.from(HuanHuanBaDetailActivity.this).inflate(
				R.layout.huanhuanbadetail_item, null);

		mListView.addHeaderView(header);

		huanhuanba_alldetail_userpic = (ImageView) header
				.findViewById(R.id.huanhuanba_alldetail_userpic);// 大头像
		imageLoader.displayImage(logo, huanhuanba_alldetail_userpic, options,
				animateFirstListener);
		huanhuanba_newdetail_username = (TextView) header
				.findViewById(R.id.huanhuanba_newdetail_username);// 大名字
		huanhuanba_newdetail_username.setText(username);
		huanhuanba_newdetial_addr = (TextView) header
				.findViewById(R.id.huanhuanba_newdetial_addr);// 大时间
		huanhuanba_newdetial_addr.setText(time);
		huanhuanba_detial_content = (TextView) findViewById(R.id.huanhuanba_detial_content);// 大内容
		huanhuanba_detial_content.setText(content);

		tongyang_newdetial_delete_all = (LinearLayout) header
				.findViewById(R.id.tongyang_newdetial_delete_all);// 删除布局
		// userId is never null because of its "0" default, so this is a plain comparison; a null
		// userId_next makes it false. Otherwise the layout's own visibility applies, but the click
		// listener below is attached either way.
		if(userId.equals(userId_next)){
			tongyang_newdetial_delete_all.setVisibility(View.VISIBLE);
		}
		tongyang_newdetial_delete_all.setOnClickListener(this);// 删除

		// 图片布局
		huanhuanba_detail_all = (LinearLayout) findViewById(R.id.huanhuanba_detail_all);
		huanhuanba_detial_img1 = (ImageView) header
				.findViewById(R.id.huanhuanba_detial_img1);// 大图片
		huanhuanba_detail_img2 = (ImageView) header
				.findViewById(R.id.huanhuanba_detail_img2);// 大图片2
		if (picurl != null) {
			huanhuanba_detail_all.setVisibility(View.VISIBLE);
			// The regex "[|]" matches a literal pipe, since a bare "|" would mean alternation. For
			// example, "a.jpg|b.jpg" gives two entries and both images are shown. Trailing empties
			// are dropped, so "a.jpg|" gives one entry. Three or more entries match neither
			// branch, so no image view is made visible.
			String[] img = picurl.split("[|]");
			if(img.length == 1){
				huanhuanba_detial_img1.setVisibility(View.VISIBLE);
				imageLoader.displayImage(img[0], huanhuanba_detial_img1,
						options, animateFirstListener);
			}else if(img.length == 2){
				huanhuanba_detial_img1.setVisibility(View.VISIBLE);
				huanhuanba_detail_img2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(img[0], huanhuanba_detial_img1,
						options, animateFirstListener);
				imageLoader.displayImage(img[1], huanhuanba_detail_img2,
						options, animateFirstListener);
			}
		} else {
			huanhuanba_detail_all.setVisibility(View.GONE);
		}

		huanhuanba_detail_scan = (TextView) header
				.findViewById(R.id.huanhuanba_detail_scan);// 大观看
		huanhuanba_detail_scan.setText(view_count);
		huanhuanba_detial_like = (TextView) header
				.findViewById(R.id.huanhuanba_detial_like);// 大赞
		// The drawable's bounds must be set by hand because setCompoundDrawables draws using the
		// bounds the drawable already has.
		if (iszan.equals("true")) {
			Drawable drawable = this.getResources().getDrawable(
					R.drawable.anyou_huanhuanba_like);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			huanhuanba_detial_like
					.setCompoundDrawables(drawable, null, null, null);
		}
		huanhuanba_detial_like.setText(praise);
		huanhuanba_detial_like.setOnClickListener(this);// 赞
		huanhuanba_detial_comment = (TextView) header
				.findViewById(R.id.huanhuanba_detial_comment);// 点评论显示回复框
		huanhuanba_detial_comment.setOnClickListener(this);
		huanhuanba_detial_comment.setText(cou);

		// The arguments (false, true) select only the bottom loading layout, so these labels
		// change the pull-up text and leave pull-down as it is.
		huanhuanbadetail_listview.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载更多");
		huanhuanbadetail_listview.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开以加载");
		// 设置上下拉响应
		huanhuanbadetail_listview
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					// 上拉
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						more();
					}

					@Override
					// 下拉
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refresh();
					}
				});

	}

	/**
	 * 刷新
	 */
	private void refresh() {
		// The reset has to come before getData. getData replaces the list with page 1, so the next
		// pull-up must continue from page 2.
		page = 2;

		getData();
	}

	/**
	 * 刷新数据
	 */
	private void getData() {

		// Reloads page 1 and replaces the list contents. Afterwards it rebuilds the adapter and
		// sends handler1 a code: 0 for success, -2 for another error code, -1 when offline. The
		// code "000002" only opens the login dialog and sends no message.
		if (this.isNetworkConnected()) {
			showProgressDialog(HuanHuanBaDetailActivity.this, getResources().getString(R.string.loading));
			String url = UrlConfig.getReHuanBa(userId, userName, userPass, uuid,
					schoolid, classid, power, aid, 1,"");
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {

					try {
						ReHuanBa data = JSON.parseObject(response.toString(),
								ReHuanBa.class);
						String errorcode = data.getErrcode();
						if (errorcode.equals("100000")) {
							// When more than 10 comments come back, the last one is dropped. For
							// example, 11 results keep 10 and 10 results keep all 10. The same
							// rule is used in more and getFirstData.
							if(data.getResult().size() > 10){
								list.clear();
								list.addAll(data.getResult());
								list.remove(list.size()-1);
							}else{
								list.clear();
								list.addAll(data.getResult());
							}
							
							initData();
							handler1.sendEmptyMessage(0);
						} else if(errorcode.equals("000002")){
							Base.showLoginDialog(HuanHuanBaDetailActivity.this);
						}else {
							handler1.sendEmptyMessage(-2);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(HuanHuanBaDetailActivity.this, HuanHuanBaDetailActivity.this.getString(R.string.app_error).toString());
					}

				}
			});

		} else {
			handler1.sendEmptyMessage(-1);
			Base.showToastS(this,getResources().getString(R.string.net_error));
		}
	}

	/*
	 * 加载
	 */
	private void more() {
		// Appends page `page` to the existing list and reports to the `more` handler. The code 0
		// there calls notifyDataSetChanged on the adapter that initData created.
		if (this.isNetworkConnected()) {
			showProgressDialog(HuanHuanBaDetailActivity.this, getResources().getString(R.string.loading));
			String url = UrlConfig.getReHuanBa(userId, userName, userPass, uuid,
					schoolid, classid, power, aid, page,"");
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						ReHuanBa data = JSON.parseObject(response.toString(),
								ReHuanBa.class);

						String errorcode = data.getErrcode();
						if (errorcode.equals("100000")) {
							if (data.getResult().size() > 0) {
								if(data.getResult().size() > 10){
									list.addAll(data.getResult());
									list.remove(list.size()-1);
								}else{
									list.addAll(data.getResult());
								}
								// The page counter moves forward only here. A failed or empty
								// reply keeps it, so a later pull-up asks for the same page.
								page++;
								more.sendEmptyMessage(0);
							} else {
								more.sendEmptyMessage(-2);
							}

						} else if(errorcode.equals("000002")){
							Base.showLoginDialog(HuanHuanBaDetailActivity.this);
						}else {
							more.sendEmptyMessage(-2);
						}

					} catch (Exception e) {
						e.printStackTrace();
						more.sendEmptyMessage(-1);
						Base.showToastS(HuanHuanBaDetailActivity.this, HuanHuanBaDetailActivity.this.getString(R.string.app_error).toString());
					}

				}
			});

		} else {
			// Offline, nothing is queued to a Handler, so the pull indicator is ended directly
			// here.
			huanhuanbadetail_listview.onRefreshComplete();
			Base.showToastS(this,getResources().getString(R.string.net_error));
		}

	}

	/**
	 * Loads page 1 when the screen opens. Unlike getData, it appends without clearing, sends no
	 * Handler message and ignores error codes and exceptions apart from printing them. When
	 * offline it does nothing.
	 */
	private void getFirstData() {
		if (this.isNetworkConnected()) {
			showProgressDialog(HuanHuanBaDetailActivity.this, getResources().getString(R.string.loading));
			String url = UrlConfig.getReHuanBa(userId, userName, userPass, uuid,
					schoolid, classid, power, aid, 1,"");
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {

					try {
						ReHuanBa data = JSON.parseObject(response.toString(),
								ReHuanBa.class);
						String errorcode = data.getErrcode();
						if (errorcode.equals("100000")) {
							if(data.getResult().size() > 10){
								list.addAll(data.getResult());
								list.remove(list.size()-1);
							}else{
								list.addAll(data.getResult());
							}
							
							initData();
						} 
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * A new adapter is built over the same list on each call, so a full reload shows the replaced
	 * contents without calling notifyDataSetChanged.
	 */
	private void initData() {
		adapter = new Adapter_HuanHuanBaComment(HuanHuanBaDetailActivity.this, list);
		huanhuanbadetail_listview.setAdapter(adapter);
	}

	/**
	 * Calls the same addHuanBaMu endpoint as ToZan, but with tab "1" where ToZan sends "2". It
	 * reports only failures and does not update the view-count label.
	 */
	private void addScan() {
		if (this.isNetworkConnected()) {
			String tab = "1";
			String url = UrlConfig.addHuanBaMu(userId, userName, userPass, uuid,
					schoolid, classid, power, aid, tab);
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						BaseBean data = JSON.parseObject(response.toString(),
								BaseBean.class);

						String errorcode = data.getErrcode();
						if (!errorcode.equals("100000")) {
							if(errorcode.equals("000002")){
								Base.showLoginDialog(HuanHuanBaDetailActivity.this);
							}else{
								Base.showToastS(HuanHuanBaDetailActivity.this, HuanHuanBaDetailActivity.this.getString(R.string.app_error).toString());
							}
						} 
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(HuanHuanBaDetailActivity.this, HuanHuanBaDetailActivity.this.getString(R.string.net_error).toString());
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.huanhuaba_detail_new_back:
			this.finish();
			break;
		case R.id.zhutuo_re:
			// The text is trimmed first, so input made only of spaces counts as empty and nothing
			// is sent.
			if(zhutuo_re_text.getText().toString().trim().length() == 0){
				Base.showToastS(HuanHuanBaDetailActivity.this, "内容不能为空");
			}else{
				content_re = zhutuo_re_text.getText().toString().trim();
				toSend();
			}
			break;
		case R.id.tongyang_newdetial_delete_all:
			ShowDeleDialog();
			break;
		case R.id.huanhuanba_detial_like:
			ToZan();
			break;
		case R.id.huanhuanba_detial_comment:
			zhutuo_re_layout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Unlike the other requests, it sends without checking the network. On success it clears the
	 * input, hides the reply bar and calls refresh, so the list is rebuilt from page 1 and page
	 * resets to 2.
	 */
	private void toSend() {
		// 发表评论
		showProgressDialog(HuanHuanBaDetailActivity.this, getResources()
				.getString(R.string.loading));
		String url = UrlConfig.addReHuanBa(userId, userName, userPass, uuid,
				schoolid, classid, power, aid,"",content_re);

		HttpUtil.get(url, new HanlderAsync() {
			@Override
			public void onSuccess(JSONObject response) {

				try {
					BaseBean base = JSON.parseObject(response.toString(),
							BaseBean.class);
					String errorcode = base.getErrcode();
					if (errorcode.equals("100000")) {
						Base.showToastS(HuanHuanBaDetailActivity.this, "发布成功");
						zhutuo_re_text.setText("");
						zhutuo_re_layout.setVisibility(View.GONE);
						refresh();
					} else {
						Base.showToastS(HuanHuanBaDetailActivity.this, "发布失败，请重试");
					}

				} catch (Exception e) {
					e.printStackTrace();
					Base.showToastS(HuanHuanBaDetailActivity.this, HuanHuanBaDetailActivity.this.getString(R.string.app_error).toString());
				}
			}
		});
	}

	/**
	 * Only on success is the liked icon set, the count raised by one (for example "5" becomes "6")
	 * and clicks disabled. If praise is not a number, parseInt throws and the catch shows the
	 * network-error toast. SaveZan is then skipped, although the icon has already changed.
	 */
	private void ToZan() {
		if (this.isNetworkConnected()) {
			String tab = "2";
			String url = UrlConfig.addHuanBaMu(userId, userName, userPass, uuid,
					schoolid, classid, power, aid, tab);
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						BaseBean data = JSON.parseObject(response.toString(),
								BaseBean.class);

						String errorcode = data.getErrcode();
						if (errorcode.equals("100000")) {
							Base.showToastS(HuanHuanBaDetailActivity.this, "点赞成功");
							Drawable drawable = HuanHuanBaDetailActivity.this
									.getResources().getDrawable(
											R.drawable.anyou_huanhuanba_like);
							drawable.setBounds(0, 0,
									drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							huanhuanba_detial_like.setCompoundDrawables(
									drawable, null, null, null);
							praise = String.valueOf(Integer.parseInt(praise) + 1);
							huanhuanba_detial_like.setText(praise);
							// 赞过后不再响应点击
							huanhuanba_detial_like
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {

										}
									});

							// Saves the flag that getZanInfo reads. On a later visit findViewById
							// restores only the icon, and a click still reaches ToZan through
							// onClick.
							SaveZan();
						} else if(errorcode.equals("000002")){
							Base.showLoginDialog(HuanHuanBaDetailActivity.this);
						}else {
							Base.showToastS(HuanHuanBaDetailActivity.this, HuanHuanBaDetailActivity.this.getString(R.string.app_error).toString());
						}
					} catch (Exception e) {
						e.printStackTrace();

						Base.showToastS(HuanHuanBaDetailActivity.this, HuanHuanBaDetailActivity.this.getString(R.string.net_error).toString());
					}
				}
				
			});
		}
	}

	/**
	 * Results of getData. Every code ends the pull indicator, and only -1 (offline) adds a toast.
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread.
	 */
	private Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				huanhuanbadetail_listview.onRefreshComplete();
				Base.showToastS(HuanHuanBaDetailActivity.this, HuanHuanBaDetailActivity.this.getString(R.string.net_error).toString());
			} else if (msg.what == 0) {
				huanhuanbadetail_listview.onRefreshComplete();
			} else if (msg.what == -2) {
				huanhuanbadetail_listview.onRefreshComplete();
			} else {
				huanhuanbadetail_listview.onRefreshComplete();
			}
		}
	};


	/**
	 * Results of more: 0 refreshes the adapter and reports completion, -1 follows a parse
	 * exception, and any other code, such as -2, reports that there is no more data.
	 */
	private Handler more = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				huanhuanbadetail_listview.onRefreshComplete();
				Base.showToastS(HuanHuanBaDetailActivity.this, "网络连接失败，请检查网络！");
			} else if (msg.what == 0) {
				adapter.notifyDataSetChanged();
				huanhuanbadetail_listview.onRefreshComplete();
				Base.showToastS(HuanHuanBaDetailActivity.this, "加载完成");
			} else {
				huanhuanbadetail_listview.onRefreshComplete();
				Base.showToastS(HuanHuanBaDetailActivity.this, "没有数据了");
			}
		}
	};


	/**
	 * Results of delHuanBa: 0 closes the screen after the success toast and -2 shows a toast. With
	 * -1 a network toast is shown here, in addition to the one delHuanBa shows itself.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				Base.showToastS(HuanHuanBaDetailActivity.this, HuanHuanBaDetailActivity.this.getString(R.string.net_error).toString());
			} else if (msg.what == 0) {
				Base.showToastS(HuanHuanBaDetailActivity.this, "删除成功");
				finish();
			} else if (msg.what == -2) {
				Base.showToastS(HuanHuanBaDetailActivity.this, "暂时没有数据");
			}
		}
	};

	/**
	 * The custom layout is put on the dialog's window after show(), and the buttons are looked up
	 * through that window rather than the activity. Cancel only hides the dialog. OK starts the
	 * delete and leaves the dialog open; the activity's finish on success closes it.
	 */
	private void ShowDeleDialog() {
		final AlertDialog alertDialog;// 声明对话框

		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.deletedialog);
		// cancle
		TextView deletedialog_cancle = (TextView) window
				.findViewById(R.id.deletedialog_cancle);
		deletedialog_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertDialog.hide();

			}
		});

		TextView deletedialog_ok = (TextView) window
				.findViewById(R.id.deletedialog_ok);
		deletedialog_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				delHuanBa();
			}
		});

	}

	/**
	 * Only the error code of the reply is used; it is parsed into HuanHuanBaData just to read that
	 * code.
	 */
	private void delHuanBa() {
		if (this.isNetworkConnected()) {
			String url = UrlConfig.delHuanBa(userId, userName, userPass, uuid,
					schoolid, classid, power, aid);
			HttpUtil.get(url, new HanlderAsync() {

				@Override
				public void onSuccess(JSONObject response) {
					try {
						HuanHuanBaData data = JSON.parseObject(
								response.toString(), HuanHuanBaData.class);

						String errorcode = data.getErrcode();
						if (errorcode.equals("100000")) {
							handler.sendEmptyMessage(0);// 删除成功
						} else if(errorcode.equals("000002")){
							Base.showLoginDialog(HuanHuanBaDetailActivity.this);
						}else {
							handler.sendEmptyMessage(-2);
						}

					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(HuanHuanBaDetailActivity.this, HuanHuanBaDetailActivity.this.getString(R.string.app_error).toString());
					}
				}

			});

		} else {
			handler.sendEmptyMessage(-1);
			Base.showToastS(HuanHuanBaDetailActivity.this,
					getResources().getString(R.string.net_error));
		}

	}
	
	/**
	 * commit writes synchronously, so the flag is stored before the callback returns.
	 */
	private void SaveZan() {
		SharedPreferences sp = getSharedPreferences("zan_" + aid,
				MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("iszan", "true");
		editor.commit();
	}

	// 显示图像配置
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.loading2x)
			// 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.loading2x)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.loading2x) // 设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
			.build();

	// ImageLoader
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Process-wide loader instance. It is initialised in onCreate and shared with the options and
	 * animateFirstListener fields by every displayImage call on this screen.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
}
