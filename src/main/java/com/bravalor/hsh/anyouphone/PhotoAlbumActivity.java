/*
 * Shows one album's photos in a pull-to-refresh grid, ten per page, and lets the user add photos
 * from the camera or gallery and delete their own. The album id and title come from the launching
 * intent. Paging state lives in lists and page: initPhotoAlbum appends each fetched page to lists,
 * pull-down resets both and drops the adapter, and pull-up only advances page. Uploads compress
 * the chosen image, post it on a background thread and report back through handler, whose success
 * case reloads from page one. Deletes also reload from page one, and both paths set
 * PhotoWallFragment.change_flag to 1.
 */
package com.bravalor.hsh.anyouphone;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bravalor.hsh.anyouphone.adapter.PhotoAlbumAdapter;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.PhotoAlbum;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.fragment.PhotoWallFragment;
import com.bravalor.hsh.anyouphone.utils.DialogUtil;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.ImageBitmap;
import com.bravalor.hsh.anyouphone.utils.MyUtil;
import com.bravalor.hsh.anyouphone.utils.StringUtil;
import com.bravalor.hsh.anyouphone.utils.UploadUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册界面
 */
public class PhotoAlbumActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<GridView> {

	private PullToRefreshGridView photo_album_gv;
	private ImageView photo_album_iv;
	private TextView photo_album_tv_title;
	private ImageView photo_album_add;

	private PhotoAlbumAdapter photoAlbumAdapter;

	private String userId;
	private String userPass;
	private String userName;
	private String schoolid;
	private String classid;
	private String power;
	private String uuid;

	/**
	 * Read from the intent extras "album_id" and "album_name"; album_id is sent as aid when paging
	 * and as album_id when uploading.
	 */
	private String album_id;
	private String album_name;

	/**
	 * Path of the image being handled: set to the camera target before capture or to the picked
	 * gallery file, then replaced by the compressed copy that uploadImg sends.
	 */
	protected String fileName;

	private Intent parent_intent;
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell the gallery
	 * result (0) from the camera result (1).
	 */
	private static int System_Photo = 0x0;
	private static int System_Camera = 0x1;

	/**
	 * Photos gathered across all loaded pages. The adapter is built over this same list, so adding
	 * to it and calling notifyDataSetChanged shows the new items.
	 */
	private List<PhotoAlbum.PhotoAlbum1> lists = new ArrayList<PhotoAlbum.PhotoAlbum1>();

