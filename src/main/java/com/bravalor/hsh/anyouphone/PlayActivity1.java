/*
 * Plays a video stream full screen and lets the user add the video to, or remove it from, a
 * server-side collection. onCreate reads the stored login fields and the intent extras, and
 * attaches a native GL render view to LivePlayerControl. It then shows a loading dialog and starts
 * PlayTask, which reports back through handler_playing. A message with what 1 carries the stream
 * address, which is kept in videoPath, played and counted on the server. Player callbacks are
 * forwarded as messages to mUIHandler, and onPause exits the player while onResume restarts it
 * from videoPath.
 */
package com.bravalor.hsh.anyouphone;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.baidu.android.glview.GL2RenderJNIView;
import com.baidu.lightapp.plugin.videoplayer.coreplayer.LivePlayerControl;
import com.baidu.lightapp.plugin.videoplayer.coreplayer.LivePlayerControllerListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.PlayTask;
import com.bravalor.hsh.anyouphone.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayActivity1 extends BaseActivity implements View.OnClickListener, LivePlayerControllerListener {
	/**
	 * These what codes label the messages that the player listener callbacks post to mUIHandler.
	 */
	private static final int MSG_PLAY_TASK = 2;
	private static final int MSG_PLAYER_STATUS_CHANGED = 3;
	private static final int MSG_UPDATE_CURRPOSITION = 4;
	private static final int MSG_CACHE_STATUS_CHANGED = 5;
	private static final int MSG_UPDATE_CACHE_PROGRESS = 6;
	private static final int MSG_TOTAL_CACHE_PROGRESS = 7;
	private static final int MSG_UPDATE_DURATION = 8;
	private static final int CONTROLLER_SEEKTO = 109;
	private ProgressDialog loadingDialog;
	private String playSources;
	// 正在播放的视频地址，onPause退出播放器后在onResume重新播放
	private String videoPath;
	private String title;
	private String share_id;
	private String uk;
	private String pid;
	private ImageView play_collect;

	GL2RenderJNIView mView;
	private LivePlayerControl playerctrl = null;
	/**
	 * Written by onPlayStatusChanged before it posts its message, so mUIHandler reads the status
	 * reported by that callback.
	 */
	private LivePlayerControl.PLAYER_STATUS mCurPlayerStatus = LivePlayerControl.PLAYER_STATUS.PLAYER_IDLE;
	private LivePlayerControl.CACHE_STATUS mCacheStatus;

	private LinearLayout videodisplay;
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	// 判断是刚收藏
	private String iscollect;
	private String userId;
	private String userName;
	private String userPass;
	private String uuid;
	private String power;
	private String classid;
	private String schoolid;

	/**
	 * Each field falls back to "0" when the "user" preferences lack it. All of them are passed to
	 * UrlConfig to build every request URL here, and power "-1" hides the collect button.
	 */
	private void getUserInfo() {
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");
	}

	/**
	 * The file name "play_" + pid keeps a separate collect flag per video, so pid must already be
	 * set by getIntentData. A missing entry yields a value other than "true", which means not
	 * collected.
	 */
	private void getCollectInfo() {
		SharedPreferences sp = getSharedPreferences("play_" + pid, MODE_PRIVATE);
		iscollect = sp.getString("iscollect", "flase");
	}

	/**
	 * Only reads extras; a missing extra stays null and is concatenated as the text "null" into
	 * playSources.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		share_id = intent.getStringExtra("share_id");
		uk = intent.getStringExtra("uk");
		pid = intent.getStringExtra("pid");
		playSources = "http://www.iermu.com/view_share.php?shareid=" + share_id + "&uk=" + uk;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		playerctrl = new LivePlayerControl();
		// 去除状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_play_activity1);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading2x)
				.showImageForEmptyUri(R.drawable.loading2x)
				.showImageOnFail(R.drawable.loading2x).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// The order matters: getCollectInfo needs pid from getIntentData, and the power check
		// below needs the user info.
		getUserInfo();
		//接受相关数据
		getIntentData();
		getCollectInfo();
		// isWifi comes from BaseActivity; the user is only warned here and playback still starts.
		if (!isWifi(this)) {
			Base.showToastS(this, "您当前为3g/4g网络，请注意节约流量");
		}

		play_collect = (ImageView) findViewById(R.id.play_collect);
		play_collect.setOnClickListener(this);
		if (iscollect.equals("true")) {
			play_collect.setBackgroundResource(R.drawable.ay_header_collectpress);
		} else {
			play_collect.setBackgroundResource(R.drawable.ay_header_collect);
		}

		videodisplay = (LinearLayout) findViewById(R.id.videodisplay);
		this.playerctrl.setControllerListener(this);
		this.playerctrl
				.setLogLevel(com.baidu.lightapp.plugin.videoplayer.coreplayer.Constants.LOGLEVEL.LOG_LEVEL_E);
		// GLView
		mView = new GL2RenderJNIView(getApplication());
		// imageview
		ImageView iView = new ImageView(getApplication());
		iView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		iView.setImageResource(R.drawable.ic_launcher);
		videodisplay.addView(mView);
		videodisplay.addView(iView);

		// 设置播放渲染窗口
		this.playerctrl.setRender(mView.GetRenderHandle());
		// 自定义loading
		showProgressDialog(this, getResources().getString(R.string.loading));
		// 默认loading
		loadingDialog = new ProgressDialog(this);
		Window window = loadingDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// An alpha of 0.7 makes the dialog window partly transparent, and a dimAmount of 0.8
		// strongly darkens the screen behind it.
		lp.alpha = 0.7f;
		lp.dimAmount = 0.8f;
		window.setAttributes(lp);
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setMessage("正在拼命加载...");
		loadingDialog.show();

		if (power.equals("-1")) {
			play_collect.setVisibility(View.GONE);
		} else {
			play_collect.setVisibility(View.VISIBLE);
		}
		// 设置分享地址 并初始化加载
		Uri uriPath = Uri.parse(playSources);
		uriPath.getQueryParameter("shareid");
		uriPath.getQueryParameter("uk");
		// The message comes from handler_playing, so whatever PlayTask fills into its what and obj
		// is handled there on the main thread.
		PlayTask playTask = new PlayTask(share_id, uk,
				handler_playing.obtainMessage());
		playTask.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// videoPath is kept, so onResume can restart the stream. Before the address arrives
		// videoPath is null, onResume does nothing, and the first start happens in
		// handler_playing.
		this.playerctrl.exit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (videoPath != null) {
			this.playerctrl.setVideoPath(videoPath);
			this.playerctrl.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops the player (pause, then exit) before finishing; other keys and key-up events
		// go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (playerctrl != null) {
				this.playerctrl.pause();
				this.playerctrl.exit();
			}
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * 添加视频播放数
	 */
	private void addVideoCount() {
		if (isNetworkConnected()) {
			String url = UrlConfig.addVideoCount(userId, userName, userPass,
					uuid, schoolid, classid, power, pid);
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						BaseBean data = JSON.parseObject(response.toString(),
								BaseBean.class);
						if (!data.getErrcode().equals("100000")) {
							if (data.getErrcode().equals("000002")) {
								showLoginDialog();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(PlayActivity1.this, getString(
								R.string.app_error).toString());
					}
				}
			});
		} else {
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}
	}

	/**
	 * what 1 carries the stream address; 0, -1 and -2 are failures whose obj holds the message
	 * text. An empty text falls back to a fixed toast for that code.
	 */
	final Handler handler_playing = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// An empty address is ignored, so nothing plays and the loading dialog stays up.
				if (!StringUtil.isEmpty(msg.obj.toString())) {
					videoPath = msg.obj.toString();
					playerctrl.setVideoPath(videoPath);
					playerctrl.start();
					addVideoCount();
				}
				break;
			case 0:
				if (StringUtil.isEmpty(msg.obj.toString())) {
					Base.showToastS(PlayActivity1.this, "设备离线/关机");
				} else {
					Base.showToastS(PlayActivity1.this, msg.obj.toString());
				}
				if (loadingDialog == null && !loadingDialog.isShowing())
					return;
				loadingDialog.dismiss();
				break;
			case -1:
				if (StringUtil.isEmpty(msg.obj.toString())) {
					Base.showToastS(PlayActivity1.this, "无法播放，请联系管理员");
				} else {
					Base.showToastS(PlayActivity1.this, msg.obj.toString());
				}
				if (loadingDialog == null && !loadingDialog.isShowing())
					return;
				loadingDialog.dismiss();
				break;
			case -2:
				if (StringUtil.isEmpty(msg.obj.toString())) {
					Base.showToastS(PlayActivity1.this, "未知错误");
				} else {
					try {
						// A -2 text may be JSON with an error_msg field. When it isn't JSON or
						// lacks that key, getString throws JSONException and the raw text is shown
						// instead.
						JSONObject jo = new JSONObject(msg.obj.toString());
						Base.showToastS(PlayActivity1.this,
								jo.getString("error_msg"));
					} catch (JSONException e) {
						Base.showToastS(PlayActivity1.this, msg.obj.toString());
					}
				}
				if (loadingDialog == null && !loadingDialog.isShowing())
					return;
				loadingDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCacheStatusChanged(LivePlayerControl.CACHE_STATUS status) {
		// Stored before posting, because the MSG_CACHE_STATUS_CHANGED case reads the field, not
		// msg.obj.
		this.mCacheStatus = status;
		if (this.mUIHandler != null) {
			Message msg = new Message();
			msg.what = MSG_CACHE_STATUS_CHANGED;
			msg.obj = status;
			mUIHandler.sendMessage(msg);
		}
	}

	@Override
	public void onCachingUpdate(int percent) {
		if (this.mUIHandler != null) {
			Message msg = new Message();
			msg.what = MSG_UPDATE_CACHE_PROGRESS;
			msg.arg1 = percent;
			mUIHandler.sendMessage(msg);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so this handler runs there and
	 * may touch dialogs.
	 */
	private final Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PLAYER_STATUS_CHANGED:
				if (mUIHandler == null) {
					return;
				}
				// The dialog closes only on PLAYER_PLAYING; the IDLE comparison adds nothing once
				// the status equals PLAYING.
				if ((mCurPlayerStatus != LivePlayerControl.PLAYER_STATUS.PLAYER_IDLE)
						&& (mCurPlayerStatus == LivePlayerControl.PLAYER_STATUS.PLAYER_PLAYING)) {
					if (loadingDialog != null || loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				break;
			case MSG_UPDATE_CACHE_PROGRESS:
				int arg = msg.arg1;

				// Progress of 100 means caching finished, so only values below it are logged.
				if (arg != 100) {
					Log.e("PlayActivity", "msg.arg : " + arg);
				}
				break;
			case MSG_CACHE_STATUS_CHANGED:
				if ((mCacheStatus == LivePlayerControl.CACHE_STATUS.CACHE_START)
						|| (mCacheStatus == LivePlayerControl.CACHE_STATUS.CACHE_END)) {

				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onDebugInfoUpdate(String arg0) {

	}

	@Override
	public void onDurationUpdate(int arg0) {

	}

	@Override
	public void onError(int arg0) {

	}

	@Override
	public void onHardDecodeFailed(int arg0) {

	}

	@Override
	public void onPlayStatusChanged(LivePlayerControl.PLAYER_STATUS status,
			int arg1, int arg2) {
		mCurPlayerStatus = status;
		if (this.mUIHandler != null) {
			Message msg = new Message();
			msg.what = MSG_PLAYER_STATUS_CHANGED;
			msg.obj = status;
			mUIHandler.sendMessage(msg);
		}
	}

	@Override
	public void onPositionUpdate(int arg0) {

	}

	@Override
	public void onReadedBytes(int arg0) {

	}

	@Override
	public void onWarning(int arg0) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_collect:
			// Remove resets the icon at once, before the server answers. ToCollect sets the
			// pressed icon only after the server reports success.
			if (iscollect.equals("true")) {
				Remove();
				play_collect
						.setBackgroundResource(R.drawable.ay_header_collect);
			} else {
				ToCollect();
			}
			break;
		// Closes the same way as the back key: pause, exit, finish.
		case R.id.dialog_close1:
			if (playerctrl != null) {
				this.playerctrl.pause();
				this.playerctrl.exit();
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 收藏
	 */
	private void ToCollect() {
		// A second showProgressDialog is opened here; its dismissal is left to the base class.
		if (isNetworkConnected()) {
			showProgressDialog(this, getResources().getString(R.string.loading));

			String url = UrlConfig.addVideoColl(userId, userName, userPass,
					uuid, schoolid, classid, power, pid);
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						BaseBean data = JSON.parseObject(response.toString(),
								BaseBean.class);
						if (data.getErrcode().equals("100000")) {
							// Saving "true" and then re-reading it into iscollect makes the next
							// click call Remove.
							initData();
							saveCollect();
							getCollectInfo();
							play_collect
									.setBackgroundResource(R.drawable.ay_header_collectpress);
						} else {
							if (data.getErrcode().equals("000002")) {
								showLoginDialog();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(PlayActivity1.this, getString(
								R.string.app_error).toString());
					}
				}
			});
		} else {
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}
	}

	private void initData() {
		Base.showToastS(PlayActivity1.this, "收藏成功");
	}

	private void showLoginDialog() {
		new AlertDialog.Builder(this).setTitle("您的账号在别处登录")
				.setPositiveButton("重新登录", listener)
				.setNegativeButton("退出", listener).show();
	};

	/**
	 * Shared by both buttons of showLoginDialog. Positive opens LoginActivity over this screen;
	 * negative ends the whole process with System.exit(0).
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// 重新登录
				GoLogin();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				// 退出
				System.exit(0);
				break;
			default:
				break;
			}
		}
	};

	private void GoLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	static {
		try {
			System.loadLibrary("audioels");
			System.loadLibrary("glrender");
			System.loadLibrary("ffmpeg");
			System.loadLibrary("liveplayer");
		} catch (UnsatisfiedLinkError ule) {
		}
	}

	// 存放收藏数据
	private void saveCollect() {
		// commit writes synchronously, so getCollectInfo called right after sees the new value.
		SharedPreferences sp = getSharedPreferences("play_" + pid, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("iscollect", "true");
		editor.commit();
	}

	// 取消收藏数据
	private void saveCollect1() {
		SharedPreferences sp = getSharedPreferences("play_" + pid, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("iscollect", "false");
		editor.commit();
	}

	/**
	 * 取消收藏
	 */
	public void Remove() {
		getUserInfo();

		String url = UrlConfig.delVideoColl(userId, userName, userPass, uuid,
				schoolid, classid, power, pid);
		HttpUtil.get(url, new HanlderAsync() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					BaseBean base = JSON.parseObject(response.toString(),
							BaseBean.class);
					if (base.getErrcode().equals("100000")) {
						Base.showToastS(PlayActivity1.this, "删除成功");
						// The stored "false" is re-read into iscollect, so the next click calls
						// ToCollect again.
						saveCollect1();
						getCollectInfo();
					} else {
						Base.showToastS(PlayActivity1.this, "删除失败，请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Base.showToastS(PlayActivity1.this, getString(
							R.string.app_error).toString());
				}
			}
		});
	}
}
