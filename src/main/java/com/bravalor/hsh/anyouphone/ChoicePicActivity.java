/*
 * Lets the user pick a background picture, shows the text passed in under the "content" extra on
 * it, crops the picture, uploads the crop and then posts the text and the uploaded file URL to the
 * server. Twenty random asset pictures feed a ViewPager, and tapping one loads it into the
 * CropImageView; a picture returned by SelectPicPopupWindow can replace it. Sending runs as a
 * chain: toSave writes the crop on a worker thread and signals handler1, which starts toUpload on
 * another worker thread. toUpload signals handler, which calls ToSubmit on the main thread. The
 * fileUrl field carries the upload result from the upload thread to ToSubmit.
 */
package com.bravalor.hsh.anyouphone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.FileUtil;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.UploadUtil;
import com.bravalor.hsh.anyouphone.view.BordersText;
import com.bravalor.hsh.anyouphone.view.CropImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoicePicActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Display size read once in onCreate; only the width is used, as both sides of the square
	 * passed to setDrawable.
	 */
	private int screenWidth;
	private int screenHeight;
	
	private BordersText tyqy_choose_pic_show_tv;
	private CropImageView tyqy_choose_pic_show_iv;
	private ImageView tyqy_choose_pic_back_iv;
	private TextView tyqy_choose_pic_send_tv;
	private LinearLayout tyqy_choose_pic_change_ll;
	private LinearLayout tyqy_choose_pic_syspic_ll;
	private ViewPager tyqy_choose_pic_show_vp;
	/**
	 * One inflated page per entry of list_picnames, in the same order, built once and reused by
	 * the adapter.
	 */
	private ArrayList<View> views;
	/**
	 * Asset file names such as "7.jpg", looked up under the "TYQY/" asset folder; onCreate
	 * replaces this list with 20 distinct random names.
	 */
	private List<String> list_picnames = new ArrayList<String>();
	
	private String content;
	
	private String userId;
	private String userName;
	private String userPass;
	private String power;
	private String classid;
	private String schoolid;
	private String uuid;
	
	/**
	 * Set on the upload thread to the crop file path, which toSave also writes to.
	 */
	private File cropFile;
	/**
	 * Written by the upload thread from the "fileurl" reply field and read by ToSubmit once
	 * handler receives message 0.
	 */
	private String fileUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_pic);
		
		content  = getIntent().getStringExtra("content");
		
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// Must run before initView, which loads list_picnames.get(0) as the first picture, and
		// before initViewPager, which builds one page per name.
		list_picnames = getPicName();
		getUserInfo();
		initView();
		// Runs after initView because it uses tyqy_choose_pic_show_vp, which initView looks up.
		initViewPager();
	}

	private void initViewPager() {
		views = new ArrayList<View>();
		// Each page's ImageView stores its index as its tag, so the shared click listener can find
		// which asset was tapped.
		for(int i = 0;i<list_picnames.size();i++){
			View view = LayoutInflater.from(this).inflate(R.layout.choicepic, null);
			ImageView imageView = (ImageView)view.findViewById(R.id.choice_pic_new);
			
			Bitmap bitmap = getImageFromAssetsFile("TYQY/"+list_picnames.get(i));
			imageView.setImageBitmap(bitmap);
			
			imageView.setTag(i);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					tyqy_choose_pic_show_vp.setVisibility(View.GONE);
					tyqy_choose_pic_show_iv.setVisibility(View.VISIBLE);
					
					// The tag is an Integer set in the loop above; going through toString and
					// parseInt turns it back into the index.
					int choose_tag = Integer.parseInt(view.getTag().toString());
					Bitmap bitmap = getImageFromAssetsFile("TYQY/"+list_picnames.get(choose_tag));
					Drawable bd = new BitmapDrawable(bitmap);
					// The asset is decoded again instead of reusing the page's bitmap, and it is
					// shown in a screenWidth by screenWidth square.
					tyqy_choose_pic_show_iv.setDrawable(bd, screenWidth, screenWidth);
				}
			});
			views.add(view);
		}
		TYQYViewPagerAdapter adapter = new TYQYViewPagerAdapter();
		tyqy_choose_pic_show_vp.setAdapter(adapter);
		tyqy_choose_pic_show_vp.setOnPageChangeListener(this);
	}

	private void initView() {
		tyqy_choose_pic_back_iv = (ImageView)findViewById(R.id.tyqy_choose_pic_back_iv);
		tyqy_choose_pic_back_iv.setOnClickListener(this);
		
		tyqy_choose_pic_change_ll = (LinearLayout)findViewById(R.id.tyqy_choose_pic_change_ll);
		tyqy_choose_pic_change_ll.setOnClickListener(this);
		
		tyqy_choose_pic_send_tv = (TextView)findViewById(R.id.tyqy_choose_pic_send_tv);
		tyqy_choose_pic_send_tv.setOnClickListener(this);
		
		tyqy_choose_pic_show_iv = (CropImageView)findViewById(R.id.tyqy_choose_pic_show_iv);
		
		
		// The first random picture is shown at once, so the crop view is never empty on open.
		Bitmap bitmap = getImageFromAssetsFile("TYQY/"+list_picnames.get(0));
		Drawable bd = new BitmapDrawable(bitmap);
		tyqy_choose_pic_show_iv.setDrawable(bd, screenWidth, screenWidth);
		
		tyqy_choose_pic_show_tv = (BordersText)findViewById(R.id.tyqy_choose_pic_show_tv);
		tyqy_choose_pic_show_tv.setText(content);
		
		tyqy_choose_pic_show_vp = (ViewPager)findViewById(R.id.tyqy_choose_pic_show_vp);
		// The pager stays hidden until the change button is tapped; choosing a page then hides the
		// pager again.
		tyqy_choose_pic_show_vp.setVisibility(View.GONE);
	
		tyqy_choose_pic_syspic_ll = (LinearLayout)findViewById(R.id.tyqy_choose_pic_syspic_ll);
		tyqy_choose_pic_syspic_ll.setOnClickListener(this);
	}
	
	private void getUserInfo(){
		// Stored credentials, each defaulting to "0" when missing; ToSubmit passes them all to
		// UrlConfig.addQiuShi.
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");
	}
	
	private List<String> getPicName(){
		// Draws numbers 0 to 99 until the set holds 20 different names, so repeated draws are
		// dropped. For example, draws 5, 42, 5 leave 2 names. The list order follows HashSet
		// iteration, not draw order.
		Random rn = new Random();
	    Set<String> set = new HashSet<String>();
	    do {
	    	String picName = rn.nextInt(100)+".jpg";
	    	set.add(picName);
	    } while (set.size() < 20);
	    List<String> list = new ArrayList<String>(set);
	    return list;
	}
	
	private Bitmap getImageFromAssetsFile(String fileName)  { 
		Bitmap image = null;
		// RGB_565 uses 2 bytes per pixel instead of 4, which halves memory for the 20 decoded
		// pages.
		BitmapFactory.Options opt=new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		AssetManager am = getResources().getAssets();
		try{
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is,null,opt);
		}catch(IOException e){
			// On a missing or unreadable asset the method returns null, and the caller sets a null
			// bitmap.
			e.printStackTrace();
		}
		return image;  
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onClick(View view) {
		// The send button starts the save, upload and submit chain; the change button swaps the
		// crop view for the pager.
		switch(view.getId()){
		case R.id.tyqy_choose_pic_back_iv:
			finish();
			break;
		case R.id.tyqy_choose_pic_send_tv:
			toSave();
			break;
		case R.id.tyqy_choose_pic_change_ll:
			tyqy_choose_pic_show_vp.setVisibility(View.VISIBLE);
			tyqy_choose_pic_show_iv.setVisibility(View.GONE);
			break;
		case R.id.tyqy_choose_pic_syspic_ll:
			// The request code is 1, but onActivityResult switches on the result code, so the
			// picker must return result code 1.
			startActivityForResult(new Intent(this,SelectPicPopupWindow.class), 1);
			break;
		default:
			break;
		}
	}
	private void toSave(){
		// The dialog stays open across the save and upload threads; handler closes it on message
		// -1.
		showProgressDialog(this, getResources().getString(R.string.loading));
		new Thread(new Runnable(){
			@SuppressLint("SdCardPath") 
			@Override
			public void run() {
				String FirstFolder = "AnYou"; 
				String SecondFolder = "cache"; 
				String Third = "tongyan"; 
				String ALBUM_PATH = Environment.getExternalStorageDirectory() 
						+ File.separator + FirstFolder + File.separator; 
				String Third_PATH = ALBUM_PATH + SecondFolder + File.separator + Third + File.separator;
				// Writes the cropped bitmap as <external storage>/AnYou/cache/tongyan/crop.png
				// with quality 100; toUpload rebuilds the same path.
				FileUtil.writeImage(tyqy_choose_pic_show_iv.getCropImage(), Third_PATH+"crop.png", 100);
				File file = new File(Third_PATH+"crop.png");
				// The upload starts only if the file now exists, and handler1 turns message 0 into
				// toUpload on the main thread.
				if(file.exists()){
					handler1.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	private void toUpload(){
		new Thread(new Runnable(){
			@SuppressLint("SdCardPath") 
			@Override
			public void run() {
				String FirstFolder = "AnYou"; 
				String SecondFolder = "cache"; 
				String Third = "tongyan"; 
				String ALBUM_PATH = Environment.getExternalStorageDirectory() 
						+ File.separator + FirstFolder + File.separator; 
				String Third_PATH = ALBUM_PATH + SecondFolder + File.separator + Third + File.separator;
				// Must match the path toSave wrote; the file is deleted once the reply parses.
				cropFile = new File(Third_PATH+"crop.png");
				
				// Multipart form: a "username" text field plus the crop under the part name
				// "crop".
				Map<String, String> word = new HashMap<String, String>();
				word.put("username", userName);
				Map<String, File> files = new HashMap<String, File>();
				if(cropFile.exists()){
					files.put("crop", cropFile);
					String url = UrlConfig.uploadFile();
					String request = UploadUtil.uploadFile(word, files,url);
					// An empty reply counts as a network error and closes the dialog through
					// handler.
					if (request.length() == 0) {
						handler.sendEmptyMessage(-1);
						return;
					}
					// Drops the reply's first and last characters before parsing. For example, a
					// 12-character reply leaves its middle 10 characters as the JSON text.
					String tmp = request.substring(1);
					String jsonstr = tmp.substring(0,tmp.length()-1);
					
					try {
						JSONObject jsonj = new JSONObject(jsonstr);
						fileUrl = jsonj.getString("fileurl");
						cropFile.delete();
						// An empty "fileurl" sends message 1, which handler ignores.
						if(fileUrl.length()>0){
							handler.sendEmptyMessage(0);
						}else{
							handler.sendEmptyMessage(1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					}
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	
	private void ToSubmit() {
		if (isNetworkConnected()) {
			// The post carries the entered text and the uploaded file URL, plus the stored
			// credentials and an empty string argument.
			String url = UrlConfig.addQiuShi(userId, userName, userPass, uuid, schoolid, classid, power, "", content, fileUrl);
			HttpUtil.get(url, new HanlderAsync(){
				@Override
				public void onSuccess(JSONObject json) {
					try{
						BaseBean data = JSON.parseObject(json.toString(), BaseBean.class);
						// "100000" means success and closes the screen; "000002" asks the user to
						// log in again; other codes change nothing on screen.
						if(data.getErrcode().equals("100000")){
							Base.showToastS(ChoicePicActivity.this, "发布成功");
							finish();
						}else if(data.getErrcode().equals("000002")){
							Base.showLoginDialog(ChoicePicActivity.this);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(ChoicePicActivity.this, getString(R.string.app_error).toString());
					}
				}
			});
		} else {
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}
	}
	
	/**
	 * Runs on the main thread; message 0 from toSave starts the upload, and other codes do
	 * nothing.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler handler1 = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				Base.showToastS(ChoicePicActivity.this, getString(R.string.net_error).toString());
			} else {
				if (msg.what == 0) {
					toUpload();
				}else{
					
				}
			}
		}
	};
	
	/**
	 * Message -1 from the upload thread closes the dialog and shows a network error; message 0
	 * submits the post on the main thread.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				closeProgressDialog();
				Base.showToastS(ChoicePicActivity.this, getString(R.string.net_error).toString());
			} else {
				if (msg.what == 0) {
					ToSubmit();
				}else{
					
				}
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Only result code 1 is handled. The picture comes either from the returned Uri or, if
		// there is none, from the "data" bitmap extra, and is scaled to 640 pixels wide before
		// display.
		switch (resultCode) {
		case 1:
			if (data != null) { 
				final Uri mImageCaptureUri = data.getData();
				if (mImageCaptureUri != null) { 
					try {
						Bitmap image = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageCaptureUri);
						if (image != null) {
							Bitmap take = resizeBitmap(image,640);
					        Drawable bd = new BitmapDrawable(take);
							tyqy_choose_pic_show_iv.setDrawable(bd, screenWidth, screenWidth);
						}
					} catch (Exception e) { 
						e.printStackTrace();
					}
				} else {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap image = extras.getParcelable("data");
						if (image != null) {
							Bitmap take = resizeBitmap(image,640);
					        Drawable bd = new BitmapDrawable(take);
							tyqy_choose_pic_show_iv.setDrawable(bd, screenWidth, screenWidth);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	//对图片进行压缩算法
	public static Bitmap resizeBitmap(Bitmap bitmap,int newWidth){
        // Height scales by the same factor as width. For example, 1280 x 960 with newWidth 640
        // gives ratio 0.75, newHeight 480 and both scales 0.5. The input bitmap is recycled, so
        // callers must not use it afterwards.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratio = (float)height / width;
        int newHeight = (int) (newWidth * ratio) ;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        bitmap.recycle();
        return resizedBitmap;
	}
	
	/**
	 * Serves the prebuilt views list; its count comes from list_picnames, which has the same size
	 * as views.
	 */
	class TYQYViewPagerAdapter extends PagerAdapter{
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same View object is added and returned, so isViewFromObject can compare them by
			// identity.
			container.addView(views.get(position));
			return views.get(position);
		}
		@Override
		public int getCount() {
			return list_picnames.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page from the container but keeps it in views, so it can be added again
			// later.
			container.removeView(views.get(position));
		}
	}
}
