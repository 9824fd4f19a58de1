/*
 * Builds a home screen with three parts: an auto-advancing banner of remote images with
 * page-indicator dots, the latest notice, and a WebView whose page is picked by three text tabs.
 * onCreateView binds the views and reads stored credentials from the "user" preferences. It then
 * fires asynchronous GET requests for the slides, the notices and the first tab's page, and every
 * URL carries those credentials. Each response is parsed with fastjson into a bean: errcode
 * "100000" leads to rendering, "000002" opens a re-login dialog, and any other code shows a toast.
 * A single-thread scheduler started in onStart advances currentItem every three seconds and posts
 * to a Handler that moves the ViewPager; onStop shuts it down.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bravalor.hsh.anyouphone.LoginActivity;
import com.bravalor.hsh.anyouphone.NoticeDetailActivity;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.HtmlData;
import com.bravalor.hsh.anyouphone.bean.ImageData;
import com.bravalor.hsh.anyouphone.bean.NoticeData;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.MyUtil;
import com.bravalor.hsh.anyouphone.utils.Player;
import com.bravalor.hsh.anyouphone.view.ProgressWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ShouYeFragment1 extends BaseFragment implements View.OnClickListener {
	/**
	 * Filled by getUserInfo before any request; each falls back to "0" when its preference key is
	 * absent.
	 */
	private String userId,userName,userPass,uuid,schoolid,classid,power,sex;
	private Context context;
	private LayoutInflater inflater;
	private ImageData image;
	/**
	 * One indicator dot per slide, indexed like the pager pages; built in setImage and repainted
	 * in onPageSelected.
	 */
	private ImageView[] imageViews;
	private Button play;
	private TextView head_gonggao1,content1_shouye,content2_shouye,content3_shouye,head_title,head_time;
	private RelativeLayout shouye_head_gonggao1;
	private LinearLayout viewGroup;
	private ProgressWebView shouye_webview;
	private HtmlData html;
	/**
	 * Slide views handed to MyViewPagerAdapter, which serves them by position; setImage clears and
	 * refills the list.
	 */
	private ArrayList<View> list = new  ArrayList<View>();
	/**
	 * Index of the slide to show. onPageSelected writes it on the UI thread, ScrollTask writes it
	 * on the scheduler thread, and the handler reads it.
	 */
	private int currentItem = 0; 
	private ViewPager shouye_viewpager1;
	private ScheduledExecutorService scheduledExecutorService;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private NoticeData notice;
	private Player player;
	/**
	 * Padding of the first tab label, captured once in onCreateView.
	 */
	private int pl,pr,pt,pb;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		        context = getActivity();
		        // Empty URIs and failed loads both show loading2x, and the view is reset before
		        // each load. RGB_565 halves bitmap memory against ARGB_8888 (2 bytes per pixel
		        // instead of 4), and images fade in over 300 ms.
		        options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.loading2x)
				.showImageOnFail(R.drawable.loading2x)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		        View view = inflater.inflate(R.layout.fragment_shouye1, container,false);
				viewGroup = (LinearLayout)view.findViewById(R.id.shouye_viewGroup);
				shouye_viewpager1 = (ViewPager) view.findViewById(R.id.shouye_viewpager1);
				shouye_viewpager1.setOnPageChangeListener(new NavigationPageChangeListener());
				head_gonggao1 = (TextView) view.findViewById(R.id.head_gonggao1);
				head_title = (TextView) view.findViewById(R.id.head_title);
				head_time = (TextView) view.findViewById(R.id.head_time);
				shouye_head_gonggao1 = (RelativeLayout) view.findViewById(R.id.shouye_head_gonggao1);
				shouye_head_gonggao1.setOnClickListener(this);
				shouye_webview = (ProgressWebView) view.findViewById(R.id.shouye_webview);
				content1_shouye = (TextView) view.findViewById(R.id.content1_shouye);
				content1_shouye.setOnClickListener(this);
				content2_shouye = (TextView) view.findViewById(R.id.content2_shouye);
				content2_shouye.setOnClickListener(this);
				content3_shouye = (TextView) view.findViewById(R.id.content3_shouye);
				content3_shouye.setOnClickListener(this);
				pl = content1_shouye.getPaddingLeft();
				pr = content1_shouye.getPaddingRight();
				pt = content1_shouye.getPaddingTop();
				pb = content1_shouye.getPaddingBottom();
				// Must run before the requests below, because their URLs are built from the
				// credential fields; swapped, they would still be null.
				getUserInfo();
				getImage();
				getGongGao();
				// Selects the first tab at startup: it loads the intro page and colours the
				// labels.
				changeTab(1);
		return view;
	}
	private void getImage() {
	// Without a network only a toast appears; the slides are not requested again later.
	if(isNetworkConnected()){
		String url = UrlConfig.getHomeSlides(userId, userName, userPass, uuid, schoolid, classid, power);
		HttpUtil.get(url, new HanlderAsync(){
			public void onSuccess(JSONObject response) {
				try {
					image = JSON.parseObject(response.toString(), ImageData.class);
					// If parsing yields a null errcode or bean, the resulting exception lands in
					// the catch below and shows the app_error toast.
					if(image.getErrcode().equals("100000")){
						setImage();
					}else if(image.getErrcode().equals("000002")){
						showLoginDialog();
					}else{
						Base.showToastS(context, "获取数据失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Base.showToastS(context, context.getString(R.string.app_error).toString());
				}
			}
			
		});
	}else{
		Base.showToastS(context, getResources().getString(R.string.net_error));
	}
	}
	/**
	 * Creates one full-size ImageView per slide, with its URL loaded asynchronously, then one dot
	 * per slide with only dot 0 selected. With 3 slides the pager gets 3 pages and viewGroup gets
	 * 3 dots: changing1, changing2, changing2.
	 */
	private void setImage() {
		list.clear();
		for(int i = 0;i<image.getResult().size();i++){
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader.displayImage(image.getResult().get(i).getPic_url(), iv, options,
				new SimpleImageLoadingListener() {});
		// The background placeholder stays visible under the image until it loads, and FIT_XY
		// stretches the bitmap to fill the page.
		iv.setBackgroundResource(R.drawable.loading2x);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		list.add(iv);
		}
		shouye_viewpager1.setAdapter(new MyViewPagerAdapter(list));//设置适配器
		imageViews = new ImageView[image.getResult().size()]; 
		for (int i = 0; i < image.getResult().size(); i++) {
			ImageView imageView = new ImageView(context);  
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(5, 0, 5, 0);  
			imageViews[i] = imageView;  
			//默认选中的是第一张图片，此时第一个小圆点是选中状态，其他不是  
			if (i == 0) {  
				imageViews[i].setImageDrawable(context.getResources().getDrawable(R.drawable.ay_srb_changing1));
				} else {  
					imageViews[i].setImageDrawable(context.getResources().getDrawable(R.drawable.ay_srb_changing2));
					} 
				// Dots are appended to viewGroup in slide order, so dot i matches page i.
				viewGroup.addView(imageViews[i]);  
			}
	}
	/**
	 * Only onPageSelected acts. It copies the position into currentItem, so auto-scrolling
	 * continues from wherever the user swiped, and then repaints every dot.
	 */
	class NavigationPageChangeListener implements ViewPager.OnPageChangeListener  
	{  
	    @Override  
	    public void onPageScrolled(int position, float positionOffset,  
	            int positionOffsetPixels)  
	    {  
	  
	    }  
	  
	    @Override  
	    public void onPageScrollStateChanged(int state)  
	    {  
	  
	    }  
	    @Override  
	    public void onPageSelected(int position)  
	    {  
	        currentItem = position;  
	        for (int i = 0; i < imageViews.length; i++)  
	        {  
	            if (position == i)  
	            {  
	            	// getResources on a fragment that is not attached throws, so the repaint is
	            	// skipped once the fragment has left its activity.
	            	if(isAdded()&&context!=null){
	                imageViews[i]  
	                        .setImageDrawable(getResources().getDrawable(R.drawable.ay_srb_changing1));  
	            }  
	            // 不是当前选中的page，其小圆点设置未选中的状态  
	            }else  
	            {  
	            	if(isAdded()&&context!=null){
	                imageViews[i]  
	                        .setImageDrawable(getResources().getDrawable(R.drawable.ay_srb_changing2));  
	            }  
	           } 
	    	}  
		}
	}
	@Override
	public void onStart() {
	    // A new executor is made on each start because a shut-down executor cannot take new tasks.
	    // The first run comes after 2 s, then one every 3 s.
	    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
	    // 延迟两秒后，每三秒钟切换一次图片显示
	    scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 3, TimeUnit.SECONDS);
	    super.onStart();
	}
	@Override
	public void onStop() {
	    // 不可见的时候停止切换
	    scheduledExecutorService.shutdown();
	    super.onStop();
	}
	// 轮播切换任务  
	private class ScrollTask implements Runnable {  
	    /**
	     * Runs on the scheduler thread, where views must not be touched, so it only computes the
	     * next index and hands the move to the UI-thread handler.
	     */
	    public void run() {  
	        synchronized (shouye_viewpager1) {   
	            // 幻灯片尚未加载时跳过，避免异常终止定时任务
	            if (image == null || image.getResult() == null || image.getResult().size() == 0) {
	                return;
	            }
	            // Wraps around the slide count: with 4 slides, index 3 becomes (3+1)%4 = 0. The
	            // guard above also keeps the modulus from ever being zero, which would throw
	            // ArithmeticException and stop all further runs of a fixed-rate task.
	            currentItem = (currentItem + 1)%image.getResult().size();  
	            handler.obtainMessage().sendToTarget();			// 通过Handler切换图片  
	        }
		}  
	}  
	/**
	 * Pages are prebuilt views. instantiateItem adds a view and returns that same view as its key,
	 * so isViewFromObject only needs an identity check.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {  

	private List<View> mListViews;   
	public MyViewPagerAdapter(List<View> mListViews) {  
	this.mListViews = mListViews;  
	}
	//删除显示的页面
	@Override    
	public void destroyItem(ViewGroup container, int position, Object object) {       
	   // Removes by position from the same list, so the list must not change while this adapter is
	   // in use.
	   container.removeView(mListViews.get(position));    
	}  
	//添加要显示的页面
	@Override  
	public Object instantiateItem(ViewGroup container, int position) {               
	container.addView(mListViews.get(position), 0);    
	return  mListViews.get(position);    
	}   
	//获取页面总数
	@Override    
	public int getCount() {                 
	return  mListViews.size();
	}  
	//判断视图是否与对象对应   
	@Override    
	public boolean isViewFromObject(View view, Object object) {    
	return (view==object);    
	}   
	}
	 /**
	  * Handler() binds to the Looper of the thread that constructs the fragment. The message
	  * carries no data; handleMessage just scrolls smoothly to currentItem.
	  */
	 private Handler handler = new Handler() {

	        public void handleMessage(android.os.Message msg) {

	            shouye_viewpager1.setCurrentItem(currentItem, true);

	        }

	    };
	/**
	 * Reads the private "user" preferences. A missing key yields "0", so requests still go out,
	 * carrying "0" values.
	 */
	private void getUserInfo() {
		SharedPreferences sp = context.getSharedPreferences("user",Context.MODE_PRIVATE);
		// 获取用户id
		this.userId = sp.getString("userId", "0");
		//获取用户名
		this.userName = sp.getString("userName", "0");
		//获取用户密码
		this.userPass = sp.getString("userPass", "0");
		//获取用户权限
		this.power = sp.getString("power", "0");
		//获取用户班级id
		this.classid = sp.getString("class_id", "0");
		//获取用户学校id
		this.schoolid = sp.getString("school_id", "0");
		//获取用户uuid
		this.uuid = sp.getString("uuid", "0");
		//获取用户性别
		this.sex = sp.getString("sex", "0");
	}
	/**
	 * Requests only page "1" of the notices with the same credential set as the slides.
	 */
	private void getGongGao() {
		if(isNetworkConnected()){
			String page = "1";
			String url = UrlConfig.getNotices(userId, userName, userPass, uuid, schoolid, classid, power,page);
			HttpUtil.get(url, new HanlderAsync(){
				public void onSuccess(JSONObject response) {
					try {
						notice = JSON.parseObject(response.toString(), NoticeData.class);
						if(notice.getErrcode().equals("100000")){
							setNotice();
						}else if(notice.getErrcode().equals("000002")){
							showLoginDialog();
						}else{
							Base.showToastS(context, "获取数据失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			});
		}else{
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}
	}
	/**
	 * Shows the last element of the result list; with 5 notices that is index 4. An empty list
	 * hides the whole header block, which also removes its click target.
	 */
	private void setNotice() {
		if(notice.getResult().size()>0){
		// Content, time and title all come from the same last notice; the time passes through
		// MyUtil.cutTime first.
		head_gonggao1.setText(notice.getResult().get(notice.getResult().size()-1).getContent());
		head_time.setText(MyUtil.cutTime(notice.getResult().get(notice.getResult().size()-1).getThistime()));
		head_title.setText(notice.getResult().get(notice.getResult().size()-1).getTitle());
		}else{
			shouye_head_gonggao1.setVisibility(View.GONE);
		}
	}
	/**
	 * One listener serves both dialog buttons and tells them apart by which; any other button
	 * value does nothing.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {  

        @Override  
        public void onClick(DialogInterface dialog, int which) {  
            switch(which){    
            case DialogInterface.BUTTON_POSITIVE:// "重新登录"
	            GoLogin();
	        break;   
            case DialogInterface.BUTTON_NEGATIVE:// "退出"   
            	// Ends the whole process at once instead of finishing only the activity.
            	System.exit(0);
            break;   
            }   
        }  
    };  
    /**
     * Every request that gets "000002" opens its own dialog, so the three startup requests can
     * stack up to three.
     */
    private void showLoginDialog() {
    	new AlertDialog.Builder(context)  
    	.setTitle("您的账号在别处登录")  
		.setPositiveButton("重新登录", listener)  
		.setNegativeButton("退出", listener)  
		.show(); 
	}
	/**
	 * Starts LoginActivity on top of the current activity, which stays in the back stack.
	 */
	private void GoLogin() {
		Intent intent = new Intent(context,LoginActivity.class);
		startActivity(intent);
	}
	
	

	/**
	 * The three tab labels route to changeTab, and the notice header opens NoticeDetailActivity
	 * with no extras.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.content1_shouye:
			changeTab(1);
			break;
		case R.id.content2_shouye:
			changeTab(2);
			break;
		case R.id.content3_shouye:
			changeTab(3);
			break;
		case R.id.shouye_head_gonggao1:
			Intent intent = new Intent(context,NoticeDetailActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	/**
	 * Each case blanks the WebView, requests the tab's page URL and colours the chosen label
	 * login_loginback and the other two island_textgray. A tab number outside 1 to 3 changes
	 * nothing.
	 */
	private void changeTab(int tab) {
		switch (tab) {
		case 1:
			shouye_webview.loadUrl("");
			getIntro();
			content1_shouye.setTextColor(context.getResources().getColor(R.color.login_loginback));
			content2_shouye.setTextColor(context.getResources().getColor(R.color.island_textgray));
			content3_shouye.setTextColor(context.getResources().getColor(R.color.island_textgray));
			break;
		case 2:
			shouye_webview.loadUrl("");
			getShiZi();
			content2_shouye.setTextColor(context.getResources().getColor(R.color.login_loginback));
			content1_shouye.setTextColor(context.getResources().getColor(R.color.island_textgray));
			content3_shouye.setTextColor(context.getResources().getColor(R.color.island_textgray));
			break;
		case 3:
			shouye_webview.loadUrl("");
			getXiaoYuan();
			content3_shouye.setTextColor(context.getResources().getColor(R.color.login_loginback));
			content2_shouye.setTextColor(context.getResources().getColor(R.color.island_textgray));
			content1_shouye.setTextColor(context.getResources().getColor(R.color.island_textgray));
			break;

		default:
			break;
		}
	}
	/**
	 * getIntro, getShiZi and getXiaoYuan share one pattern and differ only in the UrlConfig
	 * builder used. Each shows the url of the first result.
	 */
	private void getIntro() {
		if(isNetworkConnected()){
			String url = UrlConfig.getKindInfo(userId,userName, userPass, uuid, schoolid, classid, power);
			HttpUtil.get(url, new HanlderAsync(){
				public void onSuccess(JSONObject response) {
					try {
						html = JSON.parseObject(response.toString(), HtmlData.class);
						if(html.getErrcode().equals("100000")){
							// An empty result makes get(0) throw IndexOutOfBoundsException, which
							// the catch turns into the app_error toast.
							setHtml(html.getResult().get(0).getUrl());
						}else if(html.getErrcode().equals("000002")){
							showLoginDialog();
						}else{
							Base.showToastS(context, "获取数据失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Uses the fragment's getString, which needs the fragment attached when
						// the response arrives, unlike the context-based toast in getImage.
						Base.showToastS(context, getString(R.string.app_error).toString());
					}
				}
				
			});
		}else{
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}
	}
	private void getShiZi() {
		if(isNetworkConnected()){
			String url = UrlConfig.getTeachersShowInfo(userId,userName, userPass, uuid, schoolid, classid, power);
			HttpUtil.get(url, new HanlderAsync(){
				public void onSuccess(JSONObject response) {
					try {
						html = JSON.parseObject(response.toString(), HtmlData.class);
						if(html.getErrcode().equals("100000")){
							// Same first-result rule as getIntro; an empty list ends in the
							// app_error toast.
							setHtml(html.getResult().get(0).getUrl());
						}else if(html.getErrcode().equals("000002")){
							showLoginDialog();
						}else{
							Base.showToastS(context, "获取数据失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(context, getString(R.string.app_error).toString());
					}
				}
				
			});
		}else{
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}
	}
	private void getXiaoYuan() {
		if(isNetworkConnected()){
			String url = UrlConfig.getKindScenery(userId,userName, userPass, uuid, schoolid, classid, power);
			HttpUtil.get(url, new HanlderAsync(){
				public void onSuccess(JSONObject response) {
					try {
						html = JSON.parseObject(response.toString(), HtmlData.class);
						if(html.getErrcode().equals("100000")){
							// Same first-result rule as getIntro; an empty list ends in the
							// app_error toast.
							setHtml(html.getResult().get(0).getUrl());
						}else if(html.getErrcode().equals("000002")){
							showLoginDialog();
						}else{
							Base.showToastS(context, "获取数据失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(context, getString(R.string.app_error).toString());
					}
				}
				
			});
		}else{
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}
	}
	/**
	 * Applied on every tab load. JavaScript and built-in zoom are on and file access is off, and
	 * then the page URL is loaded into the shared WebView.
	 */
	private void setHtml(String url) {
		WebSettings webSettings = shouye_webview.getSettings();
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setAllowFileAccess(false); 
		webSettings.setBuiltInZoomControls(true);
		//加载需要显示的网页
		shouye_webview.loadUrl(url);
	    //设置Web视图
		shouye_webview.setWebViewClient(new webViewClient());
	}	
	//在当前WebView中打开链接
	private class webViewClient extends WebViewClient { 
		/**
		 * Loading the link in the same view and returning true keeps navigation inside this
		 * WebView instead of handing the URL to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);   
			return true;
		}
	}
}
