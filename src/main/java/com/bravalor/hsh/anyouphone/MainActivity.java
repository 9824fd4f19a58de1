/*
 * Hosts the app's main screen. It reads the user from the "user" SharedPreferences and then takes
 * one of two paths. For a guest (power "-1") it shows a single public fragment. Otherwise it
 * builds a sliding left menu whose items swap fragments into main_frame through changeTab. For
 * logged-in users onCreate also registers the version receiver and starts VersionService, fetches
 * the contact list into local storage, checks the server's app version, and logs into the Easemob
 * chat SDK. After chat login it registers an incoming-call receiver and this activity as message
 * listener, and saves the first group as room_id/room_name.
 */
package com.bravalor.hsh.anyouphone;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.AddressBook;
import com.bravalor.hsh.anyouphone.bean.Student;
import com.bravalor.hsh.anyouphone.bean.Teacher;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.bean.VersionMsg;
import com.bravalor.hsh.anyouphone.fragment.AttendanceContactFragment;
import com.bravalor.hsh.anyouphone.fragment.BabyOnlineFragment1;
import com.bravalor.hsh.anyouphone.fragment.BabyOnlineFragment_Public;
import com.bravalor.hsh.anyouphone.fragment.NewBaByQiuShiFragment;
import com.bravalor.hsh.anyouphone.fragment.NewIslandFragment;
import com.bravalor.hsh.anyouphone.fragment.NewXiaoYuanYiJiao;
import com.bravalor.hsh.anyouphone.fragment.PhotoWallFragment;
import com.bravalor.hsh.anyouphone.fragment.ShouYeFragment1;
import com.bravalor.hsh.anyouphone.huanxin.CallReceiver;
import com.bravalor.hsh.anyouphone.huanxin.HXNotifier;
import com.bravalor.hsh.anyouphone.huanxin.HXSDKHelper;
import com.bravalor.hsh.anyouphone.huanxin.User;
import com.bravalor.hsh.anyouphone.receiver.VersionReceiver;
import com.bravalor.hsh.anyouphone.service.VersionService;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.LocationInfoUtil;
import com.bravalor.hsh.anyouphone.utils.UpdateManager;

import java.util.List;