	/**
	 * One-based page number, sent as cup and reset to 1 whenever the grid is rebuilt.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_album);

		getUserInfo();
		parent_intent = getIntent();
		album_id = getIntent().getStringExtra("album_id");
		album_name = getIntent().getStringExtra("album_name");

		initView();
		setListenersAndTitle();

		// When StringUtil.isEmpty reports album_id as empty, no first page is requested and the
		// grid stays empty.
		if (!StringUtil.isEmpty(album_id)) {
			initPhotoAlbum();
		}
	}

	/**
	 * 设置点击监听和标题
	 */
	private void setListenersAndTitle() {

		photo_album_iv.setOnClickListener(this);
		photo_album_add.setOnClickListener(this);

		photo_album_tv_title.setText(album_name);

	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		SharedPreferences sp = getSharedPreferences("user",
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
	 * 初始化 View 对象
	 */
	private void initView() {

		photo_album_gv = (PullToRefreshGridView) findViewById(R.id.photo_album_gv);
		photo_album_gv.setOnRefreshListener(this);
		// Starts with both pull directions on; initPhotoAlbum narrows this once it knows whether
		// more pages follow.
		initListView(PullToRefreshBase.Mode.BOTH, true, true);
		photo_album_iv = (ImageView) findViewById(R.id.photo_album_iv);
		photo_album_tv_title = (TextView) findViewById(R.id.photo_album_tv_title);
		photo_album_add = (ImageView) findViewById(R.id.photo_album_add);

	}

	/**
	 * 设置刷新模式和提示文字
	 * 
	 * @param mode
	 * @param isStart
	 * @param isEnd
	 */
	private void initListView(PullToRefreshBase.Mode mode, boolean isStart,
			boolean isEnd) {

		photo_album_gv.setMode(mode);
		// getLoadingLayoutProxy(isStart, false) targets only the header labels and (false, isEnd)
		// only the footer labels, so each end gets its own pull text.
		ILoadingLayout startLabels = photo_album_gv.getLoadingLayoutProxy(
				isStart, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");

		ILoadingLayout endLabels = photo_album_gv.getLoadingLayoutProxy(false,
				isEnd);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");

		photo_album_gv.setOnRefreshListener(this);
	}

	/***
	 * 删除数据
	 * 
	 */
	private void delData(String hfb) {

		// Deletes the photos whose ids are given in hfb, already written as a bracketed list such
		// as "[42]", and on success reloads the album from page one.
		if (!isNetworkConnected()) {
			Base.showToastS(this, getResources().getString(R.string.net_error));
			return;
		}

		// Re-read so that power and the credentials match the latest saved values before the power
		// check.
		getUserInfo();

		// power 为 "0" 时不执行删除
		if (power.equals("0")) {
			return;
		}

		showProgressDialog(this, getResources().getString(R.string.loading));

		// Added to the common parameters as an extra query fragment: hfb "[42]" gives "&hfb=[42]".
		String hfb1 = "&hfb=" + hfb;

		String paramer = UrlConfig.getCommonParam(userId, userPass, userName,
				schoolid, classid, power, uuid, hfb1);

		String url = UrlConfig.deleteClassAlbum(paramer);

		HttpUtil.get(url, new HanlderAsync() {

			@Override
			public void onSuccess(JSONObject response) {
				try {

					BaseBean data = JSON.parseObject(response.toString(),
							BaseBean.class);

					if (data.getErrcode().equals("100000")) {

						Base.showToastS(PhotoAlbumActivity.this, "删除成功");

						// Clearing the adapter, grid, list and page before reloading makes
						// initPhotoAlbum build a fresh adapter, instead of appending page 1 after
						// the photos already shown.
						photoAlbumAdapter = null;
						photo_album_gv.setAdapter(null);
						lists.clear();
						page = 1;

						// 标记照片墙需要刷新
						PhotoWallFragment.change_flag = 1;

						initPhotoAlbum();
					} else if (data.getErrcode().equals("000002")) {
						Base.showLoginDialog(PhotoAlbumActivity.this);
					} else {
						Base.showToastS(PhotoAlbumActivity.this, "删除失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parse error or a missing errcode lands here and shows the generic app
					// error toast.
					Base.showToastS(PhotoAlbumActivity.this, getString(
							R.string.app_error).toString());
				}
			}
		});

	}

	/***
	 * 获取班级相册
	 * 
	 */
	private void initPhotoAlbum() {

		if (!isNetworkConnected()) {
			Base.showToastS(this, getResources().getString(R.string.net_error));
			// Ends the refresh indicator here too, so a pull started while offline does not stay
			// in its refreshing state.
			photo_album_gv.onRefreshComplete();
			return;
		}

		// Example: on the second pull-up, page is 2, and album id "7" gives "&cup=2&lis=10&aid=7";
		// UrlConfig.getCommonParam adds the saved user fields.
		String param = "&cup=" + page + "&lis=" + 10 + "&aid=" + album_id;

		String params = UrlConfig.getCommonParam(userId, userPass, userName,
				schoolid, classid, power, uuid, param);

		String url = UrlConfig.getClassAlbum(params);

		HttpUtil.get(url, new HanlderAsync() {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					PhotoAlbum data = JSON.parseObject(response.toString(),
							PhotoAlbum.class);

					// An errcode of "100000" with an empty result falls to the else branch and
					// shows the no-data toast.
					if (data.getErrcode().equals("100000")
							&& data.getResult().size() > 0) {

						// The adapter is made only for the first page after a reset; later pages
						// reuse it and just grow lists.
						if (photoAlbumAdapter == null) {

							photoAlbumAdapter = new PhotoAlbumAdapter(
									PhotoAlbumActivity.this,
									lists,

									// 相片单击事件
									new PhotoAlbumAdapter.OnAlbumClickListener() {

										@Override
										public void onAlbumClick(
												PhotoAlbum.PhotoAlbum1 photoAlbum1) {

											Intent intent = new Intent(
													PhotoAlbumActivity.this,
													PhotoShowActivity.class);
											intent.putExtra("photo_name",
													photoAlbum1.getId());
											intent.putExtra("photo_url",
													photoAlbum1.getPic_url());
											startActivity(intent);

										}
									},

									// 删除照片单击事件
									new PhotoAlbumAdapter.OnAlbumDelClickListener() {

										@Override
										public void onAlbumDelClick(
												PhotoAlbum.PhotoAlbum1 photoAlbum) {

											// Only the uploader, whose update_user equals the
											// saved userId, may delete; the single id is wrapped
											// in brackets to form the hfb list.
											if (photoAlbum.getUpdate_user()
													.equals(userId)) {

												delData("[" + photoAlbum.getId()
														+ "]");
											} else {
												Base.showToastS(
														PhotoAlbumActivity.this,
														"此照片非您所传");
											}

										}
									});

							photo_album_gv.setAdapter(photoAlbumAdapter);
						}

						lists.addAll(data.getResult());

						// When the last item's info is "更多", that item is taken out of the grid
						// and pull-up stays on; otherwise only pull-down is left, so no page past
						// the end can be requested. Example: ten photos plus that item show ten
						// photos with both modes kept.
						if ("更多".equals(lists.get(lists.size() - 1).getInfo())) {
							lists.remove(lists.get(lists.size() - 1));
							initListView(PullToRefreshBase.Mode.BOTH, true,
									true);

						} else {
							initListView(PullToRefreshBase.Mode.PULL_FROM_START,
									true, false);
						}

						photo_album_gv.onRefreshComplete();
						photoAlbumAdapter.notifyDataSetChanged();

					} else if (data.getErrcode().equals("000002")) {
						Base.showLoginDialog(PhotoAlbumActivity.this);
					} else {
						Base.showToastS(PhotoAlbumActivity.this, "暂时没有数据");

					}

					// Reached after every branch, so a failed or empty load also stops the refresh
					// indicator.
					photo_album_gv.onRefreshComplete();

				} catch (Exception e) {
					e.printStackTrace();
					Base.showToastS(PhotoAlbumActivity.this, getString(
							R.string.app_error).toString());
				}

			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull-down throws away everything loaded and starts again at page 1 with a new adapter.
		lists.clear();
		page = 1;
		photoAlbumAdapter = null;
		photo_album_gv.setAdapter(null);

		initPhotoAlbum();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

		// Pull-up only moves page forward; initPhotoAlbum appends what comes back to lists.
		page++;
		initPhotoAlbum();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.photo_album_iv:
			finish();
			break;

		case R.id.photo_album_add:

			takenPhoto();
			break;

		default:
			break;

		}

	}

	/**
	 * 选择图片来源：拍照或图库
	 */
	private void takenPhoto() {

		// The yes button starts the camera and the no button opens the gallery; both results come
		// back through onActivityResult.
		DialogUtil.showQuestionDialog(this, "", "请选择图片来源", "系统拍照", "系统图库",
				new DialogUtil.OnClickYesListener() {

					@Override
					public void onClickYes(String yesString) {

						// 调用系统相机
						DateFormat df = new DateFormat();
						// The name is the current time in the pattern yyyyMMdd_hhmmss plus ".jpg",
						// where hh is the 12-hour field.
						String name = df.format("yyyyMMdd_hhmmss",
								Calendar.getInstance(Locale.CHINA))
								+ ".jpg";

						/**
						 * 在sd卡下创建文件夹AnYouPad
						 */
						File file = new File("/sdcard/AnYouPad/");
						file.mkdirs();
						// Kept in the field because the camera writes to this path and
						// onActivityResult reads it later.
						fileName = "/sdcard/AnYouPad/" + name;

						Intent it = new Intent(
								"android.media.action.IMAGE_CAPTURE");

						// EXTRA_OUTPUT makes the camera write the full image to this file rather
						// than return it in the result intent.
						it.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(fileName)));
						startActivityForResult(it, System_Camera);
					}
				}, new DialogUtil.OnClickNoListener() {

					@Override
					public void onClickNo() {

						// 调用系统图库
						Intent i = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(i, System_Photo);

					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 图库
		if ((resultCode == RESULT_OK) && (requestCode == System_Photo)) {
			Uri originalUri = data.getData(); // 获得图片的uri
			// 好像是android多媒体数据库的封装接口，具体的看Android文档
			ContentResolver resolver = getContentResolver();
			// 查询用户选择的图片
			Cursor cursor = resolver.query(originalUri, null, null, null, null);
			// 将光标移至开头 ，这个很重要，不小心很容易引起越界
			cursor.moveToFirst();
			// 最后根据列名获取图片路径
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// Takes the DATA column, which holds the file path of the picked image; if that
				// column is missing, fileName keeps its old value.
				if (MediaStore.Images.Media.DATA.equals(cursor.getColumnName(i))) {
					fileName = cursor.getString(i);
				}
			}

			// The compressed copy goes to the external storage root under a name made from the
			// current time, with 480 and 640 passed as given to compressBmpToFile.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String str = format.format(new Date());
			File file_yasuo = new File(Environment.getExternalStorageDirectory(), str + ".jpg");

			ImageBitmap.compressBmpToFile(fileName, 480f, 640f, file_yasuo);

			System.out.println("file.getPath()------" + file_yasuo.getPath());
			// From here fileName points at the compressed copy, which uploadImg sends and then
			// passes to MyUtil.deleteAllFiles.
			fileName = file_yasuo.getPath();

			uploadImg();

		}

		// 摄像头
		if ((resultCode == RESULT_OK) && (requestCode == System_Camera)) {

			// Same compression and upload as the gallery branch, starting from the path set before
			// the camera was launched.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String str = format.format(new Date());
			File file_yasuo = new File(Environment.getExternalStorageDirectory(), str + ".jpg");
			ImageBitmap.compressBmpToFile(fileName, 480f, 640f, file_yasuo);
			System.out.println("file.getPath()------" + file_yasuo.getPath());
			fileName = file_yasuo.getPath();

			uploadImg();

		}

	}

	/**
	 * 上传图片
	 */
	private void uploadImg() {
		// Re-reads the saved user fields so that the form values sent are current.
		getUserInfo();

		// The upload runs off the main thread because it does network I/O, and it reports back to
		// handler only through message codes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!isNetworkConnected()) {
					// Codes: -1 offline, -2 file missing, -3 upload rejected or reply not valid
					// JSON, 0 success.
					handler.sendEmptyMessage(-1);
				} else {
					File file = new File(fileName);
					Log.d("qws", fileName);
					Map<String, String> word = new HashMap<String, String>();
					word.put("school_id", schoolid);
					word.put("class_id", classid);
					word.put("register_name", userId);
					word.put("album_id", album_id);
					Log.d("qws", word.toString());
					Map<String, File> files = new HashMap<String, File>();
					if (file.exists()) {
						files.put("file", file);
						Log.d("qws", "文件存在");

						String url = UrlConfig.UploadClassAlbum();

						Log.d("qws", url);
						String request = UploadUtil.uploadFile(word, files, url);
						Log.d("qws", request);
						try {
							JSONObject jsonj = new JSONObject(request);
							Log.d("qws", jsonj.getString("msg"));

							// Only a msg of exactly "Success" counts as success; any other msg
							// gives -3.
							if (jsonj.getString("msg").equals("Success")) {
								handler.sendEmptyMessage(0);

							} else {
								handler.sendEmptyMessage(-3);
							}

						} catch (JSONException e) {
							Log.d("qws", e.toString());
							e.printStackTrace();
							handler.sendEmptyMessage(-3);
						}
						// Runs after both success and failure replies, but not when the file was
						// missing.
						MyUtil.deleteAllFiles(file);
					} else {
						handler.sendEmptyMessage(-2);
					}

				}

			}
		}).start();

	}

	/**
	 * Made without a looper argument, so handleMessage runs on the thread that builds the
	 * activity, where the toasts and the reload can touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == -2) {
				Base.showToastS(PhotoAlbumActivity.this, "请拍照");
			} else if (msg.what == -3) {
				Base.showToastS(PhotoAlbumActivity.this, "上传失败");
			} else if (msg.what == -1) {
				Base.showToastS(PhotoAlbumActivity.this, getString(
						R.string.net_error).toString());
			} else if (msg.what == 0) {
				PhotoWallFragment.change_flag = 1;

				Base.showToastS(PhotoAlbumActivity.this, "上传完成");
				// Setting the adapter to null makes initPhotoAlbum build and set a new one for
				// page 1.
				photoAlbumAdapter = null;
				lists.clear();
				page = 1;

				initPhotoAlbum();
			}
		}
	};

}
