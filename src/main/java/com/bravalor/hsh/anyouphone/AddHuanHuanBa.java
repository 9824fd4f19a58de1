/*
 * Publishes a post made of required text and up to three images, each cropped to a square before
 * upload. A tap on the confirm button checks the text, then starts a chain: upload() sends
 * tongzhi1.jpg on a worker thread, its handler starts upload2(), whose handler starts upload3() or
 * submits, and handler3 always submits. Each upload stores the server's file URL in fileUrl1..3,
 * which toSubmit() sends along with the text and the saved user credentials. Each image slot has
 * its own pick, camera and crop request codes, so onActivityResult can route a result back to its
 * slot's crop and save step.
 */
package com.bravalor.hsh.anyouphone;

import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.CameraUtil;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.UploadUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布欢欢吧
 */
public class AddHuanHuanBa extends BaseActivity implements View.OnClickListener {

    /**
     * The post text; onClick rejects it when it is empty after trimming.
     */
    private EditText addtongzhi_content;
    private TextView addtongzhi_qieren;// 确认发布
    /**
     * First image slot: shows the cropped bitmap, and a click on it opens picDialog().
     */
    private ImageView addtongzhi_photo;// 图片
    private ImageView addtongzhi_back;// 返回

    /**
     * The last reply from the publish request, parsed by toSubmit().
     */
    private BaseBean data;

    private ImageView send_img1;// 图片1
    private ImageView send_img2;// 图片2
    private ImageView send_img3;// 图片3

    /**
     * Second image slot; it starts hidden and is shown only once savePic() has displayed a first
     * image.
     */
    private ImageView send_zhutuo_biaoqing;// 第二个图片按钮

    /**
     * Crop request codes, one per slot; together with the pick and camera codes below, all nine
     * values are distinct so that onActivityResult can tell which slot and which step a result
     * belongs to.
     */
    private static final int CAMERA_CROP_DATA = 2018;
    private static final int CAMERA_CROP_DATA2 = 2019;
    private static final int CAMERA_CROP_DATA3 = 2020;

    private static final int PHOTO_PICKED_WITH_DATA = 1024;
    private static final int CAMERA_WITH_DATA = 3026;

    private static final int PHOTO_PICKED_WITH_DATA2 = 1025;
    private static final int CAMERA_WITH_DATA2 = 3027;

    private static final int PHOTO_PICKED_WITH_DATA3 = 1026;
    private static final int CAMERA_WITH_DATA3 = 3028;

    /**
     * Filled from the "user" preferences by getUserInfo(); toSubmit() sends all of these, and the
     * upload threads send userName as a form field.
     */
    private String classid;// 班级id
    private String schoolid;
    private String userId;// 用户id
    private String userName;// 用户名
    private String userPass;// 用户密码
    private String power;
    private String uuid;// 手机唯一标识
    private String type;

    private String title;
    private String content;

    /**
     * Holds the last option picked in any of the three dialogs; each dialog overwrites it before
     * reading it.
     */
    private String select;

    private File mCurrentPhotoFile;
    private String mFileName;

    /**
     * Set by the upload threads and deleted after a successful publish; file3 stays null when the
     * chain ends before upload3() runs, which is why only it is null-checked.
     */
    File file1, file2, file3;