import org.json.JSONObject;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,EMEventListener {
	
	/* 侧滑布局 */
	public static SlidingMenu sm;

	/**
	 * Session values copied from the "user" preferences by getUserInfo; each falls back to "0"
	 * when its key is missing, and later code treats "0" as an ordinary value.
	 */
	private String userId;
	private String userName;
	private String userPass;
	private String power;
	private String classid;
	private String schoolid;
	private String uuid;
	private String userlogo;
	private String student_name;
	private String schoolname;
	private String classname;
	private String sex;

	private TextView title_title;
	private ImageView addhuanhuan;
	private LinearLayout left_usercenter;
	private LinearLayout left_home; //安幼首页
	private LinearLayout left_babyonline; //宝贝在线
	private LinearLayout left_island; //信息岛
	private LinearLayout left_babyshow; //照片墙
	private LinearLayout left_conter; //校园一角
	private LinearLayout left_kaoqin;
	private LinearLayout left_qiushi;
	private LinearLayout left_myschool;

	private TextView left_help;
	private TextView left_setting;
	private ImageView leftmenu;
	private TextView left_username;
	private TextView left_useraddress;
	private ImageView left_userlogo;
	
	/**
	 * Display width in pixels, measured once in onCreate and used to size the menu's behind
	 * offset.
	 */
	private int screenWidth;
	
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();  
	/**
	 * Built only on the logged-in path in onCreate, before initSlidingMenu hands it to
	 * ImageLoader; it stays null in guest mode.
	 */
	private DisplayImageOptions options;  //显示图片的配置 

	/* 碎片管理 */
	FragmentManager fm = getSupportFragmentManager();
	
	 
	/** 注册广播接收器 */
	private VersionReceiver versionReceiver; // 版本升级广播接收器
	/**
	 * Kept so destroyAllReceiver can stop the same VersionService that registerAllReceiver
	 * started; null in guest mode.
	 */
	private Intent versionIntent;
	/**
	 * Created only after the chat login succeeds, so it stays null if login never completes.
	 */
	private CallReceiver callReceiver = null; // 语音通话(视频通话)
	/**
	 * Counts failed group fetches in initContacts; it is never reset, so the three retries are
	 * shared across the activity's lifetime.
	 */
	private int groupRetries = 0; // 获取群组失败后已重试的次数

	/**
	 * getUserInfo must run before the power check because it fills power. Only the logged-in
	 * branch builds the sliding menu, so the left_* menu views stay null in guest mode, and
	 * leftmenu is hidden there so they cannot be reached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 页面自己用带参数的构造方法创建各个Fragment，不让系统用无参构造方法重建它们
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		WindowManager wm=(WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		screenWidth=outMetrics.widthPixels;
		getUserInfo();
		initView();
		if (power.equals("-1")) {	//未登录
			leftmenu.setVisibility(View.GONE);
			addhuanhuan.setVisibility(View.GONE);
			initGuestTab();
		}else {
			//显示图片的配置  
			options = new DisplayImageOptions.Builder()  
				.showStubImage(R.drawable.loading2x)  
				.showImageForEmptyUri(R.drawable.loading2x)  
				.showImageOnFail(R.drawable.loading2x)  
				.cacheInMemory(true)  
				.cacheOnDisc(true)  
				.build(); 
			
			leftmenu.setVisibility(View.VISIBLE);
			addhuanhuan.setVisibility(View.GONE);
			// options must already be built here, because initLeftMenu passes it to ImageLoader
			// when a logo is set.
			initSlidingMenu();
			registerAllReceiver();
			// Runs after initSlidingMenu so the left_* views exist when initFirstTab marks
			// left_home selected.
			initFirstTab();
			initDataContact(); 
			// The installed versionName is compared with the server's latest entry inside
			// getVersionMethod.
			getVersionMethod(getAppVersion());	//升级
			/*连接并登录环信IM*/
			doLoginHuanXin();
		}
	}
	
	/**
	 * 初始化界面
	 */
	private void initView(){

		leftmenu = (ImageView)findViewById(R.id.leftmenu); //打开左边菜单列表
		leftmenu.setOnClickListener(this);
		title_title = (TextView)findViewById(R.id.title_title); //标题文本
		addhuanhuan = (ImageView)findViewById(R.id.addhuanhuan); //右边加号

	}
	
	/**
	 * 侧滑布局
	 */
	private void initSlidingMenu(){
		sm = new SlidingMenu(this);
		sm.setMode(SlidingMenu.LEFT);

		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN); // 边缘滑动
		sm.setShadowWidth(0); // 阴影
		// Integer division sizes the offset at three tenths of the width; for example, 1080/10*3
		// and 1085/10*3 both give 324 pixels.
		sm.setBehindOffset(screenWidth/10*3); // 滑出
		sm.setFadeDegree(0.0f); // 渐入渐出
		sm.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		sm.setMenu(R.layout.layout_menu);
		sm.setBackgroundResource(R.drawable.ay_back);
		sm.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The menu grows from 78% to full size as percentOpen goes from 0 to 1 (0.5 gives
				// 0.89), pivoting on its right edge at mid-height. The translate moves it from a
				// quarter-width to the left back to its resting place.
				float f = (float) (0.78 + 0.22 * percentOpen);
				canvas.translate((canvas.getWidth() / 4) * -1
						+ (canvas.getWidth() * percentOpen) / 4.0f, 0);
				canvas.scale(f, f, canvas.getWidth(), (canvas.getHeight() / 2));
			}
		});
		sm.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The content shrinks from full size toward 78% as the menu opens, pivoting on its
				// left edge at mid-height; at percentOpen 1 the factor is 0.78.
				float f = (float) (1.0 - 0.22 * percentOpen);
				canvas.scale(f, f, 0, canvas.getHeight() / 2);
			}
		});
		// Must come after setMenu, since initLeftMenu finds every menu view through sm.
		initLeftMenu();
	}

	/**
	 * 初始化左侧菜单界面
	 */
	private void initLeftMenu(){

		/*位置*/
		left_useraddress = (TextView)sm.findViewById(R.id.left_useraddress);
		/*显示学校名称和班级名称*/
		if (schoolname.length()>4) {
			// Keeps the first four characters of the school name and the last five of the class
			// name; for example, a class name "ABCDEFG" shows as "CDEFG". The shortened values
			// overwrite the fields until getUserInfo reloads them.
			schoolname = schoolname.substring(0, 4);
		}
		if (classname.length()>5) {
			classname = classname.substring(classname.length()-5);
		}
		left_useraddress.setText(schoolname+"……"+classname);
		
		/*帮助*/
		left_help = (TextView)sm.findViewById(R.id.left_help);
		left_help.setOnClickListener(this);
		
		/*个人设置*/
		left_setting = (TextView)sm.findViewById(R.id.left_setting);
		left_setting.setOnClickListener(this);
		
		left_home = (LinearLayout)sm.findViewById(R.id.left_home);
		left_home.setOnClickListener(this);
		
		left_babyonline = (LinearLayout)sm.findViewById(R.id.left_babyonline);
		left_babyonline.setOnClickListener(this);
		
		left_island = (LinearLayout)sm.findViewById(R.id.left_island);
		left_island.setOnClickListener(this);
		
		left_babyshow = (LinearLayout)sm.findViewById(R.id.left_babyshow);
		left_babyshow.setOnClickListener(this);
		
		left_myschool = (LinearLayout)sm.findViewById(R.id.left_myschool);
		left_myschool.setOnClickListener(this);
		
		left_conter = (LinearLayout)sm.findViewById(R.id.left_conter);
		left_conter.setOnClickListener(this);
		
		left_kaoqin = (LinearLayout)sm.findViewById(R.id.left_kaoqin);
		left_kaoqin.setOnClickListener(this);
		
		left_qiushi = (LinearLayout)sm.findViewById(R.id.left_qiushi);
		left_qiushi.setOnClickListener(this);
		
		left_usercenter = (LinearLayout)sm.findViewById(R.id.left_usercenter);
		left_usercenter.setOnClickListener(this);
		
		left_username = (TextView)sm.findViewById(R.id.left_username);
		left_username.setText(student_name);
		
		left_userlogo = (ImageView)sm.findViewById(R.id.left_userlogo);
		// A logo shorter than two characters, including the default "0", counts as absent and a
		// face is picked by sex. A sex value other than the two checked leaves the layout's own
		// image.
		if (userlogo.length()<2) {
			if (sex.equals("女")) {
				left_userlogo.setImageDrawable(getResources().getDrawable(R.drawable.facegirl1));
			}else if (sex.equals("男")) {
				left_userlogo.setImageDrawable(getResources().getDrawable(R.drawable.faceboy1));
			}
		}else{
			/*显示图片*/
			ImageLoader imageLoader = ImageLoader.getInstance(); 
			// ImageLoader is initialized with a default configuration right before displayImage
			// uses it with the options built in onCreate.
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			imageLoader.displayImage(userlogo, left_userlogo,options,animateFirstListener);
		}
	}
	
	/**
	 * 注册升级监听
	 */
	private void registerAllReceiver() {
		/* 检查软件升级 */
		versionReceiver = new VersionReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.bravalor.hsh.anyouphone.receiver.versionReceiver");
		// From API 33, receivers registered at runtime need an export flag; RECEIVER_NOT_EXPORTED
		// limits delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(versionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(versionReceiver, intentFilter);
		}
		// Started with this intent so destroyAllReceiver can stop the same service.
		versionIntent = new Intent(this, VersionService.class);
		startService(versionIntent);
	}
	
	/**
	 * Each null check covers a path where registration never happened: guest mode skips
	 * registerAllReceiver, and callReceiver exists only after a successful chat login.
	 */
	private void destroyAllReceiver() {
		if (versionReceiver != null) {
			unregisterReceiver(versionReceiver);
		}

		if (versionIntent != null) {
			stopService(versionIntent);
		}
		if (callReceiver!=null) {
			unregisterReceiver(callReceiver);
		}
	}

	@Override
	protected void onResume() {
		// Reloads the preference values on each resume, so later requests from this screen use
		// account data changed while it was in the background.
		getUserInfo();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyAllReceiver();
	}
	
	/** 获取应用版本 */
	private String getAppVersion() {
		// Returns "0" if the package lookup throws, so getVersionMethod still gets a string.
		String version = "0";
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * 获取用户数据
	 */
	private void getUserInfo(){
		// Reads every value from the private "user" file; a missing key yields "0" rather than
		// null.
		SharedPreferences sp = this.getSharedPreferences("user", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");
		userlogo = sp.getString("logo", "0");
		student_name = sp.getString("student_name", "0");
		
		schoolname = sp.getString("schoolname", "0");
		classname = sp.getString("classname", "0");
		sex = sp.getString("sex", "0");
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// Registered in doLoginHuanXin for exactly these three events, and each of them ends in
		// refreshUI.
		switch (event.getEvent()) {
		case EventNewMessage:{
			// 获取到message
			EMMessage message = (EMMessage) event.getData();
			// Only new online messages go through HXNotifier before the unread count is
			// recomputed.
			new HXNotifier().init(this).onNewMsg(message);
			refreshUI();
			break;
		}
		case EventOfflineMessage: {
			refreshUI();
			break;
		}
		case EventConversationListChanged:
			refreshUI();
			break;
		default:
			break;
		}
	}

	private void refreshUI() {
		// Posts the work to the UI thread, so updateUnreadLabel runs there whichever thread
		// delivered the event.
		runOnUiThread(new Runnable() {
			public void run() {
				updateUnreadLabel();
			}
		});
	}
	
	/**
	 * 刷新未读消息数
	 */
	public void updateUnreadLabel() {
		getUnreadMsgCountTotal();
	}
	
	/**
	 * 获取未读消息数
	 * 
	 * @return
	 */
	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;
		int chatroomUnreadMsgCount = 0;
		// Subtracts chat-room unread messages from the SDK's overall unread total. For example, 10
		// unread with 4 in chat rooms returns 6; private and group conversations stay counted.
		unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			//统计所有的ChatRoom, 无论Chat的user或者group会话已读，仍占个数
			if(conversation.getType() == EMConversation.EMConversationType.ChatRoom)
				chatroomUnreadMsgCount=chatroomUnreadMsgCount+conversation.getUnreadMsgCount();
		}
		return unreadMsgCountTotal-chatroomUnreadMsgCount;
	}
	
	
	/** 检查软件是否升级 **/
	private void getVersionMethod(final String version) {
		// Reloads preferences so the request carries the current credentials; "&typ=phone" is
		// passed as the extra parameter to the common set.
		getUserInfo();
		String versionUrl = UrlConfig.getUpdateApp(UrlConfig.getCommonParam(userId, userPass, userName, schoolid, classid, power, uuid,"&typ=phone"));
		HttpUtil.post(versionUrl, new JsonHttpResponseHandler() {
			private UpdateManager mUpdateManager;

			// Network failures are ignored, so no update prompt and no toast appear.
			@Override
			public void onFailure(Throwable error, String content) {
			}

			@Override
			public void onSuccess(JSONObject response) {
				VersionMsg versionMsg = JSON.parseObject(response.toString(),
						VersionMsg.class);
				// Error code "100000" means success. "000002" shows the logged-in-elsewhere toast,
				// and any other code shows the wrong-credentials toast.
				if (versionMsg.getErrcode().equals("100000")) {

					// Any mismatch with the first result's tversion, older or newer, starts the
					// update prompt, and an empty result list does nothing. suppressUpdateReceiver
					// is cleared before UpdateManager runs its check.
					if (versionMsg.getResult().size() > 0
							&& !version.equals(versionMsg.getResult().get(0)
									.getTversion())) {
						VersionReceiver.suppressUpdateReceiver = false;
						/* check update info */
						mUpdateManager = new UpdateManager(MainActivity.this,
								versionMsg.getResult().get(0));
						mUpdateManager.checkUpdateInfo();
					}

				} else if (versionMsg.getErrcode().equals("000002")) {
					Base.showToastS(MainActivity.this, "您的账号在别处登录");
				} else {
					Base.showToastS(MainActivity.this, "用户名或密码错误");
				}
			}
		});
	}

	/**
	 * 获取通讯录
	 */
	private void initDataContact() {
		// Without a network connection only a toast is shown and no request is made.
		if (isNetworkConnected()) {
			getUserInfo();
			String urlres = UrlConfig.getMailList(UrlConfig.getCommonParam(userId, userPass, userName, schoolid, classid, power, uuid,""));
			HttpUtil.get(urlres, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						AddressBook data = JSON.parseObject(response.toString(),AddressBook.class);
						// Only the first result entry is read. Its teachers are written before its
						// students through one opened LocationInfoUtil, which is closed after both
						// loops.
						if (data.getErrcode().equals("100000") && data.getResult().size() > 0) {
							/*学生数据*/
							List<Student> student = data.getResult().get(0).getStudent();
							/*教师数据*/
							List<Teacher> teacher = data.getResult().get(0).getTeacher();
							/*存入数据库*/
							LocationInfoUtil locationInfoUtil = new LocationInfoUtil(MainActivity.this);
							locationInfoUtil.open();
							for (int i = 0; i < teacher.size(); i++) {
								User user = new User();
								user.setClass_name(teacher.get(i).getClass_name());
								user.setFlag("1");
								// Id and name are both "anyor_" plus the user id, the same form
								// doLoginHuanXin builds for the chat account name.
								user.setId("anyor_"+teacher.get(i).getUser_id());
								user.setKind_name(teacher.get(i).getKind_name());
								user.setLogo(teacher.get(i).getLogo());
								user.setName("anyor_"+teacher.get(i).getUser_id());
								user.setPOWER(teacher.get(i).getPOWER());
								user.setStudent_name(teacher.get(i).getStudent_name());
								user.setTelephone(teacher.get(i).getTelephone());
								user.setUser_id(teacher.get(i).getUser_id());
								locationInfoUtil.insertData(user);
							}
							for (int i = 0; i < student.size(); i++) {
								User user = new User();
								user.setClass_name(student.get(i).getClass_name());
								user.setFlag("1");
								user.setId("anyor_"+student.get(i).getUser_id());
								user.setKind_name(student.get(i).getKind_name());
								user.setLogo(student.get(i).getLogo());
								user.setName("anyor_"+student.get(i).getUser_id());
								user.setPOWER(student.get(i).getPOWER());
								user.setStudent_name(student.get(i).getStudent_name());
								user.setTelephone(student.get(i).getTelephone());
								user.setUser_id(student.get(i).getUser_id());
								locationInfoUtil.insertData(user);
							}
							locationInfoUtil.close();
						}else{
							// Code "000002" gets no toast here; any other failure code, or success
							// with an empty result, shows the no-data message.
							if (!data.getErrcode().equals("000002")) {
								Base.showToastS(MainActivity.this, "暂时没有数据");
							}
						}
					} catch (Exception e) {
						// Any exception while parsing or storing ends in the generic app_error
						// toast.
						e.printStackTrace();
						Base.showToastS(MainActivity.this,getString(R.string.app_error).toString());
					}
				}
			});
		} else {
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}
	}
	
	/**
	 * 登录环信
	 */
	private void doLoginHuanXin() {
		// The chat account name is "anyor_" plus userId, and userId is also passed as the second
		// login argument. Login errors and progress reports are ignored.
		String named = "anyor_"+userId;
		/*连接并登录环信IM*/
		EMChatManager.getInstance().login(named, userId, new EMCallBack() {
			@Override
			public void onSuccess() {
				// The success callback moves to the UI thread before it loads data and registers
				// the receiver and listener.
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							// 加载所有的会话和群组
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
							// 注册一个语音电话(视频)广播接收者
							IntentFilter callFilter = new IntentFilter(
									EMChatManager.getInstance().getIncomingCallBroadcastAction());
							// Reuses an existing receiver instead of creating a second one.
							if (callReceiver == null) {
								callReceiver = new CallReceiver();
							}
							if (Build.VERSION.SDK_INT >= 33) {
								registerReceiver(callReceiver, callFilter, Context.RECEIVER_NOT_EXPORTED);
							} else {
								registerReceiver(callReceiver, callFilter);
							}
							// 注册消息事件的监听
							EMChatManager.getInstance().registerEventListener(MainActivity.this, 
									new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
																  EMNotifierEvent.Event.EventOfflineMessage, 
															      EMNotifierEvent.Event.EventConversationListChanged });
							// 获取群组的信息
							initContacts();
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						// Reached only if every step above succeeded, because the catch returns
						// early; a failed nickname update is only printed.
						boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(userName);
						if (!updatenick) {
						    System.out.println("update current user nick fail");
						}
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
			}
		});
	}
	
	private void initContacts() {
		// 获取群组信息
		HXSDKHelper.getGroupsFromServer(new EMValueCallBack<List<EMGroup>>() {
			@Override
			public void onSuccess(List<EMGroup> value) {
				// The first group in the server's list becomes the stored room. With no groups
				// both keys are set to empty strings so stale values are cleared, and commit
				// writes synchronously.
				if (value.size() > 0) {
					SharedPreferences.Editor sp = MainActivity.this.getSharedPreferences("user",Context.MODE_PRIVATE).edit();
					sp.putString("room_id", value.get(0).getGroupId()); //群组ID
					sp.putString("room_name", value.get(0).getGroupName());// 群组名称
					sp.commit();
				}else{
					SharedPreferences.Editor sp = MainActivity.this.getSharedPreferences("user",Context.MODE_PRIVATE).edit();
					sp.putString("room_id", "");
					sp.putString("room_name", "");
					sp.commit();
				}
			}
			@Override
			public void onError(int arg0, String arg1) {
				// 最多重试三次
				if (groupRetries++ < 3) {
					// The post-increment compares before counting, so values 0, 1 and 2 pass and
					// at most three retries follow the first failure.
					initContacts();
				}
			}
		});
	}
	
	
	/**
	 * 退出账号 
	 */
	private void logoutHuanXin(){
		// Finishes the activity and kills the process whether logout succeeds or fails, so exiting
		// does not wait on a successful server reply.
		HXSDKHelper.logout(true,new EMCallBack() {
		    @Override
		    public void onSuccess() {
		        MainActivity.this.finish();
		        android.os.Process.killProcess(android.os.Process.myPid());
		    }
		    @Override
		    public void onProgress(int progress, String status) {
		    }
		    @Override
		    public void onError(int code, String message) {
		    	MainActivity.this.finish();
		        android.os.Process.killProcess(android.os.Process.myPid());
		    }
		});
	}

	@Override
	public void onClick(View v) {
		// Menu items map to changeTab numbers out of menu order: 童言趣语 is 5 and 校园一角 is 6. Settings
		// and help open separate activities without closing the menu.
		switch (v.getId()) {
		case R.id.leftmenu:
			toggleMenu();
			break;
		case R.id.left_usercenter:// 个人中心
			changeTab(8);
			break;
		case R.id.left_home:// 安幼首页
			changeTab(1);
			break;
		case R.id.left_babyonline:// 宝贝在线
			changeTab(2);
			break;
		case R.id.left_island:// 信息岛
			changeTab(3);
			break;
		case R.id.left_babyshow:// 照片墙
			changeTab(4);
			break;
		case R.id.left_conter:// 校园一角
			changeTab(6);
			break;
		case R.id.left_qiushi:// 童言趣语
			changeTab(5);
			break;
		case R.id.left_kaoqin:// 考勤及园讯
			changeTab(7);
			break;
		case R.id.left_setting:
			Intent intent1 = new Intent(MainActivity.this, SettingActivity.class);
			startActivity(intent1);
			break;
		case R.id.left_help:
			Intent intent = new Intent(MainActivity.this, HelpActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * 打开关闭左侧菜单
	 */
	private void toggleMenu(){
		// Guarded because sm is assigned only by initSlidingMenu.
		if (sm!=null) {
			sm.toggle();		
		}
	}
	
	/**
	 * 初始化首页
	 */
	private void initFirstTab(){
		
		addhuanhuan.setVisibility(View.GONE); //加号不显示
		// Loads the font from assets each time the home tab is shown.
		Typeface face=Typeface.createFromAsset(getAssets(), "fonts/YOUYUAN.ttf");//更改字体 
		title_title.setTypeface(face);
		title_title.setText("安幼");//初始化标题
		ShouYeFragment1 fragment1 = new ShouYeFragment1();
		FragmentTransaction ft1 = fm.beginTransaction();
		ft1.replace(R.id.main_frame, fragment1);
		ft1.commit();
		
		// Marks only left_home as selected so just that menu item shows its selected state.
		left_home.setSelected(true);
		left_babyonline.setSelected(false);
		left_babyshow.setSelected(false);
		left_island.setSelected(false);
		left_conter.setSelected(false);
		left_myschool.setSelected(false);
		left_qiushi.setSelected(false);
		left_kaoqin.setSelected(false);
	}
	
	/**
	 * 宝贝在线(游客模式)
	 */
	private void initGuestTab(){
		addhuanhuan.setVisibility(View.GONE);
		title_title.setText("宝贝在线(游客模式)");
		// Guest mode shows only this public fragment; no menu, receivers or chat login are set up.
		BabyOnlineFragment_Public fragment2 = new BabyOnlineFragment_Public(MainActivity.this);
		FragmentTransaction ft2 = fm.beginTransaction();
		ft2.replace(R.id.main_frame, fragment2);
		ft2.commit();
	}
	
	/**
	 * Time of the last back press that showed the exit hint; the starting value of 0 makes the
	 * first press always show it.
	 */
	private long exitTime = 0;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// A second press within 2000 ms logs out. Presses 1.5 s apart exit; presses 2.5 s
			// apart show the hint again and restart the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(MainActivity.this,getResources().getString(R.string.exit_again) , Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				logoutHuanXin();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * 切换
	 * @param i
	 */
	private void changeTab(int i){
		// Called from a menu click, so the toggle closes the open menu before the content changes;
		// a number outside 1 to 8 only toggles.
		toggleMenu();
		switch (i) {
		case 1: {
				addhuanhuan.setVisibility(View.GONE); //加号不显示
				Typeface face=Typeface.createFromAsset(getAssets(), "fonts/YOUYUAN.ttf");//更改字体 
				title_title.setTypeface(face);
				title_title.setText("安幼");
				ShouYeFragment1 fragment1 = new ShouYeFragment1();
				FragmentTransaction ft1 = fm.beginTransaction();
				ft1.replace(R.id.main_frame, fragment1);
				ft1.commit();
				
				left_home.setSelected(true);
				left_babyonline.setSelected(false);
				left_babyshow.setSelected(false);
				left_island.setSelected(false);
				left_conter.setSelected(false);
				left_myschool.setSelected(false);
				left_qiushi.setSelected(false);
				left_kaoqin.setSelected(false);
      		}
			break;
		case 2:{
			addhuanhuan.setVisibility(View.GONE); //加号不显示
			title_title.setText("宝贝在线");
			BabyOnlineFragment1 fragment2 = new BabyOnlineFragment1(MainActivity.this);
			FragmentTransaction ft2 = fm.beginTransaction();
			ft2.replace(R.id.main_frame, fragment2);
			ft2.commit();
			
			left_home.setSelected(false);
			left_babyonline.setSelected(true);
			left_babyshow.setSelected(false);
			left_island.setSelected(false);
			left_conter.setSelected(false);
			left_myschool.setSelected(false);
			left_qiushi.setSelected(false);
			left_kaoqin.setSelected(false);
			}
			break;
		case 3:{
			addhuanhuan.setVisibility(View.GONE); //加号不显示
			title_title.setText("信息岛");
			NewIslandFragment fragment3 = new NewIslandFragment(MainActivity.this,"信息岛");
			FragmentTransaction ft3 = fm.beginTransaction();
			ft3.replace(R.id.main_frame, fragment3);
			ft3.commit();
			
			left_home.setSelected(false);
			left_babyonline.setSelected(false);
			left_babyshow.setSelected(false);
			left_island.setSelected(true);
			left_conter.setSelected(false);
			left_myschool.setSelected(false);
			left_qiushi.setSelected(false);
			left_kaoqin.setSelected(false);
			}
			break;
		case 4:{
			// Tabs 4 and 6 show the plus button and pass it to their fragment; the other fragment
			// tabs hide it.
			addhuanhuan.setVisibility(View.VISIBLE); //显示加号
			addhuanhuan.setImageResource(R.drawable.ay_photowall_add);
			title_title.setText("照片墙");
			PhotoWallFragment fragment4 = new PhotoWallFragment(MainActivity.this,addhuanhuan);
			FragmentTransaction ft4 = fm.beginTransaction();
			ft4.replace(R.id.main_frame, fragment4);
			ft4.commit();
			
			left_home.setSelected(false);
			left_babyonline.setSelected(false);
			left_babyshow.setSelected(true);
			left_island.setSelected(false);
			left_conter.setSelected(false);
			left_myschool.setSelected(false);
			left_qiushi.setSelected(false);
			left_kaoqin.setSelected(false);
			}
			break;
		case 5:{
			//童言趣语
			addhuanhuan.setVisibility(View.GONE); //加号不显示
			title_title.setText("童言趣语");
			NewBaByQiuShiFragment fragment5 = new NewBaByQiuShiFragment(this);
			FragmentTransaction ft5 = fm.beginTransaction();
			ft5.replace(R.id.main_frame, fragment5);
			ft5.commit();
			
			left_home.setSelected(false);
			left_babyonline.setSelected(false);
			left_babyshow.setSelected(false);
			left_island.setSelected(false);
			left_conter.setSelected(false);
			left_qiushi.setSelected(true);
			left_kaoqin.setSelected(false);
			}
			break;
		case 6:{
			//校园一角
			title_title.setText("校园一角");
			addhuanhuan.setVisibility(View.VISIBLE);
			NewXiaoYuanYiJiao fragment6 = new NewXiaoYuanYiJiao(MainActivity.this,addhuanhuan);
			FragmentTransaction ft6 = fm.beginTransaction();
			ft6.replace(R.id.main_frame, fragment6);
			ft6.commit();

			
			left_home.setSelected(false);
			left_babyonline.setSelected(false);
			left_babyshow.setSelected(false);
			left_island.setSelected(false);
			left_conter.setSelected(true);
			left_myschool.setSelected(false);
			left_qiushi.setSelected(false);
			left_kaoqin.setSelected(false);
			}
			break;
		case 7:{
			//考勤及园讯
			title_title.setText("考勤及园讯");
			addhuanhuan.setVisibility(View.GONE);
			AttendanceContactFragment fragment7 = new AttendanceContactFragment(MainActivity.this);
			FragmentTransaction ft7 = fm.beginTransaction();
			ft7.replace(R.id.main_frame, fragment7);
			ft7.commit();
			
			left_home.setSelected(false);
			left_babyonline.setSelected(false);
			left_babyshow.setSelected(false);
			left_island.setSelected(false);
			left_conter.setSelected(false);
			left_myschool.setSelected(false);
			left_qiushi.setSelected(false);
			left_kaoqin.setSelected(true);
			}
			break;
		// Opens the user center as its own activity, leaving the current fragment and menu
		// selection unchanged.
		case 8: {
				addhuanhuan.setVisibility(View.GONE);
				Intent intent = new Intent(MainActivity.this, UserCenterActivity.class);
				startActivity(intent);
			}
			break;
		}
	}
}
