/*
 * Shows photo albums fetched with the request type "3". On view creation it reads the stored login
 * fields and requests the albums over HTTP. On a success code it appends them to result and binds
 * them to a gallery. Selecting or clicking an album rebuilds a shared list with one ImageView per
 * picture and hands it to a new MyViewPagerAdapter on the ViewPager. An album without pictures
 * gives an empty pager, and context and options come only from the Context constructor.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.ImageAdapter;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.PhotoWall_ClassData;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.view.GalleryView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 相册
 * @ClassName: PhotoWall_My
 *
 */
@SuppressLint("ValidFragment")
public class PhotoWall_My extends BaseFragment implements View.OnClickListener {

    private TextView island_time;// 时间
    private ImageView photo_new1_imgbig;// 大图
    private ImageAdapter adapter;
    private GalleryView gallery;
    private ViewPager photo_new1_imgbig_scroll;
    /**
     * Created only by the Context constructor and used by every displayImage call in initData.
     */
    DisplayImageOptions options;// 配置图片下载与显示的选项
    // 图片首次显示的监听
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private Context context;
    private String userId;
    private String userName;
    private String userPass;
    private String power;
    private String classid;
    private String schoolid;
    private String uuid;

    /**
     * The current album's pages. The same object is cleared and refilled on each selection or
     * click and shared with the adapter built from it.
     */
    private ArrayList<View> list = new ArrayList<View>();
    /**
     * Server albums in gallery order. onCreateView resets it, and each success response appends to
     * it.
     */
    private List<PhotoWall_ClassData.Result> result;

    /**
     * Leaves context and options unset, while getUserInfo, getFirstData and initData all read
     * them.
     */
    public PhotoWall_My() {

    }

    public PhotoWall_My(Context context) {
        this.context = context;
        // RGB_565 halves memory against 4-byte pixels. loading2x stands in for both an empty URI
        // and a failed decode, and a loaded image fades in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.loading2x) // 设置图片Uri为空的时候显示的图片
                .showImageOnFail(R.drawable.loading2x) // 设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(true) // 设置图片在加载前是否重置、复位
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))// 图片加载好后渐入的动画时间
                .build();// 创建配置过得DisplayImageOption对象
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photowall_my, container, false);
        // A new empty list per view creation, so the response below does not add albums to those
        // kept from an earlier view.
        result = new ArrayList<PhotoWall_ClassData.Result>();

        gallery = (GalleryView) view.findViewById(R.id.mygallery);
        photo_new1_imgbig = (ImageView) view.findViewById(R.id.photo_new1_imgbig);
        photo_new1_imgbig_scroll = (ViewPager) view.findViewById(R.id.photo_new1_imgbig_scroll);
        island_time = (TextView) view.findViewById(R.id.island_time);

        // The login fields must be read first, because getFirstData puts them into the URL.
        getUserInfo();
        getFirstData();
        return view;
    }

    /**
     * 获取用户的信息
     * @Title: getUserInfo
     */
    private void getUserInfo() {
        // A key missing from the "user" preferences yields the string "0".
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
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
        // No case matches any id, so every click falls through to default and does nothing.
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 获取相册数据
     *
     * @Title: getFirstData
     */
    private void getFirstData() {
        if (isNetworkConnected()) {
            showProgressDialog(context, getResources().getString(R.string.loading));
            // Request arguments are the stored fields, the literal "3", the number 1 and an empty
            // string.
            String url = UrlConfig.getClassAlbums(userId, userName, userPass, uuid, schoolid, classid, power, "3", 1, "");
            // Handled asynchronously. initData runs only inside this callback and only for a
            // success code.
            HttpUtil.get(url, new HanlderAsync() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        PhotoWall_ClassData data = JSON.parseObject(response.toString(), PhotoWall_ClassData.class);
                        // "100000" appends and binds the albums, and "000002" shows the login
                        // dialog. Other codes toast the server message, and a null errcode or a
                        // parse failure lands in the catch.
                        if (data.getErrcode().equals("100000")) {
                            result.addAll(data.getResult());
                            initData();
                        } else if (data.getErrcode().equals("000002")) {
                            Base.showLoginDialog(context);
                        } else {
                            Base.showToastS(context, data.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Base.showToastS(context, getString(R.string.app_error).toString());
                    }
                }
            });
        } else {
            Base.showToastS(context, getResources().getString(R.string.net_error));
        }
    }

    /**
     * 设置相册画廊，选中或点击某个相册时在ViewPager中显示其照片
     */
    private void initData() {
        // Wraps result directly, so the gallery positions used below match indexes into result.
        adapter = new ImageAdapter(context, result);
        adapter.createReflectedImages();
        gallery.setAdapter(adapter);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clears the pages of the previously shown album before this album's pictures are
                // added.
                list.clear();
                ImageLoader imageLoader = ImageLoader.getInstance();
                // Adds one page per picture. For an album with zero pictures the loop adds
                // nothing, and the pager is given an empty adapter.
                for (int i = 0; i < result.get(position).getListClassAlbum().size(); i++) {
                    ImageView iv = new ImageView(context);
                    imageLoader.init(ImageLoaderConfiguration.createDefault(context));
                    // The bitmap arrives asynchronously, with options supplying the placeholder
                    // and the fade-in. The ImageView goes into the list before it has loaded.
                    imageLoader.displayImage(result.get(position).getListClassAlbum().get(i).getPic_url(), iv, options,
                            new SimpleImageLoadingListener() {
                            });
                    // The pager's own LayoutParams object is reused for every page without a cast.
                    // Resizing it changes the pager along with each page.
                    ViewGroup.LayoutParams params = photo_new1_imgbig_scroll.getLayoutParams();
                    // Both sizes come from the screen width alone. For example, a 720-pixel width
                    // gives a height of 540 and a width of 660.
                    params.height = getScreenWidth(getActivity()) - 180;
                    params.width = getScreenWidth(getActivity()) - 60;
                    iv.setLayoutParams(params);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    list.add(iv);
                }
                // A new adapter replaces the pages and makes the pager show the chosen album from
                // its first picture.
                photo_new1_imgbig_scroll.setAdapter(new MyViewPagerAdapter(list));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rebuild as on selection, so a tap refreshes the pages even when the tapped
                // album is already selected.
                list.clear();
                ImageLoader imageLoader = ImageLoader.getInstance();
                for (int i = 0; i < result.get(position).getListClassAlbum().size(); i++) {
                    ImageView iv = new ImageView(context);
                    imageLoader.init(ImageLoaderConfiguration.createDefault(context));
                    imageLoader.displayImage(result.get(position).getListClassAlbum().get(i).getPic_url(), iv, options,
                            new SimpleImageLoadingListener() {
                            });
                    ViewGroup.LayoutParams params = photo_new1_imgbig_scroll.getLayoutParams();
                    params.height = getScreenWidth(getActivity()) - 180;
                    params.width = getScreenWidth(getActivity()) - 60;
                    iv.setLayoutParams(params);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    list.add(iv);
                }
                photo_new1_imgbig_scroll.setAdapter(new MyViewPagerAdapter(list));
            }
        });
    }

    /**
     * Serves a list of views as pager pages, with each view acting as its own key.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;// 构造方法，参数是页卡
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page itself is removed, so a list cleared and refilled for another album does not
            // matter.
            container.removeView((View) object);// 删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
            // Inserts at child index 0 and returns the same view, so isViewFromObject's identity
            // check recognises the page.
            container.addView(mListViews.get(position), 0);// 添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            // Reads the shared list's current size, which changes whenever a gallery handler
            // clears and refills it.
            return mListViews.size();// 返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
