/*
 * Shows a pull-to-refresh list of posts fetched from the server using the stored user credentials,
 * and lets the user reply to a post, delete one by long press, or open it in a detail screen.
 * Credentials are read once from the "user" preferences. Each request then builds its URL through
 * UrlConfig and parses the JSON response with fastjson. The load methods clear, replace or extend
 * one shared list, which the inner adapter holds by reference. Two Handlers end the refresh
 * animation and show toasts. The page counter links the loads: first and refresh loads always
 * fetch page 1, and pull-up paging starts at 2.
 */
package com.bravalor.hsh.anyouphone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.HuanHuanBaData;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;
import com.bravalor.hsh.anyouphone.utils.DialogUtil;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the back icon and the reply send button both go to
 * onClick.
 */
public class MyHuanHuanActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    /**
     * Backing rows for the adapter. The same instance is passed to every new adapter, so clearing
     * or appending here changes what the list shows once the adapter is notified or recreated.
     */
    private List<HuanHuanBaData.Result> list;
    private Adapter_HuanHuanBa adapter;
    private PullToRefreshListView huanhuanba_listview_new;
    private String userId;
    private String userName;
    private String userPass;
    private String power;
    private String classid;
    private String schoolid;
    private String uuid;
    /**
     * Next page to request on pull-up. It starts at 2 because the first and refresh loads always
     * request page 1. more() advances it only after a non-empty page, and refresh() resets it to
     * 2.
     */
    private int page=2;
    private ImageView tongyan_send_choice_back;
    private LinearLayout zhutuo_re_layout;
    private EditText zhutuo_re_text;
    private TextView zhutuo_re;
    /**
     * Trimmed reply text, captured by onClick just before toSend() reads it.
     */
    private String content_re;
    /**
     * Id of the post being replied to. It is set when a row's comment count is tapped, and
     * toSend() sends it with the reply.
     */
    private String zhutuo_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_huan_huan);
        context=this;
        list=new ArrayList<>();
        findViewById();
    }

    /**
     * Binds views and wires listeners, then loads user data and the first page. getUserInfo() must
     * run before getFirstData(), because the request URL is built from the credential fields.
     * initData() attaches an adapter over the still-empty list, so the view has one before any
     * response arrives.
     */
    private void findViewById() {
        tongyan_send_choice_back=(ImageView)findViewById(R.id.tongyan_send_choice_back);
        tongyan_send_choice_back.setOnClickListener(this);
        zhutuo_re_layout=(LinearLayout)findViewById(R.id.zhutuo_re_layout);
        zhutuo_re_text=(EditText)findViewById(R.id.zhutuo_re_text);
        zhutuo_re=(TextView)findViewById(R.id.zhutuo_re);
        zhutuo_re.setOnClickListener(this);
        huanhuanba_listview_new=(PullToRefreshListView)findViewById(R.id.huanhuanba_listview_new);
        // Only the end-side (pull-up) loading labels are changed here; the start-side labels keep
        // the library defaults.
        huanhuanba_listview_new.getLoadingLayoutProxy(false, true)
                .setPullLabel("上拉加载更多");
        huanhuanba_listview_new.getLoadingLayoutProxy(false, true)
                .setReleaseLabel("放开以加载");
        getUserInfo();
        initData();
        getFirstData();
        // OnRefreshListener2 handles the two gestures separately: pulling up appends the next
        // page, and pulling down reloads page 1.
        huanhuanba_listview_new.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                more();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

        });
    }


    /**
     * Posts the reply in content_re to the post zhutuo_id. On the success code it clears the
     * input, hides the reply bar and reloads the list. Without a network it does nothing and shows
     * no message.
     */
    private void toSend() {
        if (isNetworkConnected()) {
            showProgressDialog(this, getResources().getString(R.string.loading));
            String url= UrlConfig.addReHuanBa(userId,userName, userPass, uuid,schoolid,classid,power,zhutuo_id,"",content_re);
            HttpUtil.get(url, new HanlderAsync() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        BaseBean base = JSON.parseObject(response.toString(), BaseBean.class);
                        // Only the success code clears the input; any other code leaves the typed
                        // text in place so the user can retry.
                        if (base.getErrcode().equals("100000")) {
                            Base.showToastS(context, "发布成功");
                            zhutuo_re_text.setText("");
                            zhutuo_re_layout.setVisibility(View.GONE);
                            refresh();
                        }else {
                            Base.showToastS(MyHuanHuanActivity.this, "发布失败，请重试");
                        }
                    }catch (Exception e){   e.printStackTrace();Base.showToastS(MyHuanHuanActivity.this, getString(R.string.app_error).toString());
                    }
                }
            });
        }
    }
    /**
     * Fetches page number page and appends it to list. Each outcome posts to the more handler,
     * which ends the pull-up animation. Only a non-empty page increments page, so a failed or
     * empty fetch is requested again with the same number next time.
     */
    private void more() {
        if (isNetworkConnected()) {
            // Same query as the page 1 loads, except that the page number comes from the field.
            String url=UrlConfig.getHuanBa(userId,userName, userPass, uuid,schoolid,classid,power,page,"","1");
            HttpUtil.get(url, new HanlderAsync() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        HuanHuanBaData data = JSON.parseObject(response.toString(), HuanHuanBaData.class);
                        if (data.getErrcode().equals("100000")) {
                            if (data.getResult().size() >0) {
                                // A page with more than 10 results has its last entry dropped
                                // after appending. For 11 results, 11 are added and the list tail
                                // is removed, leaving 10 new rows.
                                if (data.getResult().size()>10){
                                    list.addAll(data.getResult());
                                    list.remove(list.size()-1);
                                }else{
                                    list.addAll(data.getResult());
                                }
                                // Example: after the first load page is 2. This pull-up fetches
                                // page 2, and on a non-empty result page becomes 3.
                                page++;
                                more.sendEmptyMessage(0);
                            }else {
                                more.sendEmptyMessage(-2);
                            }
                        }else if (data.getErrcode().equals("000002")){
                            Base.showLoginDialog(MyHuanHuanActivity.this);
                        }else {
                            more.sendEmptyMessage(-2);
                        }
                    }catch (Exception e){   e.printStackTrace();more.sendEmptyMessage(-1);
                        Base.showToastS(MyHuanHuanActivity.this, getString(R.string.app_error).toString());
                    }
                }
            });
        }else {
            // Without a network no handler message is sent, so the pull-up gesture has to be ended
            // here.
            huanhuanba_listview_new.onRefreshComplete();
            Base.showToastS(this, getResources().getString(R.string.net_error));
        }
    }
    /**
     * Resets paging and reloads page 1, replacing the list. Used by pull-down and after a reply or
     * delete succeeds.
     */
    private void refresh() {
        page=2;
        getData();
    }
    /**
     * Reads the login data saved under the "user" preferences. A missing key becomes "0", so
     * requests are still built with that value instead of failing here.
     */
    private void getUserInfo() {
        SharedPreferences sp = getSharedPreferences("user",Context.MODE_PRIVATE);
        userId= sp.getString("userId", "0");
        userName = sp.getString("userName", "0");
        userPass = sp.getString("userPass", "0");
        power=sp.getString("power", "0");
        classid=sp.getString("class_id", "0");
        schoolid=sp.getString("school_id", "0");
        uuid=sp.getString("uuid", "0");
    }
    /**
     * Completion for first-page and refresh loads. Every code ends the pull-down animation; -1
     * adds a network error toast and -2 an empty-data toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                huanhuanba_listview_new.onRefreshComplete();
                Base.showToastS(MyHuanHuanActivity.this, getString(R.string.net_error).toString());
            } else if (msg.what == 0) {
                huanhuanba_listview_new.onRefreshComplete();
            } else if (msg.what == -2) {
                huanhuanba_listview_new.onRefreshComplete();
                Base.showToastS(MyHuanHuanActivity.this, "暂时没有数据");

            } else {
                huanhuanba_listview_new.onRefreshComplete();
            }
        }

        ;
    };
    /**
     * Completion for pull-up loads: 0 shows the appended rows, -1 reports a network failure, and
     * any other code reports that nothing more came back.
     */
    private Handler more = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                huanhuanba_listview_new.onRefreshComplete();
                Base.showToastS(MyHuanHuanActivity.this, "网络连接失败，请检查网络！");
            } else if (msg.what == 0) {
                // Needed because more() appends into the list without building a new adapter.
                adapter.notifyDataSetChanged();
                huanhuanba_listview_new.onRefreshComplete();
                Base.showToastS(MyHuanHuanActivity.this,"加载完成");
            } else {
                huanhuanba_listview_new.onRefreshComplete();
                Base.showToastS(MyHuanHuanActivity.this,"没有数据了");
            }
        }

        ;
    };
    /**
     * Initial load of page 1 with a progress dialog. It clears the list first, fills it with the
     * same size rule as more(), and then rebuilds the adapter.
     */
    private void getFirstData() {
        if (isNetworkConnected()) {
            list.clear();
            showProgressDialog(MyHuanHuanActivity.this, getResources().getString(R.string.loading));
            // Page 1 is requested with a literal 1, not the page field, so paging state never
            // affects this load.
            String url= UrlConfig.getHuanBa(userId,userName, userPass, uuid,schoolid,classid,power,1,"","1");
            HttpUtil.get(url, new HanlderAsync() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        HuanHuanBaData data = JSON.parseObject(response.toString(), HuanHuanBaData.class);
                        if (data.getErrcode().equals("100000")) {
                            if (data.getResult().size() >0) {
                                if (data.getResult().size()>10){
                                    list.addAll(data.getResult());
                                    list.remove(list.size()-1);
                                }else{
                                    list.addAll(data.getResult());
                                }
                                // Rebuilding the adapter over the same list makes the view show
                                // the new rows without a separate notify call.
                                initData();
                                handler.sendEmptyMessage(0);
                            }else {
                                handler.sendEmptyMessage(-2);
                            }
                        }else if (data.getErrcode().equals("000002")){
                            Base.showLoginDialog(MyHuanHuanActivity.this);
                        }else {
                            handler.sendEmptyMessage(-2);
                        }
                    }catch (Exception e){   e.printStackTrace();
                        Base.showToastS(MyHuanHuanActivity.this, getString(R.string.app_error).toString());
                    }
                }
            });
        }else {
            handler.sendEmptyMessage(-1);
            Base.showToastS(this, getResources().getString(R.string.net_error));
        }
    }
    /**
     * Reload of page 1, used by refresh(). Unlike getFirstData(), it clears the list only after a
     * success response arrives, so the old rows stay visible while the request is in flight or if
     * it fails.
     */
    private void getData() {
        if (isNetworkConnected()) {
            String url= UrlConfig.getHuanBa(userId,userName, userPass, uuid,schoolid,classid,power,1,"","1");
            HttpUtil.get(url, new HanlderAsync() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        HuanHuanBaData data = JSON.parseObject(response.toString(), HuanHuanBaData.class);
                        if (data.getErrcode().equals("100000")) {
                            if (data.getResult().size() >0) {
                                if (data.getResult().size()>10){
                                    list.clear();
                                    list.addAll(data.getResult());
                                    list.remove(list.size()-1);
                                }else{
                                    list.clear();
                                    list.addAll(data.getResult());
                                }
                                initData();
                                handler.sendEmptyMessage(0);
                            }else {
                                // A successful response with no rows still empties the list and
                                // notifies the adapter, so earlier rows are not left on screen
                                // under the empty-data toast.
                                list.clear();
                                adapter.notifyDataSetChanged();
                                handler.sendEmptyMessage(-2);
                            }
                        }else if (data.getErrcode().equals("000002")){
                            Base.showLoginDialog(MyHuanHuanActivity.this);
                        }else {
                            handler.sendEmptyMessage(-2);
                        }
                    }catch (Exception e){   e.printStackTrace();Base.showToastS(MyHuanHuanActivity.this, getString(R.string.app_error).toString());
                    }
                }
            });
        }else {
            handler.sendEmptyMessage(-1);
            Base.showToastS(this, getResources().getString(R.string.net_error));
        }
    }

    /**
     * Creates a fresh adapter over the shared list and attaches it; each call replaces the
     * previous adapter.
     */
    private void initData() {
        adapter=new Adapter_HuanHuanBa(this,list);
        huanhuanba_listview_new.setAdapter(adapter);
    }

    /**
     * Handles the reply send button and the back icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zhutuo_re:
                // Whitespace-only input counts as empty: "   " trims to length 0 and shows the
                // empty-content toast without sending.
                if (zhutuo_re_text.getText().toString().trim().length()==0){
                    Base.showToastS(MyHuanHuanActivity.this,"内容不能为空");
                }else {
                    content_re=zhutuo_re_text.getText().toString().trim();
                    toSend();
                }
                break;
            case R.id.tongyan_send_choice_back:
                finish();
                break;
        }
    }

    /**
     * Deletes the post with the given id and reloads the list on the success code. Any other code
     * leaves the list as it is and shows no message.
     */
    private void Dele(String id) {
        if (isNetworkConnected()) {
            String url=UrlConfig.delHuanBa(userId,userName, userPass, uuid,schoolid,classid,power,id);
            HttpUtil.get(url, new HanlderAsync() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        BaseBean data = JSON.parseObject(response.toString(),BaseBean.class);
                        if (data.getErrcode().equals("100000")) {
                            Base.showToastS(context, "删除成功");
                            refresh();
                        }
                    }catch (Exception e){ e.printStackTrace();Base.showToastS(context, getString(R.string.app_error).toString());}
                }
            });
        }else {
            handler.sendEmptyMessage(-1);
            Base.showToastS(context, getResources().getString(R.string.net_error));
        }
    }

    /**
     * Binds each Result to a row showing time, author, text, counts, avatar and up to two
     * pictures, and attaches the row's delete, reply and detail actions. It holds the activity's
     * list by reference, so it sees every change the load methods make.
     */
    public class Adapter_HuanHuanBa extends BaseAdapter {
        private Context context;
        private List<HuanHuanBaData.Result> list;
        private LayoutInflater layout;
        public Adapter_HuanHuanBa(Context context, List<HuanHuanBaData.Result> list){
            this.list=list;
            this.context=context;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * getItem and getItemId return fixed placeholder values. Rows are looked up by position in
         * list instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        /**
         * One listener instance is shared by every image request, so all rows use the same
         * first-display behaviour.
         */
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

        // 设置图片显示属性
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.loading2x)
                .showImageForEmptyUri(R.drawable.loading2x)
                .showImageOnFail(R.drawable.loading2x).cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        /**
         * Reuses recycled rows. A new row is inflated only when convertView is null, and its child
         * views are cached in a viewHolder stored as the tag, so later binds skip findViewById.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder holder=null;
            if (convertView == null) {
                holder=new viewHolder();
                layout=LayoutInflater.from(context);
                convertView=layout.inflate(R.layout.adapter_huanhuanba, null);
                holder.adapter_huanhuanba_new_time=(TextView)convertView.findViewById(R.id.adapter_huanhuanba_new_time);
                holder.adapter_huanhuanba_new_username=(TextView)convertView.findViewById(R.id.adapter_huanhuanba_new_username);
                holder.huanhuanba_userpic_new=(ImageView)convertView.findViewById(R.id.huanhuanba_userpic_new);
                holder.adapter_huanhuanba_new_title=(TextView)convertView.findViewById(R.id.adapter_huanhuanba_new_title);
                holder.huanhuanbaadapter_img1=(ImageView)convertView.findViewById(R.id.huanhuanbaadapter_img1);
                holder.huanhuanbaadapter_img2=(ImageView)convertView.findViewById(R.id.huanhuanbaadapter_img2);
                holder.huanhuanba_img=(LinearLayout)convertView.findViewById(R.id.huanhuanba_img);
                holder.huanhuangba_adapter_new_all=(LinearLayout)convertView.findViewById(R.id.huanhuangba_adapter_new_all);
                holder.huanhuanba_comment=(TextView)convertView.findViewById(R.id.huanhuanba_comment);
                holder.huanhuanba_zan=(TextView)convertView.findViewById(R.id.huanhuanba_zan);
                holder.huanhuanba_scan=(TextView)convertView.findViewById(R.id.huanhuanba_scan);
                convertView.setTag(holder);
            }else {
                holder=(viewHolder)convertView.getTag();
            }
            // Every text, image and listener is set on each call, because a recycled row still
            // shows the previous item's values.
            holder.adapter_huanhuanba_new_time.setText(list.get(position).getThistime());
            holder.adapter_huanhuanba_new_username.setText(list.get(position).getUser_name());
            holder.adapter_huanhuanba_new_title.setText(list.get(position).getContent());
            holder.huanhuanba_comment.setText(list.get(position).getCou());
            holder.huanhuanba_zan.setText(list.get(position).getPraise());
            holder.huanhuanba_scan.setText(list.get(position).getView_count());
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            // Pictures arrive as one string of URLs separated by '|'. The pattern "[|]" is a
            // character class, because a bare | is regex alternation and would not split on the
            // pipe. For "a.jpg|b.jpg" the split gives two URLs, and both image views are shown.
            if (list.get(position).getPic_url()!=null){
                holder.huanhuanba_img.setVisibility(View.VISIBLE);
                String[] img=list.get(position).getPic_url().split("[|]");
                if (img.length==1){
                    holder.huanhuanbaadapter_img1.setVisibility(View.VISIBLE);
                    holder.huanhuanbaadapter_img2.setVisibility(View.GONE);
                    imageLoader.displayImage(img[0],holder.huanhuanbaadapter_img1,options, animateFirstListener);
                }else if (img.length==2){
                    holder.huanhuanbaadapter_img1.setVisibility(View.VISIBLE);
                    holder.huanhuanbaadapter_img2.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(img[0],holder.huanhuanbaadapter_img1,options, animateFirstListener);
                    imageLoader.displayImage(img[1],holder.huanhuanbaadapter_img2,options, animateFirstListener);
                }else if (img.length==3){
                    holder.huanhuanbaadapter_img1.setVisibility(View.VISIBLE);
                    holder.huanhuanbaadapter_img2.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(img[0],holder.huanhuanbaadapter_img1,options, animateFirstListener);
                    imageLoader.displayImage(img[1],holder.huanhuanbaadapter_img2,options, animateFirstListener);
                }else {
                    holder.huanhuanbaadapter_img1.setVisibility(View.VISIBLE);
                    holder.huanhuanbaadapter_img2.setVisibility(View.GONE);
                    imageLoader.displayImage(list.get(position).getPic_url(),holder.huanhuanbaadapter_img1,options, animateFirstListener);
                }
            }else {
                holder.huanhuanba_img.setVisibility(View.GONE);
            }
            // The avatar is loaded for every row, with the same placeholder options as the post
            // pictures.
            imageLoader.displayImage(list.get(position).getLogo(),holder.huanhuanba_userpic_new,options, animateFirstListener);
            // long press on an entry asks, then deletes it
            holder.huanhuangba_adapter_new_all.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtil.showQuestionDialog(context, "是否删除", list.get(position).getContent(), "是", "稍后",
                            new DialogUtil.OnClickYesListener() {
                                @Override
                                public void onClickYes(String content) {
                                    // position is the final parameter of this bind, and the
                                    // listeners are replaced on every bind, so a reused row always
                                    // acts on the item it currently shows.
                                    Dele(list.get(position).getId());
                                }
                            }, new DialogUtil.OnClickNoListener() {
                                @Override
                                public void onClickNo() {
                                }
                            });
                    return true;
                }
            });
            // Tapping the comment count makes this post the reply target and shows the reply bar;
            // the text is sent later from onClick.
            holder.huanhuanba_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zhutuo_id=list.get(position).getId();
                    zhutuo_re_layout.setVisibility(View.VISIBLE);
                }
            });
            // A plain tap opens HuanHuanBaDetailActivity, passing the row's fields as extras keyed
            // by name.
            holder.huanhuangba_adapter_new_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,HuanHuanBaDetailActivity.class);
                    intent.putExtra("userid",list.get(position).getUser_id());
                    intent.putExtra("content",list.get(position).getContent());
                    intent.putExtra("time",list.get(position).getThistime());
                    intent.putExtra("username",list.get(position).getUser_name());
                    intent.putExtra("picurl",list.get(position).getPic_url());
                    intent.putExtra("cou",list.get(position).getCou());
                    intent.putExtra("view_count",list.get(position).getView_count());
                    intent.putExtra("praise",list.get(position).getPraise());
                    intent.putExtra("logo",list.get(position).getLogo());
                    intent.putExtra("id",list.get(position).getId());
                    startActivity(intent);
                }
            });
            return convertView;
        }
        /**
         * Caches the child views of one inflated row so that getView can reuse them through the
         * row's tag.
         */
        public class viewHolder {
            private TextView adapter_huanhuanba_new_time;
            private TextView adapter_huanhuanba_new_username;
            private TextView adapter_huanhuanba_new_title;
            private ImageView huanhuanba_userpic_new;
            private LinearLayout huanhuangba_adapter_new_all;
            private ImageView huanhuanbaadapter_img1;
            private ImageView huanhuanbaadapter_img2;
            private LinearLayout huanhuanba_img;
            private TextView huanhuanba_comment;
            private TextView huanhuanba_zan;
            private TextView huanhuanba_scan;
        }
    }
}
