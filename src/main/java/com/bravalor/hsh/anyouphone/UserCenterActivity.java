/*
 * Shows the signed-in user's profile from the 'user' shared preferences and lets the user replace
 * the avatar, sign out or go back. A new avatar comes from the gallery or the camera and goes
 * through the system crop activity at 100x100. savePic then saves it as a JPEG. The confirm button
 * uploads that file on a background thread and passes the returned file URL to the user-info
 * update call; on success the URL is stored as the logo preference. Request codes tie each
 * onActivityResult branch to the step that started it.
 */
package com.bravalor.hsh.anyouphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravalor.hsh.anyouphone.base.AnYouApplication;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;
import com.bravalor.hsh.anyouphone.utils.CameraUtil;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.MyUtil;
import com.bravalor.hsh.anyouphone.utils.UploadUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心
 * 
 * @name UserCenterActivity
 * 
 */
public class UserCenterActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView usercenter_back;
	private TextView usercenter_exit;
	private TextView usercenter_class;
	private TextView usercenter_yuan;
	private TextView usercenter_birthday;
	private TextView usercenter_zhanghao;
	private TextView usercenter_username;
	private RelativeLayout usercenter_shengri;
	private RelativeLayout usercenter_classlayout;
	private RelativeLayout usercenter_userlogo;
	private ImageView usercenter_pic;
	private TextView usercenter_yes;
	private String select;
	private String birthday;
	private String userId, userName, userPass, power, classid, schoolid;
	private String classname, schoolname;
	private String uuid;
	private String userlogo;
	private String student_name;
	private String sex;
	private BaseBean base;
	File file1;
	/**
	 * Storage state read once, when the activity object is created; picDialog checks this stored
	 * value, not the current state.
	 */
	private String sdStatus = Environment.getExternalStorageState();
	/**
	 * Request codes: a gallery pick and a camera capture both lead to a crop request, and only the
	 * crop result reaches savePic.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_CROP_DATA = 3022;
	private static final int CAMERA_WITH_DATA = 3023;
	/**
	 * URL returned by the upload; it is written on the worker thread in upload and read by upload2
	 * and SavePic after the handler receives message 0.
	 */
	private String fileUrl = "";
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading2x)
				.showImageForEmptyUri(R.drawable.loading2x)
				.showImageOnFail(R.drawable.loading2x).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Preferences are read before the views are bound because findViewById fills the views
		// from these fields.
		getUserInfo();
		findViewById();
	}

	/**
	 * 获取用户基本信息
	 */
	private void getUserInfo() {
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Missing keys default to "0", except classname and schoolname, which default to empty.
		// userExit writes empty strings, so after sign-out the length checks in findViewById see
		// 0.
		birthday = sp.getString("student_birthday", "0");
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		classname = sp.getString("classname", "");
		schoolname = sp.getString("schoolname", "");
		uuid = sp.getString("uuid", "0");
		userlogo = sp.getString("logo", "0");
		student_name = sp.getString("student_name", "0");
		sex = sp.getString("sex", "0");
	}

	/**
	 * based control
	 */
	private void findViewById() {

		usercenter_username = (TextView) findViewById(R.id.usercenter_username);
		usercenter_username.setText(student_name);

		usercenter_shengri = (RelativeLayout) findViewById(R.id.usercenter_shengri);
		usercenter_back = (ImageView) findViewById(R.id.usercenter_back);
		usercenter_back.setOnClickListener(this);
		usercenter_zhanghao = (TextView) findViewById(R.id.usercenter_zhanghao);
		usercenter_zhanghao.setText(userName);
		// Only an empty stored birthday hides the row; the "0" default of a missing key still
		// shows it.
		if (birthday.length() == 0) {
			usercenter_shengri.setVisibility(View.GONE);
		} else {
			usercenter_birthday = (TextView) findViewById(R.id.usercenter_birthday);
			usercenter_birthday.setText(birthday);
		}
		usercenter_yuan = (TextView) findViewById(R.id.usercenter_yuan);
		usercenter_yuan.setText(schoolname);
		usercenter_classlayout = (RelativeLayout) findViewById(R.id.usercenter_classlayout);
		if (classid.length() == 0) {
			usercenter_classlayout.setVisibility(View.GONE);
		} else {
			usercenter_class = (TextView) findViewById(R.id.usercenter_class);
			usercenter_class.setText(classname);
		}
		usercenter_exit = (TextView) findViewById(R.id.usercenter_exit);
		usercenter_exit.setOnClickListener(this);

		usercenter_userlogo = (RelativeLayout) findViewById(R.id.usercenter_userlogo);
		usercenter_userlogo.setOnClickListener(this);
		usercenter_pic = (ImageView) findViewById(R.id.usercenter_pic);

		usercenter_yes = (TextView) findViewById(R.id.usercenter_yes);
		usercenter_yes.setOnClickListener(this);

		// A logo shorter than two characters, such as the "0" default or the empty value written
		// by userExit, counts as no logo. The drawable is then chosen by sex, and any other sex
		// value sets no drawable here.
		if (userlogo.length() < 2) {
			if (sex.equals("女")) {
				usercenter_pic
						.setImageDrawable(getResources().getDrawable(R.drawable.facegirl1));
			} else if (sex.equals("男")) {
				usercenter_pic
						.setImageDrawable(getResources().getDrawable(R.drawable.faceboy1));
			}

		} else {
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			imageLoader.displayImage(userlogo, usercenter_pic, options,
					animateFirstListener);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.usercenter_yes:
			upload();
			break;
		case R.id.usercenter_back:
			finish();
			break;
		case R.id.usercenter_userlogo:
			picDialog();
			break;
		case R.id.usercenter_exit:
			userExit();
			break;
		default:
			break;
		}
	}

	/**
	 * 用户退出
	 */
	private void userExit() {
		new AlertDialog.Builder(this)
				.setTitle("是否清楚用户数据？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clears the account fields, sets rember to true and auto to false, and
						// commits before calling the application's exit.
						SharedPreferences.Editor sp = getSharedPreferences("user",
								Context.MODE_PRIVATE).edit();
						sp.putString("userName", "");
						sp.putString("userPass", "");
						sp.putString("userId", "");
						sp.putString("power", "");
						sp.putString("school_id", "");
						sp.putString("class_id", "");
						sp.putString("nick_name", "");
						sp.putString("logo", "");
						sp.putString("sex", "");
						sp.putString("telephone", "");
						sp.putString("student_birthday", "");
						sp.putString("student_name", "");
						sp.putBoolean("rember", true);
						sp.putBoolean("auto", false);
						sp.putString("uuid", "");
						sp.commit();
						AnYouApplication.getInstance().exit();
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Declining still exits, only without clearing the stored data.
						AnYouApplication.getInstance().exit();
					}
				}).show();
	}

	/**
	 * 修改头像
	 */
	private void picDialog() {
		final String type[] = { "相册上传", "拍照上传" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择上传方式").setItems(type,

		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int mIndex) {
				// Both choices require mounted external storage; the camera path writes its photo
				// there.
				if (sdStatus.equals(android.os.Environment.MEDIA_MOUNTED)) {
					select = type[mIndex];
					if (select.equals("相册上传")) {
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_PICK);
						startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
					} else {
						doTakePhoto();
					}

				} else {
					Dialogshow("请插入SD卡");

				}

			}

		});

		builder.show();

	}

	protected void doTakePhoto() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full photo to touxiang.jpg in the external storage root, and
			// the CAMERA_WITH_DATA branch reads that same file back.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "touxiang.jpg")));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			Dialogshow("未找到系统相机程序");
		}
	}

	private void Dialogshow(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(
				msg).setCancelable(false)

		.setPositiveButton("好的", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
			}

		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		
		// Cancelled or failed results skip every branch and go straight to super.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			case PHOTO_PICKED_WITH_DATA:

				Uri uri = mIntent.getData();
				String[] projection = { MediaStore.Images.Media.DATA };
				// Looks up the file path of the picked image through the media store's DATA
				// column.
				Cursor cursor = managedQuery(uri, projection, null, null, null);
				if (cursor != null) {

					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();

					String path = cursor.getString(column_index);
					// A null path, or one ending in jpg, jpeg or png with case ignored, goes to
					// crop. For example, /x/a.PNG matches, while /x/a.gif does not and the pick is
					// dropped.
					if (path == null || path.toLowerCase().matches(".*(jpe?g|png)")) {
						startPhotoZoom(uri);

						break;
					} else

					{

						break;

					}
				}
				break;

			case CAMERA_WITH_DATA:
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/touxiang.jpg");
				startPhotoZoom(Uri.fromFile(temp));
				break;
			// The crop result carries the bitmap in its extras because startPhotoZoom asks for
			// return-data.
			case CAMERA_CROP_DATA:
				if (mIntent != null) {
					savePic(mIntent);
				}

			}

		}
		super.onActivityResult(requestCode, resultCode, mIntent);
	}

	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A 1:1 aspect with a 100x100 output makes the crop return a small square bitmap inside
		// the result Intent rather than a file.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CAMERA_CROP_DATA);
	}

	private void savePic(Intent picdata) {
		Bundle extras = picdata.getExtras();
		Bitmap photo = null;
		if (extras != null) {
			// The cropped bitmap is shown at once and then written as a JPEG to touxiang.jpg in
			// CameraUtil's album directory.
			photo = extras.getParcelable("data");

			FileOutputStream fos = null;
			ByteArrayOutputStream baos = null;
			try {

				usercenter_pic.setImageBitmap(photo);
				baos = new ByteArrayOutputStream();

				photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				fos = new FileOutputStream(new File(CameraUtil.getAlbumDir(),
						"touxiang.jpg"));
				// Trace of the loop below: the first pass recompresses at 100 and lowers quality
				// to 70, and the next passes use 70 and then 40. When quality reaches 10 the loop
				// stops without compressing at 10, so 40 is the lowest quality written. Sizes are
				// whole KB by integer division: 52,224 bytes counts as 51 and continues, while
				// 52,223 counts as 50 and stops.
				int quality = 100;

				// recompress with lower quality until the image is at most 50 KB
				while (baos.toByteArray().length / 1024 > 50
						&& quality != 10) {

					baos.reset();
					photo.compress(Bitmap.CompressFormat.JPEG, quality, baos);
					quality -= 30;
				}
				fos.write(baos.toByteArray());
				fos.close();

				fos.flush();
				fos.close();

			} catch (Exception e) {

			}

		}

	}

	/**
	 * 上传图片
	 */
	private void upload() {
		// Created on the calling UI thread, so the worker's messages are handled there: -2 means
		// no photo file, -1 an empty response or unparsable JSON, and 0 that the upload finished
		// and fileUrl is set.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == -2) {
					Base.showToastS(UserCenterActivity.this, "请拍照");
				}
				if (msg.what == -1) {
					Base.showToastS(
							UserCenterActivity.this,
							getString(R.string.net_error)
									.toString());
				} else if (msg.what == 0) {
					upload2();
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Fixed path for the cropped avatar; if the file is absent the worker sends -2 and
				// nothing is uploaded.
				file1 = new File("/sdcard/AnYou/UserPic/touxiang.jpg");
				Map<String, String> word = new HashMap<String, String>();
				word.put("username", userName);
				Map<String, File> files = new HashMap<String, File>();
				if (file1.exists()) {
					files.put("userPic", file1);
					String request;
					String requestUrl = UrlConfig.uploadFile();
					// Multipart post with the form field username and the file under the key
					// userPic.
					request = UploadUtil.uploadFile(word, files, requestUrl);
					if (request.length() == 0) {
						handler.sendEmptyMessage(-1);
						return;
					}
					// Drops the first and last character of the response before parsing; for
					// example, a body of [{"fileurl":"u"}] would be parsed as {"fileurl":"u"}.
					request = request.substring(1);
					request = request.substring(0, request.length() - 1);
					try {
						JSONObject jsonj = new JSONObject(request);
						fileUrl = jsonj.getString("fileurl");
						// fileUrl is assigned before the message is sent, so upload2 sees the new
						// value.
						handler.sendEmptyMessage(0);
						MyUtil.deleteAllFiles(file1);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					}
				} else {
					handler.sendEmptyMessage(-2);
				}
			}

		}).start();

	}

	/**
	 * 修改用户信息
	 */
	private void upload2() {
		if (isNetworkConnected()) {
			if (isNetworkConnected()) {
				showProgressDialog(UserCenterActivity.this, getResources()
						.getString(R.string.loading));
				// Sends the stored account fields together with the uploaded fileUrl as the new
				// logo.
				String url = UrlConfig.updateUserInfo(userId,
						userName, userPass, uuid, schoolid, classid, power,
						fileUrl);
				HttpUtil.post(url, new HanlderAsync() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							base = JSON.parseObject(response.toString(),
									BaseBean.class);
							// 100000 is success and 000002 triggers the signed-in-elsewhere
							// dialog; any other code shows the failure toast.
							if (base.getErrcode().equals("100000")) {
								// Storing the URL under logo makes the next getUserInfo pick it
								// up, and findViewById then loads it with the image loader.
								SavePic();
								Base.showToastS(UserCenterActivity.this,
										"修改成功");

							} else if (base.getErrcode().equals("000002")) {
								showLoginDialog();
							} else {
								Base.showToastS(UserCenterActivity.this,
										"修改失败，请重试");

							}
						} catch (Exception e) {
							e.printStackTrace();
							Base.showToastS(
									UserCenterActivity.this,
									getString(R.string.app_error)
											.toString());
						}

					}

				});
			} else {
				Base.showToastS(this, getResources().getString(R.string.net_error));
			}
		} else {
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}
	}
	/**
	 * 重新登陆
	 */
	private void showLoginDialog() {
		new AlertDialog.Builder(this).setTitle("您的账号在别处登录")
				.setPositiveButton("重新登录", listener)
				.setNegativeButton("退出", listener).show();
	}
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Positive opens LoginActivity; negative ends the whole process with System.exit.
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				GoLogin();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				System.exit(0);
				break;
			default:
				break;
			}
		}
	};
	private void GoLogin() {
		Intent intent = new Intent(UserCenterActivity.this,LoginActivity.class);
		startActivity(intent);
	}
	/**
	 * 存取数据
	 */
	private void SavePic() {
		SharedPreferences.Editor sp = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
		sp.putString("logo", fileUrl);
		sp.commit();
	}


}