    /**
     * fileUrl1 has no default because toSubmit() is reached only after upload() has stored it;
     * fileUrl2 and fileUrl3 default to empty so the post can go out without those images.
     */
    private String fileUrl1;
    private String fileUrl2 = "";
    private String fileUrl3 = "";
    /**
     * Read once when the activity is built, so the mounted check in the dialogs uses the storage
     * state from that moment.
     */
    private String sdStatus = Environment.getExternalStorageState();
    private File PHOTO_DIR = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getUserInfo() runs before the user can click anything, so the credentials are in place
        // before any upload or submit.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_huan_huan_ba);
        getTyp();
        findViewById();
        getUserInfo();
    }

    private void getTyp() {
        type = getIntent().getStringExtra("type");
    }

    private void findViewById() {
        addtongzhi_content = (EditText) findViewById(R.id.addtongzhi_content);
        addtongzhi_qieren = (TextView) findViewById(R.id.addtongzhi_qieren);
        addtongzhi_qieren.setOnClickListener(this);
        addtongzhi_photo = (ImageView) findViewById(R.id.addtongzhi_photo);
        addtongzhi_photo.setOnClickListener(this);
        addtongzhi_back = (ImageView) findViewById(R.id.addtongzhi_back);
        addtongzhi_back.setOnClickListener(this);
        send_img1 = (ImageView) findViewById(R.id.send_img1);
        send_img1.setOnClickListener(this);
        send_img2 = (ImageView) findViewById(R.id.send_img2);
        send_img2.setOnClickListener(this);
        send_zhutuo_biaoqing = (ImageView) findViewById(R.id.send_zhutuo_biaoqing);
        send_zhutuo_biaoqing.setOnClickListener(this);

    }

    private void getUserInfo() {
        // Any missing key falls back to the string "0" rather than null.
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        userId = sp.getString("userId", "0");
        userName = sp.getString("userName", "0");
        userPass = sp.getString("userPass", "0");
        power = sp.getString("power", "0");
        classid = sp.getString("class_id", "0");
        schoolid = sp.getString("school_id", "0");
        uuid = sp.getString("uuid", "0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addtongzhi_back:// 返回
                finish();
                break;
            case R.id.addtongzhi_qieren:// 确认发布
                // Whitespace-only text counts as empty; the stored content is the trimmed text.
                if (addtongzhi_content.getText().toString().trim().length() == 0) {
                    Base.showToastS(AddHuanHuanBa.this, getString(R.string.content_notnull).toString());
                    return;
                }
                content = addtongzhi_content.getText().toString().trim();
                // Publishing is not started here directly: upload() runs first, and toSubmit() is
                // reached only through the handler chain.
                upload();
                break;
            case R.id.addtongzhi_photo:// 第一个图片按钮
                picDialog();
                break;
            case R.id.send_zhutuo_biaoqing:// 第二个图片按钮
                picDialog2();
                break;
            default:
                break;
        }
    }

    /**
     * 上传
     */
    private void toSubmit() {
        // When offline, no request is made and the uploaded file URLs are kept.
        if (isNetworkConnected()) {
            showProgressDialog(this, getResources().getString(R.string.loading));
            // Passes an empty string for the argument between power and content; images that were
            // not chosen go as empty fileUrl2 or fileUrl3.
            String url = UrlConfig.addHuanHuanBa(userId, userName, userPass, uuid, schoolid, classid, power, ""
                    , content, fileUrl1, fileUrl2, fileUrl3);
            HttpUtil.post(url, new HanlderAsync() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // Any parse failure, or a null errcode, throws into the catch below and
                        // shows the generic error toast.
                        data = JSON.parseObject(response.toString(), BaseBean.class);
                        if (data.getErrcode().equals("100000")) {
                            Base.showToastS(AddHuanHuanBa.this, getString(R.string.send_success).toString());
                            finish();
                            // finish() does not end this method, so the local image files are
                            // still deleted after the activity is closed.
                            file1.delete();
                            file2.delete();
                            if (file3 != null) {
                                file3.delete();
                            }
                        } else if (data.getErrcode().equals("000002")) {
                            // This code opens the login dialog instead of an error toast.
                            Base.showLoginDialog(AddHuanHuanBa.this);
                        } else {
                            Base.showToastS(AddHuanHuanBa.this, "上传失败，请重试");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Base.showToastS(AddHuanHuanBa.this, getString(R.string.app_error).toString());
                    }
                }
            });
        } else {
            Base.showToastS(this, getResources().getString(R.string.net_error));
        }
    }

    /**
     * 第一个图片对话框
     */
    private void picDialog() {
        // Index 0 opens the gallery and index 1 opens the camera; the branch below compares the
        // chosen text with the first entry, so any other entry goes to the camera.
        final String[] type = {"相册上传", "拍照上传"};
        new AlertDialog.Builder(this).setTitle("请选择上传方式").setItems(type, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // No picker or camera is started unless external storage was mounted, because both
                // the camera output and the saved crops live there.
                if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    select = type[which];
                    if (select.equals("相册上传")) {
                        Intent intent = new Intent();
                        intent.setType("image/*");// 相片类型
                        intent.setAction(Intent.ACTION_PICK);
                        // The gallery result comes back under this slot's pick code and is handled
                        // in onActivityResult.
                        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
                    } else {
                        doTakePhoto();// 用户点击了从照相机获取
                    }
                } else {
                    Dialogshow("请插入SD卡");
                }
            }
        }).show();
    }

    /**
     * 第二个图片对话框
     */
    private void picDialog2() {
        // Same dialog as picDialog(), but its gallery and camera results are routed to the second
        // slot's request codes.
        final String[] type = {"相册上传", "拍照上传"};
        new AlertDialog.Builder(this).setTitle("请选择上传方式").setItems(type, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    select = type[which];
                    if (select.equals("相册上传")) {
                        Intent intent = new Intent();
                        intent.setType("image/*");// 相片类型
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA2);
                    } else {
                        doTakePhoto2();// 用户点击了从照相机获取
                    }
                } else {
                    Dialogshow("请插入SD卡");
                }
            }
        }).show();
    }

    /**
     * 第三个图片对话框
     */
    private void picDialog3() {
        // Same dialog as picDialog(), but its gallery and camera results are routed to the third
        // slot's request codes.
        final String[] type = {"相册上传", "拍照上传"};
        new AlertDialog.Builder(this).setTitle("请选择上传方式").setItems(type, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    select = type[which];
                    if (select.equals("相册上传")) {
                        Intent intent = new Intent();
                        intent.setType("image/*");// 相片类型
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA3);
                    } else {
                        doTakePhoto3();// 用户点击了从照相机获取
                    }
                } else {
                    Dialogshow("请插入SD卡");
                }
            }
        }).show();
    }

    // 第一个图片相机
    protected void doTakePhoto() {
        // EXTRA_OUTPUT makes the camera write the full photo to tongzhi1.jpg in the external
        // storage root; onActivityResult rebuilds that path instead of reading the returned
        // intent, so the two names must stay the same.
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tongzhi1.jpg")));// 设置相机拍照后照片保存路径
            startActivityForResult(intent, CAMERA_WITH_DATA);// 启动相机拍照程序

        } catch (Exception e) {
            Dialogshow("未找到系统相机程序");
        }
    }

    // 第二个图片相机
    protected void doTakePhoto2() {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tongzhi2.jpg")));// 设置相机拍照后照片保存路径
            startActivityForResult(intent, CAMERA_WITH_DATA2);// 启动相机拍照程序

        } catch (Exception e) {
            Dialogshow("未找到系统相机程序");
        }
    }

    // 第三个图片相机
    protected void doTakePhoto3() {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tongzhi3.jpg")));// 设置相机拍照后照片保存路径
            startActivityForResult(intent, CAMERA_WITH_DATA3);// 启动相机拍照程序

        } catch (Exception e) {
            Dialogshow("未找到系统相机程序");
        }
    }

    /**
     * Shows a message the user cannot dismiss with back or outside taps; the empty button handler
     * leaves closing to the dialog's default click behaviour.
     */
    private void Dialogshow(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(msg).setCancelable(false).setPositiveButton("好的",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // Cancelled picks, photos and crops are ignored, so the slot keeps its earlier image and
        // file.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA:// 相册中获取
                    Uri uri = mIntent.getData();
                    String[] projection = {MediaStore.Images.Media.DATA};
                    // A managed cursor has its lifecycle handled by the activity, which is why it
                    // is not closed here.
                    Cursor cursor = managedQuery(uri, projection, null, null, null);
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // Only the first row is read, since a picked content URI refers to a
                        // single image.
                        cursor.moveToFirst();
                        String path = cursor.getString(column_index);
                        // Lower-casing lets "/x/A.JPG" match ".*(jpe?g|png)"; a path such as
                        // "/x/a.gif" fails and the pick is dropped without a message, while a null
                        // path is still sent to the crop.
                        if (path == null || path.toLowerCase().matches(".*(jpe?g|png)")) {
                            startPhotoZoom(uri);
                        }
                    }
                    break;
                case CAMERA_CROP_DATA:// 裁剪
                    // Crop results carry the bitmap in the intent extras, so without an intent
                    // there is nothing to save.
                    if (mIntent != null) {
                        savePic(mIntent);
                    }
                    break;
                case CAMERA_WITH_DATA:// 相机拍照
                    // Must name the same file that doTakePhoto() told the camera to write.
                    startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/tongzhi1.jpg")));
                    break;

                case PHOTO_PICKED_WITH_DATA2:// 相册中获取
                    // Same flow as the first slot's gallery case, sent on to the second slot's
                    // crop.
                    Uri uri2 = mIntent.getData();
                    String[] projection2 = {MediaStore.Images.Media.DATA};
                    Cursor cursor2 = managedQuery(uri2, projection2, null, null, null);
                    if (cursor2 != null) {
                        int column_index = cursor2.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor2.moveToFirst();
                        String path = cursor2.getString(column_index);
                        if (path == null || path.toLowerCase().matches(".*(jpe?g|png)")) {
                            startPhotoZoom2(uri2);
                        }
                    }
                    break;
                case CAMERA_CROP_DATA2:// 裁剪
                    if (mIntent != null) {
                        savePic2(mIntent);
                    }
                    break;
                case CAMERA_WITH_DATA2:// 相机拍照
                    // Must name the same file that doTakePhoto2() told the camera to write.
                    startPhotoZoom2(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/tongzhi2.jpg")));
                    break;

                case PHOTO_PICKED_WITH_DATA3:// 相册中获取
                    // Same flow as the first slot's gallery case, sent on to the third slot's
                    // crop.
                    Uri uri3 = mIntent.getData();
                    String[] projection3 = {MediaStore.Images.Media.DATA};
                    Cursor cursor3 = managedQuery(uri3, projection3, null, null, null);
                    if (cursor3 != null) {
                        int column_index = cursor3.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor3.moveToFirst();
                        String path = cursor3.getString(column_index);
                        if (path == null || path.toLowerCase().matches(".*(jpe?g|png)")) {
                            startPhotoZoom3(uri3);
                        }
                    }
                    break;
                case CAMERA_CROP_DATA3:// 裁剪
                    if (mIntent != null) {
                        savePic3(mIntent);
                    }
                    break;
                case CAMERA_WITH_DATA3:// 相机拍照
                    // Must name the same file that doTakePhoto3() told the camera to write.
                    startPhotoZoom3(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/tongzhi3.jpg")));
                    break;
                default:
                    break;
            }
        }
        // Called for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, mIntent);
    }

    /**
     * Asks a crop activity for a 1:1 selection scaled to 200 by 200 pixels; the result comes back
     * under CAMERA_CROP_DATA.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // return-data makes the cropper put the bitmap into the "data" extra, which savePic()
        // reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CAMERA_CROP_DATA);
    }

    /**
     * Same crop request as startPhotoZoom(), answered under the second slot's crop code.
     */
    public void startPhotoZoom2(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CAMERA_CROP_DATA2);
    }

    /**
     * Same crop request as startPhotoZoom(), answered under the third slot's crop code.
     */
    public void startPhotoZoom3(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CAMERA_CROP_DATA3);
    }

    /**
     * Shows the cropped bitmap in the first slot and writes it as tongzhi1.jpg in
     * CameraUtil.getAlbumDir(), shrinking the JPEG until it is no more than 200 KB or the quality
     * floor is reached.
     */
    private void savePic(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            try {
                addtongzhi_photo.setImageBitmap(photo);
                // Showing this button is what lets the user add a second image.
                send_zhutuo_biaoqing.setVisibility(View.VISIBLE);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The first encoding at quality 100 gives the size that the loop tests.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                FileOutputStream fos = new FileOutputStream(new File(CameraUtil.getAlbumDir(), "tongzhi1.jpg"));
                int options = 100;
                // Integer division means the loop runs only from 201 KB (205824 bytes) up; the
                // qualities tried are 100, 70 and 40, and when options reaches 10 the loop stops,
                // so the written JPEG is never encoded below quality 40.
                while ((baos.toByteArray().length / 1024) > 200 && options != 10) {
                    baos.reset();
                    photo.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    options -= 30;
                }
                // Writes whichever encoding the loop left in the buffer.
                fos.write(baos.toByteArray());
                fos.close();
                fos.flush();
                fos.close();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Same as savePic() for the second slot, writing tongzhi2.jpg; it does not reveal any further
     * slot.
     */
    private void savePic2(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            try {
                send_zhutuo_biaoqing.setImageBitmap(photo);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                FileOutputStream fos = new FileOutputStream(new File(CameraUtil.getAlbumDir(), "tongzhi2.jpg"));
                int options = 100;
                while ((baos.toByteArray().length / 1024) > 200 && options != 10) {
                    baos.reset();
                    photo.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    options -= 30;
                }
                fos.write(baos.toByteArray());
                fos.close();
                fos.flush();
                fos.close();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Same as savePic() for the third slot, writing tongzhi3.jpg.
     */
    private void savePic3(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            try {
                send_img3.setImageBitmap(photo);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                FileOutputStream fos = new FileOutputStream(new File(CameraUtil.getAlbumDir(), "tongzhi3.jpg"));
                int options = 100;
                while ((baos.toByteArray().length / 1024) > 200 && options != 10) {
                    baos.reset();
                    photo.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    options -= 30;
                }
                fos.write(baos.toByteArray());
                fos.close();
                fos.flush();
                fos.close();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Created with the default constructor on the main thread, so messages sent by the upload
     * threads are handled on the UI thread where toasts and the next step can run. Codes: -1
     * network or parse failure, 0 first image uploaded, 1 first image file missing.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                Base.showToastS(AddHuanHuanBa.this, getString(R.string.net_error).toString());
            } else if (msg.what == 0) {
                // Chains to the second image only after fileUrl1 has been stored.
                upload2();

            } else if (msg.what == 1) {
                // The first image is required, so a missing file stops publishing here.
                Base.showToastS(AddHuanHuanBa.this, "请上传一张图片");
            }

        }

    };
    /**
     * Code 1 means there is no second image file, so the post is submitted with only fileUrl1 and
     * an empty fileUrl2.
     */
    private Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                Base.showToastS(AddHuanHuanBa.this, getString(R.string.net_error).toString());
            } else if (msg.what == 0) {
                upload3();
            } else if (msg.what == 1) {
                toSubmit();
            }

        }

    };
    /**
     * Codes 0 and 1 both submit: a third image is optional, and fileUrl3 stays empty when its file
     * is missing.
     */
    private Handler handler3 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                Base.showToastS(AddHuanHuanBa.this, getString(R.string.net_error).toString());
            } else if (msg.what == 0) {
                toSubmit();
            } else if (msg.what == 1) {
                toSubmit();
            }

        }

    };

    /**
     * Runs the network upload off the UI thread and reports back only through handler messages.
     */
    private void upload() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read from this fixed path rather than through CameraUtil.getAlbumDir(), so the
                // two must name the same folder for the saved crop to be found.
                file1 = new File("/sdcard/AnYou/UserPic/" + "tongzhi1" + ".jpg");
                Map<String, String> word = new HashMap<String, String>();
                word.put("username", userName);
                Map<String, File> files = new HashMap<String, File>();
                if (file1.exists()) {
                    files.put("userPic", file1);
                } else {
                    // Nothing is uploaded without a first image.
                    handler.sendEmptyMessage(1);
                    return;
                }

                String url = UrlConfig.uploadFile();

                // An empty reply is treated as a network failure below.
                String request = UploadUtil.uploadFile(word, files, url);
                if (request.length() == 0) {
                    handler.sendEmptyMessage(-1);
                    return;
                }
                // Drops the reply's first and last characters before parsing it as a JSON object;
                // a two-character reply leaves an empty string, which fails to parse and reports
                // -1.
                request = request.substring(1);
                request = request.substring(0, request.length() - 1);

                try {
                    JSONObject jsonj = new JSONObject(request);
                    // getString throws when "fileurl" is absent, which lands in the catch and
                    // reports -1.
                    fileUrl1 = jsonj.getString("fileurl");
                    handler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }

    /**
     * Same upload as upload() for tongzhi2.jpg, reporting to handler2.
     */
    private void upload2() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                file2 = new File("/sdcard/AnYou/UserPic/" + "tongzhi2" + ".jpg");
                Map<String, String> word = new HashMap<String, String>();
                word.put("username", userName);
                Map<String, File> files = new HashMap<String, File>();
                if (file2.exists()) {
                    files.put("userPic", file2);
                } else {
                    // A missing second file is not an error; handler2 goes straight to submitting.
                    handler2.sendEmptyMessage(1);
                    return;
                }

                String url = UrlConfig.uploadFile();

                String request = UploadUtil.uploadFile(word, files, url);
                if (request.length() == 0) {
                    handler2.sendEmptyMessage(-1);
                    return;
                }
                request = request.substring(1);
                request = request.substring(0, request.length() - 1);

                try {
                    JSONObject jsonj = new JSONObject(request);
                    fileUrl2 = jsonj.getString("fileurl");
                    // An empty file URL sends no message at all, so the chain stops and nothing is
                    // submitted.
                    if (fileUrl2.length() > 0) {
                        handler2.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler2.sendEmptyMessage(-1);
                }
            }
        }).start();
    }

    /**
     * Same upload as upload() for tongzhi3.jpg, reporting to handler3.
     */
    private void upload3() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Set before the existence check, so file3 is non-null from here even when no
                // third image exists.
                file3 = new File("/sdcard/AnYou/UserPic/" + "tongzhi3" + ".jpg");
                Map<String, String> word = new HashMap<String, String>();
                word.put("username", userName);
                Map<String, File> files = new HashMap<String, File>();
                if (file3.exists()) {
                    files.put("userPic", file3);
                } else {
                    handler3.sendEmptyMessage(1);
                    return;
                }

                String url = UrlConfig.uploadFile();

                String request = UploadUtil.uploadFile(word, files, url);
                if (request.length() == 0) {
                    handler3.sendEmptyMessage(-1);
                    return;
                }
                request = request.substring(1);
                request = request.substring(0, request.length() - 1);

                try {
                    JSONObject jsonj = new JSONObject(request);
                    fileUrl3 = jsonj.getString("fileurl");
                    // As in upload2(), an empty file URL sends no message, so toSubmit() is never
                    // reached.
                    if (fileUrl3.length() > 0) {
                        handler3.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler3.sendEmptyMessage(-1);
                }
            }
        }).start();
    }

}
