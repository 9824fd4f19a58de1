/*
 * Lets the user write a notice, or a homework item when the launching intent's "type" extra is
 * "zuoye", with a title, a body and up to three images, and posts it to the server. Each image
 * slot goes through choosing a picture from the gallery or taking one with the camera, then
 * cropping it to a 200x200 square, then saving a compressed JPEG. Request codes route each of
 * these steps back through onActivityResult. On confirm, a chain of worker threads uploads slot
 * one, then slot two, then slot three, each reporting to its own Handler, which starts the next
 * step. The last step calls toSubmit with the returned file URLs, and credentials read from the
 * "user" preferences go into the uploads and the final request.
 */
package com.bravalor.hsh.anyouphone;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Silences the lint warning for the three anonymous Handler fields below, which each hold an
 * implicit reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class AddTongZhiActivity extends BaseActivity implements OnClickListener {
    private EditText sendjihua_title, addtongzhi_content;
    private TextView addtongzhi_qieren;
    private ImageView addtongzhi_photo, addtongzhi_back;
    private ImageView send_img1, send_img2, send_img3;
    private LinearLayout addtongzhi_bottom_img;

    /**
     * The credential fields are filled by getUserInfo. title and content are set only after
     * onClick has checked them, and type picks which endpoint toSubmit builds.
     */
    private String userId, userName, userPass, power, classid, schoolid, uuid,
            title, content, type;
    /**
     * Holds the last response parsed in toSubmit.
     */
    private BaseBean data;
    private File mCurrentPhotoFile;
    /**
     * fileUrl1 to fileUrl3 receive the server URLs returned by upload, upload2 and upload3.
     * fileUrl2 and fileUrl3 start as empty strings, so a slot that was never uploaded still sends
     * "", while fileUrl1 starts as null.
     */
    private String mFileName, fileUrl1, fileUrl2 = "", fileUrl3 = "";
    /**
     * Holds the label chosen in the most recent picker dialog; it is compared against the gallery
     * label to choose between gallery and camera.
     */
    private String select;
    /**
     * There is one request code per slot for each stage (gallery pick, camera capture, crop), and
     * the values are distinct so onActivityResult can tell both the slot and the stage apart.
     */
    private final static int PHOTO_PICKED_WITH_DATA = 1024;
    private final static int PHOTO_PICKED_WITH_DATA2 = 1025;
    private final static int PHOTO_PICKED_WITH_DATA3 = 1026;
    private static final int CAMERA_WITH_DATA = 3026;
    private static final int CAMERA_WITH_DATA2 = 3027;
    private static final int CAMERA_WITH_DATA3 = 3028;
    private static final int CAMERA_CROP_DATA = 2018;
    private static final int CAMERA_CROP_DATA2 = 2019;
    private static final int CAMERA_CROP_DATA3 = 2020;
    /**
     * Read once when the activity is constructed, so storage mounted or removed while this screen
     * is open is not seen by the picker dialogs.
     */
    private String sdStatus = Environment.getExternalStorageState();
    private File PHOTO_DIR = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tong_zhi);
        getTyp();
        findViewById();
        getUserInfo();
    }

    /**
     * type stays null when the extra is absent, and toSubmit then uses the notice endpoint,
     * because its test is written as "zuoye".equals(type) and so cannot throw on null.
     */
    private void getTyp() {
        type = getIntent().getStringExtra("type");
    }

    /**
     * This no-argument private method is a separate overload of Activity.findViewById(int), so the
     * calls inside it still reach the framework lookup. It registers this activity as the click
     * listener for the buttons and the three image slots.
     */
    private void findViewById() {
        sendjihua_title = (EditText) findViewById(R.id.sendjihua_title);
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
        send_img3 = (ImageView) findViewById(R.id.send_img3);
        send_img3.setOnClickListener(this);
        addtongzhi_bottom_img = (LinearLayout) findViewById(R.id.addtongzhi_bottom_img);
    }

    /**
     * Each key falls back to the string "0" when it is missing, so every credential field is
     * non-null even if nothing was stored.
     */
    private void getUserInfo() {

        SharedPreferences sp = this
                .getSharedPreferences("user", Context.MODE_PRIVATE);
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
            case R.id.addtongzhi_back:// 退出
                finish();
                break;
            case R.id.addtongzhi_qieren:// 确认
                // Title and body are checked after trimming, so text made only of whitespace
                // counts as empty. The title is checked first, so only one toast shows at a time.
                if (sendjihua_title.getText().toString().trim().length() == 0) {
                    Base.showToastS(AddTongZhiActivity.this,
                            getString(R.string.title_notnull).toString());
                } else if (addtongzhi_content.getText().toString().trim()
                        .length() == 0) {
                    Base.showToastS(AddTongZhiActivity.this,
                            getString(R.string.content_notnull).toString());
                } else {
                    title = sendjihua_title.getText().toString().trim();
                    content = addtongzhi_content.getText().toString().trim();
                    // Starts the upload chain; toSubmit is reached only through the handlers once
                    // the chain ends.
                    upload();
                }
                break;
            // Each slot opens its own picker, and the three pickers differ only in their request
            // codes and camera helpers.
            case R.id.send_img1:
                picDialog();
                break;
            case R.id.send_img2:
                picDialog2();
                break;
            case R.id.send_img3:
                picDialog3();
                break;
        }
    }

    /**
     * Sends the final create request once the upload chain has finished. With no network, it only
     * shows the network error toast.
     */
    private void toSubmit() {
        if (isNetworkConnected()) {
            showProgressDialog(AddTongZhiActivity.this, getResources()
                    .getString(R.string.loading));
            // A "zuoye" type builds the homework URL and any other value builds the notice URL.
            // Both get the same arguments, including all three file URLs, and any unfilled slot
            // contributes its initial value.
            String url = "zuoye".equals(type) ? UrlConfig.addZuoYe(userId, userName, userPass, uuid,
                    schoolid, classid, power, title, content, fileUrl1,
                    fileUrl2, fileUrl3) : UrlConfig.addTongZhi(userId, userName, userPass, uuid,
                    schoolid, classid, power, title, content, fileUrl1,
                    fileUrl2, fileUrl3);
            // Only the success callback is overridden here; the response is parsed into BaseBean.
            HttpUtil.post(url, new HanlderAsync() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // A parse failure, or a null errcode reaching equals, lands in the catch
                        // below and shows the generic app error toast.
                        data = JSON.parseObject(response.toString(), BaseBean.class);
                        // "100000" shows the success toast and closes the screen. "000002" opens
                        // the login dialog. Any other code shows the server's msg text.
                        if (data.getErrcode().equals("100000")) {
                            Base.showToastS(
                                    AddTongZhiActivity.this,
                                    getString(R.string.send_success).toString());
                            finish();
                        } else if (data.getErrcode().equals("000002")) {
                            Base.showLoginDialog(AddTongZhiActivity.this);
                        } else {
                            Base.showToastS(AddTongZhiActivity.this,
                                    data.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Base.showToastS(AddTongZhiActivity.this,
                                getString(R.string.app_error).toString());
                    }
                }
            });
        } else {
            Base.showToastS(AddTongZhiActivity.this,
                    getResources().getString(R.string.net_error));
        }
    }

    private void picDialog() {
        final String[] type = {"相册上传", "拍照上传"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择上传方式").setItems(type,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The storage state is checked before either option, so neither the
                        // gallery nor the camera starts unless storage was mounted when the
                        // activity was created.
                        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                            select = type[which];
                            if (select.equals("相册上传")) {// 查看相册选择图像文件
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_PICK);
                                startActivityForResult(intent,
                                        PHOTO_PICKED_WITH_DATA);
                            } else {// 拍照上传
                                doTakePhoto();
                            }

                        } else {
                            Dialogshow("请插入SD卡");
                        }

                    }
                }).show();
    }

    /**
     * Same flow as picDialog, but it uses slot two's gallery request code and camera helper.
     */
    private void picDialog2() {
        final String[] type = {"相册上传", "拍照上传"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择上传方式").setItems(type, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    select = type[which];
                    if (select.equals("相册上传")) {// 查看相册选择图像文件
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA2);
                    } else {// 拍照上传
                        doTakePhoto2();
                    }
                } else {
                    Dialogshow("请插入SD卡");
                }
            }
        }).show();
    }

    /**
     * Same flow as picDialog, but it uses slot three's gallery request code and camera helper.
     */
    private void picDialog3() {
        final String[] type = {"相册上传", "拍照上传"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择上传方式").setItems(type, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    select = type[which];
                    if (select.equals("相册上传")) {// 查看相册选择图像文件
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA3);
                    } else {// 拍照上传
                        doTakePhoto3();
                    }
                } else {
                    Dialogshow("请插入SD卡");
                }
            }
        }).show();
    }

    /**
     * Because EXTRA_OUTPUT is set, the camera writes the full image to tongzhi1.jpg at the root of
     * external storage. onActivityResult then rebuilds that same path instead of reading the
     * result intent.
     */
    protected void doTakePhoto() {
        try {

            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                    .fromFile(new File(Environment
                            .getExternalStorageDirectory(), "tongzhi1.jpg")));

            startActivityForResult(camera, CAMERA_WITH_DATA);
        } catch (Exception e) {
            Dialogshow("未找到系统相机程序");
        }
    }

    /**
     * Same as doTakePhoto, but it writes tongzhi2.jpg and uses slot two's capture code.
     */
    protected void doTakePhoto2() {
        try {

            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                    .fromFile(new File(Environment
                            .getExternalStorageDirectory(), "tongzhi2.jpg")));

            startActivityForResult(camera, CAMERA_WITH_DATA2);
        } catch (Exception e) {
            Dialogshow("未找到系统相机程序");
        }
    }

    /**
     * Same as doTakePhoto, but it writes tongzhi3.jpg and uses slot three's capture code.
     */
    protected void doTakePhoto3() {
        try {

            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                    .fromFile(new File(Environment
                            .getExternalStorageDirectory(), "tongzhi3.jpg")));

            startActivityForResult(camera, CAMERA_WITH_DATA3);
        } catch (Exception e) {
            Dialogshow("未找到系统相机程序");
        }
    }

    /**
     * Shows a message the user cannot cancel with back or an outside tap. The single button's
     * empty listener does nothing beyond the default dismissal.
     */
    private void Dialogshow(String msg) {
        Builder builder = new AlertDialog.Builder(AddTongZhiActivity.this)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent mIntent) {
        // Only successful results are handled, so a cancelled pick, capture or crop leaves its
        // slot as it was. super is called for every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_WITH_DATA:// 相机拍照
                    // Joining the directory with "/tongzhi1.jpg" gives the same file doTakePhoto
                    // handed to the camera.
                    startPhotoZoom(Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory() + "/tongzhi1.jpg")));
                    break;
                case CAMERA_WITH_DATA2:// 相机拍照
                    startPhotoZoom2(Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory() + "/tongzhi2.jpg")));
                    break;
                case CAMERA_WITH_DATA3:// 相机拍照
                    startPhotoZoom3(Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory() + "/tongzhi3.jpg")));
                    break;
                case PHOTO_PICKED_WITH_DATA:// 相册
                    // The DATA column is read only to check the file extension; the crop is still
                    // given the original content Uri.
                    Uri uri = mIntent.getData();
                    String[] projection = {MediaStore.Images.Media.DATA};
                    // managedQuery ties the cursor to the activity lifecycle, which is why it is
                    // not closed here.
                    Cursor cursor = managedQuery(uri, projection, null, null, null);
                    if (cursor != null) {
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String path = cursor.getString(column_index);
                        // Example: "/DCIM/IMG_1.JPG" becomes lowercase and matches, because
                        // matches must cover the whole string and the leading ".*" allows that. A
                        // ".gif" path does not match, so no crop starts and the slot stays empty
                        // with no message. A null path is let through.
                        if (path == null || path.toLowerCase().matches(".*(jpe?g|png)")) {
                            startPhotoZoom(uri);
                        }
                    }
                    break;
                case PHOTO_PICKED_WITH_DATA2:// 相册
                    Uri uri2 = mIntent.getData();
                    String[] projection2 = {MediaStore.Images.Media.DATA};
                    Cursor cursor2 = managedQuery(uri2, projection2, null, null, null);
                    if (cursor2 != null) {
                        int column_index = cursor2
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor2.moveToFirst();
                        String path = cursor2.getString(column_index);
                        if (path == null || path.toLowerCase().matches(".*(jpe?g|png)")) {
                            startPhotoZoom2(uri2);
                        }
                    }
                    break;
                case PHOTO_PICKED_WITH_DATA3:// 相册
                    Uri uri3 = mIntent.getData();
                    String[] projection3 = {MediaStore.Images.Media.DATA};
                    Cursor cursor3 = managedQuery(uri3, projection3, null, null, null);
                    if (cursor3 != null) {
                        int column_index = cursor3
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor3.moveToFirst();
                        String path = cursor3.getString(column_index);
                        if (path == null || path.toLowerCase().matches(".*(jpe?g|png)")) {
                            startPhotoZoom3(uri3);
                        }
                    }
                    break;
                case CAMERA_CROP_DATA:// 裁剪
                    // The crop result carries the bitmap in its extras, so a null intent leaves
                    // the slot unchanged.
                    if (mIntent != null) {
                        savePic(mIntent);
                    }
                    break;
                case CAMERA_CROP_DATA2:// 裁剪
                    if (mIntent != null) {
                        savePic2(mIntent);
                    }
                    break;
                case CAMERA_CROP_DATA3:// 裁剪
                    if (mIntent != null) {
                        savePic3(mIntent);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, mIntent);
    }

    /**
     * Asks the crop activity for a 1:1 selection scaled to 200x200. return-data true makes the
     * cropped bitmap come back in the result extras under "data", which savePic reads when
     * CAMERA_CROP_DATA arrives.
     */
    public void startPhotoZoom(Uri uri) {
        Intent mIntent = new Intent("com.android.camera.action.CROP");
        mIntent.setDataAndType(uri, "image/*");
        mIntent.putExtra("crop", "true");
        mIntent.putExtra("aspectX", 1);
        mIntent.putExtra("aspectY", 1);
        mIntent.putExtra("outputX", 200);
        mIntent.putExtra("outputY", 200);
        mIntent.putExtra("return-data", true);
        startActivityForResult(mIntent, CAMERA_CROP_DATA);
    }

    /**
     * Same as startPhotoZoom, but the result comes back under slot two's crop code.
     */
    public void startPhotoZoom2(Uri uri) {
        Intent mIntent = new Intent("com.android.camera.action.CROP");
        mIntent.setDataAndType(uri, "image/*");
        mIntent.putExtra("crop", "true");
        mIntent.putExtra("aspectX", 1);
        mIntent.putExtra("aspectY", 1);
        mIntent.putExtra("outputX", 200);
        mIntent.putExtra("outputY", 200);
        mIntent.putExtra("return-data", true);
        startActivityForResult(mIntent, CAMERA_CROP_DATA2);
    }

    /**
     * Same as startPhotoZoom, but the result comes back under slot three's crop code.
     */
    public void startPhotoZoom3(Uri uri) {
        Intent mIntent = new Intent("com.android.camera.action.CROP");
        mIntent.setDataAndType(uri, "image/*");
        mIntent.putExtra("crop", "true");
        mIntent.putExtra("aspectX", 1);
        mIntent.putExtra("aspectY", 1);
        mIntent.putExtra("outputX", 200);
        mIntent.putExtra("outputY", 200);
        mIntent.putExtra("return-data", true);
        startActivityForResult(mIntent, CAMERA_CROP_DATA3);
    }

    /**
     * Shows the cropped bitmap in slot one and only then makes slot two visible, so slots can be
     * filled only in order. The JPEG is written as tongzhi1.jpg, the file name that upload looks
     * for.
     */
    private void savePic(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // If the extras have no "data" entry, photo is null and compress throws. The empty
            // catch swallows that, so no file is written.
            Bitmap photo = extras.getParcelable("data");

            try {
                send_img1.setImageBitmap(photo);
                send_img2.setVisibility(View.VISIBLE);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                FileOutputStream fos = new FileOutputStream(new File(
                        CameraUtil.getAlbumDir(), "tongzhi1.jpg"));
                // lower the JPEG quality until the image is at most 200 KB
                int options = 100;
                // Trace: the size is checked with integer KB, so up to 200*1024+1023 bytes passes.
                // Pass one compresses again at 100 and options drops to 70. Pass two uses 70 and
                // options drops to 40. Pass three uses 40, options reaches 10 and the loop breaks.
                // The lowest quality tried is therefore 40, and the last result is written even if
                // it is still over the limit.
                while (baos.toByteArray().length / 1024 > 200) {
                    baos.reset();
                    photo.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    options -= 30;
                    if (options == 10) {
                        break;
                    }
                }
                // Writes the bytes of the last compression.
                fos.write(baos.toByteArray());
                fos.close();
                fos.flush();
                fos.close();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Same as savePic for slot two: it shows the bitmap, makes slot three visible and writes
     * tongzhi2.jpg.
     */
    private void savePic2(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            try {
                send_img2.setImageBitmap(photo);
                send_img3.setVisibility(View.VISIBLE);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                FileOutputStream fos = new FileOutputStream(new File(
                        CameraUtil.getAlbumDir(), "tongzhi2.jpg"));
                int options = 100;
                while (baos.toByteArray().length / 1024 > 200) {
                    baos.reset();
                    photo.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    options -= 30;
                    if (options == 10) {
                        break;
                    }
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
     * Same as savePic for the last slot, so there is no further slot to reveal; it writes
     * tongzhi3.jpg.
     */
    private void savePic3(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            try {
                send_img3.setImageBitmap(photo);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                FileOutputStream fos = new FileOutputStream(new File(
                        CameraUtil.getAlbumDir(), "tongzhi3.jpg"));
                int options = 100;
                while (baos.toByteArray().length / 1024 > 200) {
                    baos.reset();
                    photo.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    options -= 30;
                    if (options == 10) {
                        break;
                    }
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
     * Each of these is assigned and read only inside its own upload thread.
     */
    File file1, file2, file3;

    /**
     * Shows the progress dialog on the UI thread, then uploads slot one on a worker thread because
     * network I/O cannot run on the main thread. The result goes to handler: -1 for failure, 0
     * when the file was uploaded, 1 when there is no file. A missing slot-one file goes straight
     * to toSubmit, so slots two and three are uploaded only when slot one has a file.
     */
    private void upload() {
        showProgressDialog(AddTongZhiActivity.this, getResources().getString(
                R.string.loading));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 上传的文件
                file1 = new File("/sdcard/AnYou/UserPic/tongzhi1.jpg");
                // The form field username carries userName, and the image goes in the part named
                // "userPic".
                Map<String, String> word = new HashMap<String, String>();
                word.put("username", userName);
                Map<String, File> files = new HashMap<String, File>();
                if (file1.exists()) {
                    files.put("userPic", file1);
                    String url = UrlConfig.uploadFile();
                    String request = UploadUtil.uploadFile(word, files, url);
                    // An empty response body counts as a network failure.
                    if (request.length() == 0) {
                        handler.sendEmptyMessage(-1);
                        return;
                    }
                    // drop the first and last character around the JSON object
                    request = request.substring(1);
                    request = request.substring(0, request.length() - 1);
                    JSONObject jsonj;
                    try {
                        jsonj = new JSONObject(request);
                        // fileUrl1 is set on the worker thread before the message is sent, so the
                        // handler sees it when it runs. The local file is deleted only after the
                        // URL has been parsed, so a parse failure keeps the file.
                        fileUrl1 = jsonj.getString("fileurl");
                        file1.delete();
                        handler.sendEmptyMessage(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(-1);
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Created on the main thread, so handleMessage runs there and can touch views. -1 closes the
     * dialog and shows the network error. 0 moves on to slot two, and 1 submits directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                closeProgressDialog();
                Base.showToastS(AddTongZhiActivity.this, getString(
                        R.string.net_error).toString());
            } else if (msg.what == 0) {
                upload2();
            } else if (msg.what == 1) {
                toSubmit();
            }
        }
    };

    /**
     * Same as upload for slot two, without showing the dialog again. It sends the success message
     * and deletes the file only when the returned fileurl is non-empty.
     */
    private void upload2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 上传的文件
                file2 = new File("/sdcard/AnYou/UserPic/tongzhi2.jpg");
                Map<String, String> word = new HashMap<String, String>();
                word.put("username", userName);
                Map<String, File> files = new HashMap<String, File>();
                if (file2.exists()) {
                    files.put("userPic", file2);
                    String url = UrlConfig.uploadFile();
                    String request = UploadUtil.uploadFile(word, files, url);
                    if (request.length() == 0) {
                        handler2.sendEmptyMessage(-1);
                        return;
                    }
                    request = request.substring(1);
                    request = request.substring(0, request.length() - 1);
                    JSONObject jsonj;
                    try {
                        jsonj = new JSONObject(request);
                        fileUrl2 = jsonj.getString("fileurl");
                        if (fileUrl2.length() > 0) {
                            file2.delete();
                            handler2.sendEmptyMessage(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler2.sendEmptyMessage(-1);
                    }
                } else {
                    handler2.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * 0 moves on to slot three. 1 means slot two had no file, so slot three is skipped and the
     * request is submitted. -1 ends the chain with the network error.
     */
    private Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                closeProgressDialog();
                Base.showToastS(AddTongZhiActivity.this, getString(
                        R.string.net_error).toString());
            } else if (msg.what == 0) {
                upload3();
            } else if (msg.what == 1) {
                toSubmit();
            }
        }
    };

    /**
     * Same as upload2 for slot three, reporting to handler3.
     */
    private void upload3() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 上传的文件
                file3 = new File("/sdcard/AnYou/UserPic/tongzhi3.jpg");
                Map<String, String> word = new HashMap<String, String>();
                word.put("username", userName);
                Map<String, File> files = new HashMap<String, File>();
                if (file3.exists()) {
                    files.put("userPic", file3);
                    String url = UrlConfig.uploadFile();
                    String request = UploadUtil.uploadFile(word, files, url);
                    if (request.length() == 0) {
                        handler3.sendEmptyMessage(-1);
                        return;
                    }
                    request = request.substring(1);
                    request = request.substring(0, request.length() - 1);
                    JSONObject jsonj;
                    try {
                        jsonj = new JSONObject(request);
                        fileUrl3 = jsonj.getString("fileurl");
                        if (fileUrl3.length() > 0) {
                            file3.delete();
                            handler3.sendEmptyMessage(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler3.sendEmptyMessage(-1);
                    }
                } else {
                    handler3.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * As the last slot, an uploaded file and a missing file both lead to toSubmit. -1 ends the
     * chain with the network error.
     */
    private Handler handler3 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                closeProgressDialog();
                Base.showToastS(AddTongZhiActivity.this, getString(
                        R.string.net_error).toString());
            } else if (msg.what == 0) {
                toSubmit();
            } else if (msg.what == 1) {
                toSubmit();
            }
        }
    };
}
