/*
 * Shows class photo albums. When the view is created, it reads the stored login fields and
 * requests the album list over HTTP. On a success code it appends the parsed albums to result and
 * binds them to a gallery. Selecting or clicking an album rebuilds the shared list of ImageViews
 * from that album's pictures and gives the ViewPager a new MyViewPagerAdapter over it. context and
 * options are set only in the Context constructor, and getUserInfo, getFirstData and the gallery
 * handlers all read them.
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
import android.widget.LinearLayout;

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
 * 相册-班级相册
 * @ClassName: PhotoWall_Class
 * @Description: 班级相册
 *
 */
@SuppressLint("ValidFragment")
public class PhotoWall_Class extends BaseFragment implements View.OnClickListener {

    private ImageView photo_new1_imgbig;// 大图
    private ImageAdapter adapter;
    private GalleryView gallery;
    private ViewPager photo_new1_imgbig_scroll;
    /**
     * Built only in the Context constructor and passed to every displayImage call in initData;
     * with the no-argument constructor it stays null.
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
     * Pages for the album currently shown. Both gallery handlers clear and refill this same list
     * object and pass it to each new MyViewPagerAdapter.
     */
    private ArrayList<View> list = new ArrayList<View>();
    /**
     * Albums returned by the server, appended to on each success response. Gallery positions index
     * into it directly, so its order is the gallery's order.
     */
    private List<PhotoWall_ClassData.Result> result;

    /**
     * Sets neither context nor options, while the methods below read both, so they depend on the
     * Context constructor having been used.
     */
    public PhotoWall_Class() {

    }

    public PhotoWall_Class(Context context) {
        this.context = context;
        // RGB_565 takes 2 bytes per pixel instead of 4. The same loading2x drawable is shown both
        // for an empty URI and for a failed load, and a loaded image fades in over 300 ms.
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
        // A fresh list on each view creation, so albums from an earlier creation are not shown
        // twice after the next response appends.
        result = new ArrayList<PhotoWall_ClassData.Result>();
        gallery = (GalleryView) view.findViewById(R.id.mygallery);
        photo_new1_imgbig = (ImageView) view.findViewById(R.id.photo_new1_imgbig);
        photo_new1_imgbig_scroll = (ViewPager) view.findViewById(R.id.photo_new1_imgbig_scroll);
        // The credentials must be loaded before getFirstData builds the request URL from them.
        getUserInfo();
        getFirstData();
        return view;
    }

    /**
     * 获取用户的信息
     * @Title: getUserInfo
     */
    private void getUserInfo() {
        // Each field falls back to the string "0" when its key is missing from the "user"
        // preferences.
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
        // Every id reaches the default branch, so a click has no effect.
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
            // Builds the request from the stored fields, the literal "2" (PhotoWall_My passes "3"
            // here), the number 1 and an empty string.
            String url = UrlConfig.getClassAlbums(userId, userName, userPass, uuid, schoolid, classid, power, "2", 1, "");
            // The response comes back in a callback. Parsing, filling result and initData all run
            // there, after onCreateView has already returned the view.
            HttpUtil.get(url, new HanlderAsync() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        PhotoWall_ClassData data = JSON.parseObject(response.toString(), PhotoWall_ClassData.class);
                        // Only "100000" fills the gallery. "000002" opens the login dialog, and
                        // any other code toasts the server's message. A missing errcode or an
                        // unparsable body throws into the catch below, which shows the generic
                        // app_error text.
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
        // The adapter is built over result itself, so it shows exactly the albums appended just
        // before this call.
        adapter = new ImageAdapter(context, result);
        adapter.createReflectedImages();
        gallery.setAdapter(adapter);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Drops the previous album's pages. The old adapter still refers to this list
                // until the new adapter is set at the end.
                list.clear();
                ImageLoader imageLoader = ImageLoader.getInstance();
                // An album with no pictures still gets one page showing the loading2x background,
                // so the pager is never left empty.
                if (!result.get(position).getListClassAlbum().isEmpty()) {
                    for (int i = 0; i < result.get(position).getListClassAlbum().size(); i++) {
                        ImageView iv = new ImageView(context);
                        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
                        // Loading is asynchronous. The page is added to the list at once, and its
                        // bitmap appears when the download or cache read finishes.
                        imageLoader.displayImage(result.get(position).getListClassAlbum().get(i).getPic_url(), iv, options,
                                new SimpleImageLoadingListener() {
                                });
                        // These are the ViewPager's own LayoutParams cast to
                        // LinearLayout.LayoutParams, so the pager's parent must be a LinearLayout.
                        // Every page shares this one object, so changing its size also changes the
                        // pager's size.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photo_new1_imgbig_scroll.getLayoutParams();
                        // Both sizes come from the screen width alone. For a 1080-pixel-wide
                        // screen, height is 1080 - 180 = 900 and width is 1080 - 60 = 1020.
                        params.height = getScreenWidth(getActivity()) - 180;
                        params.width = getScreenWidth(getActivity()) - 60;
                        iv.setLayoutParams(params);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        list.add(iv);
                    }
                } else {
                    ImageView iv = new ImageView(context);
                    iv.setBackgroundResource(R.drawable.loading2x);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photo_new1_imgbig_scroll.getLayoutParams();
                    params.height = getScreenWidth(getActivity()) - 180;
                    params.width = getScreenWidth(getActivity()) - 60;
                    iv.setLayoutParams(params);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    list.add(iv);
                }
                // Setting a fresh adapter makes the pager discard the old pages and show the newly
                // built ones from the first picture.
                photo_new1_imgbig_scroll.setAdapter(new MyViewPagerAdapter(list));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Repeats the onItemSelected rebuild, so a tap also refreshes the pages, including
                // for an album that is already selected.
                list.clear();
                ImageLoader imageLoader = ImageLoader.getInstance();
                if (!result.get(position).getListClassAlbum().isEmpty()) {
                    for (int i = 0; i < result.get(position).getListClassAlbum().size(); i++) {
                        ImageView iv = new ImageView(context);
                        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
                        imageLoader.displayImage(result.get(position).getListClassAlbum().get(i).getPic_url(), iv, options,
                                new SimpleImageLoadingListener() {
                                });
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photo_new1_imgbig_scroll.getLayoutParams();
                        params.height = getScreenWidth(getActivity()) - 180;
                        params.width = getScreenWidth(getActivity()) - 60;
                        iv.setLayoutParams(params);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        list.add(iv);
                    }
                } else {
                    ImageView iv = new ImageView(context);
                    iv.setBackgroundResource(R.drawable.loading2x);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photo_new1_imgbig_scroll.getLayoutParams();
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
     * Serves the views of the given list as pages, and uses each view as its own page key.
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
            // Index 0 inserts the page first among the container's children. The view itself is
            // returned so that isViewFromObject can match it by identity.
            container.addView(mListViews.get(position), 0);// 添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            // Reads the live size of the shared list, so the count follows the list as the gallery
            // handlers clear and refill it.
            return mListViews.size();// 返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
