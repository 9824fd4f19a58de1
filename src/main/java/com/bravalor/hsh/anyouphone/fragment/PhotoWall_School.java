/*
 * Shows a school album as a horizontal gallery with a large preview image above it. onCreateView
 * inflates the layout, reads the stored login fields through getUserInfo, and then requests the
 * album through getFirstData. A successful reply fills the shared result list and hands it to
 * initData. initData builds the adapter and attaches selection and click listeners, which load the
 * chosen entry's picture into the preview and show its time. An empty reply hides the gallery and
 * header and shows the empty-state layout instead.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.ImageAdapter1;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.PhotoWallData_New;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.view.GalleryView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Suppresses the lint check that flags fragments with non-default constructors, because the
 * Context and image options come from the one-argument constructor below.
 */
@SuppressLint("ValidFragment")
public class PhotoWall_School extends BaseFragment implements
        View.OnClickListener {

    /**
     * Album entries from the server; gallery positions from the listeners index directly into this
     * list.
     */
    private List<PhotoWallData_New.Result> result;


    private TextView island_time;
    private LinearLayout top;
    private LinearLayout imgnull;
    private TextView island_name;

    /**
     * Set only by the one-argument constructor and used for preferences, dialogs, toasts and
     * image-loader setup.
     */
    private Context context;
    private String userId;
    private String userName;
    private String userPass;
    private String power;
    private String classid;
    private String schoolid;
    private String uuid;

    private GalleryView gallery;
    private ImageAdapter1 adapter;
    private ImageView photo_new1_imgbig;

    DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


    public PhotoWall_School() {
    }

    public PhotoWall_School(Context context1) {
        context = context1;

        // Failed or empty picture URIs fall back to the loading drawable, images are cached on
        // disc and decoded as RGB_565 (2 bytes per pixel), and each one fades in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.loading2x)
                .showImageOnFail(R.drawable.loading2x)
                .resetViewBeforeLoading(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_photowall_my1, container,
                false);

        // A new list is created on each view creation, so entries from an earlier view are not
        // carried over.
        result = new ArrayList<PhotoWallData_New.Result>();

        gallery = (GalleryView) v.findViewById(R.id.mygallery);
        photo_new1_imgbig = (ImageView) v.findViewById(R.id.photo_new2_imgbig);

        island_time = (TextView) v.findViewById(R.id.island_time);

        island_name = (TextView) v.findViewById(R.id.island_name);


        top = (LinearLayout) v.findViewById(R.id.top);

        imgnull = (LinearLayout) v.findViewById(R.id.imgnull);


        // Must run before getFirstData, because the request URL is built from the fields this
        // fills.
        getUserInfo();

        getFirstData();


        return v;
    }

    /**
     * 获取本地用户信息
     */
    private void getUserInfo() {
        // Reads the private "user" preferences file; any missing key falls back to the string "0",
        // so the request below is still sent, carrying "0" values.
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


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;

        }
    }


    /**
     * 获取数据
     */
    private void getFirstData() {

        // Without a connection only a toast is shown; no progress dialog opens and no request is
        // sent.
        if (isNetworkConnected()) {
            showProgressDialog(context,
                    getResources().getString(R.string.loading));
            String url = UrlConfig.getClassAlbums(userId, userName, userPass,
                    uuid, schoolid, classid, power, "1", 1,"");

            HttpUtil.get(url, new HanlderAsync() {

                @Override
                public void onSuccess(JSONObject response) {

                    try {
                        PhotoWallData_New data = JSON.parseObject(response.toString(),
                                PhotoWallData_New.class);
                        // Only errcode "100000" takes the success path; "000002" opens the login
                        // dialog, and any other code shows the server's msg as a toast.
                        if (data.getErrcode().equals("100000")) {

                            if (data.getResult().size() > 0) {

                                result.addAll(data.getResult());
                                // Removes exactly one trailing entry when more than 14 arrived: 15
                                // entries become 14, while 20 become 19.
                                if (result.size() > 14) {
                                    result.remove(result.size() - 1);
                                }
                                initData();
                            } else {
                                // With an empty result the adapter and listeners are never set up,
                                // and only the empty-state layout stays visible.
                                gallery.setVisibility(View.GONE);
                                top.setVisibility(View.GONE);
                                imgnull.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (data.getErrcode().equals("000002")) {

                                Base.showLoginDialog(context);
                            } else {
                                Base.showToastS(context, data.getMsg());
                            }
                        }

                    } catch (Exception e) {
                        // Any exception thrown while parsing or handling the reply above ends here
                        // and shows the generic app error toast; a null errcode or result also
                        // lands here.
                        e.printStackTrace();
                        Base.showToastS(context, getString(R.string.app_error).toString());

                    }
                }
            });

        } else {
            Base.showToastS(context, getResources().getString(R.string.net_error));
        }
    }


    private void initData() {

        // createReflectedImages runs on the new adapter before the adapter is attached to the
        // gallery.
        adapter = new ImageAdapter1(context, result);
        adapter.createReflectedImages();
        gallery.setAdapter(adapter);
        // Selection changes and taps run the same body, so the preview follows whichever entry
        // becomes current.
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.init(ImageLoaderConfiguration.createDefault(context));
                // position comes from the gallery and indexes result, so it reads the entry that
                // the gallery is showing at that position.
                imageLoader.displayImage(result.get(position).getPic_url(), photo_new1_imgbig, options, animateFirstListener);
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) photo_new1_imgbig
                        .getLayoutParams();
                // The preview is sized from the screen width. For a width of 1080, it becomes 1020
                // wide and 900 high. The cast requires the preview's parent to be a LinearLayout.
                p.height = getScreenWidth(getActivity()) - 180;
                p.width = getScreenWidth(getActivity()) - 60;
                photo_new1_imgbig.setLayoutParams(p);
                // Shows the selected entry's time string in the header next to the name field.
                island_time.setText(result.get(position).getThistime());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Covers taps with the same loading and sizing as selection, so a tapped entry is always
        // shown in the preview.
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.init(ImageLoaderConfiguration.createDefault(context));
                imageLoader.displayImage(result.get(position).getPic_url(), photo_new1_imgbig, options, animateFirstListener);
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) photo_new1_imgbig
                        .getLayoutParams();
                p.height = getScreenWidth(getActivity()) - 180;
                p.width = getScreenWidth(getActivity()) - 60;
                photo_new1_imgbig.setLayoutParams(p);
                island_time.setText(result.get(position).getThistime());
            }
        });
    }

}
