/*
 * Shows one post's detail screen. The post itself arrives through Intent extras and sits in a list
 * header; its replies are paged from the server into a pull-to-refresh list below. onCreate reads
 * the extras and the saved login fields, binds the views, fills the header, then loads page 1.
 * Pulling down reloads page 1, and pulling up fetches the next page and appends it. Posting a
 * reply, praising and deleting (offered only to the author) each send one GET request built from
 * the same login fields and post id, and errcode "100000" counts as success while "000002" opens
 * the login dialog.
 */
package com.bravalor.hsh.anyouphone;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravalor.hsh.anyouphone.adapter.Adapter_TongYan_New_Detail;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.ReQiuShiData;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.view.BordersText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 帖子详情
 */
@SuppressLint("InflateParams")
public class TongYan_AllDetailActivity extends BaseActivity implements
        OnClickListener {

    /**
     * Reply list; its inner ListView carries the post header as its first row.
     */
    private PullToRefreshListView tongyandetial_listview;
    /**
     * Inflated post block added as the list header; all post widgets are looked up inside it
     * rather than in the activity layout.
     */
    private View header;
    private TextView zhutuo_re, tongyan_newdetail_username,
            tongyan_newdetial_addr, tongyang_newdetial_time,
            tongyang_newdetial_zan, tongyang_newdetial_comment;
    private BordersText tongyang_newdetial_content;
    private ImageView tongyan_alldetail_userpic, tongyan_newdetial_bigimg,
            tongyang_newdetial_delete, tongyan_detail_new_back;
    private LinearLayout tongyang_newdetial_delete_all;
    private EditText zhutuo_re_text;
    private RelativeLayout zhutuo_re_layout;
    /**
     * Post fields copied from the launching Intent; praise and concount are numeric strings that
     * are incremented locally after a successful praise or reply.
     */
    private String id, authorId, username, area, time, bigpic, content, logo,
            praise, concount;
    /**
     * Next page that more() will request. It starts at 2 because the first load and every refresh
     * fetch page 1, and it is only incremented after a page was actually appended.
     */
    private int page = 2;
    /**
     * Backing list shared by every adapter instance; refresh clears and refills it, and load-more
     * appends to it.
     */
    private List<ReQiuShiData.Result> lists;
    private Adapter_TongYan_New_Detail adapter;

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    DisplayImageOptions options;// 显示图片的配置

    /**
     * Login fields sent with every request; each defaults to "0" when the preference is absent.
     */
    private String userId, userName, userPass, power, classid, schoolid, uuid,
            content_re;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The display options must be built before initData(), which passes them to both
        // displayImage calls.
        this.options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.loading2x)
                // 图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.loading2x)// 图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.loading2x)
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .build();
        setContentView(R.layout.activity_tong_yan__all_detail);
        // The order matters: initData() needs the Intent fields, the user id and the bound views,
        // so getIntentData(), getUserInfo() and findViewById() must run first.
        getIntentData();
        getUserInfo();
        findViewById();
        initData();
        // The list is created before initData1() so the first adapter starts empty and
        // getFirstData() can fill the same instance.
        lists = new ArrayList<ReQiuShiData.Result>();
        initData1();
        getFirstData();
    }

    /**
     * getStringExtra returns null for any extra the caller did not put, so a missing field leaves
     * its value null.
     */
    private void getIntentData() {
        Intent intent = this.getIntent();
        id = intent.getStringExtra("id");
        authorId = intent.getStringExtra("userid");
        username = intent.getStringExtra("username");
        area = intent.getStringExtra("area");
        time = intent.getStringExtra("time");
        bigpic = intent.getStringExtra("bigpic");
        content = intent.getStringExtra("content");
        logo = intent.getStringExtra("logo");
        praise = intent.getStringExtra("praise");
        concount = intent.getStringExtra("concount");
    }

    /**
     * 获得用户信息
     *
     */
    private void getUserInfo() {
        // Reads the private "user" preferences file; the same file must hold the login fields for
        // every request on this screen to carry them.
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

    private void findViewById() {
        zhutuo_re = (TextView) findViewById(R.id.zhutuo_re);
        zhutuo_re.setOnClickListener(this);
        zhutuo_re_layout = (RelativeLayout) findViewById(R.id.zhutuo_re_layout);
        zhutuo_re_text = (EditText) findViewById(R.id.zhutuo_re_text);
        tongyandetial_listview = (PullToRefreshListView) findViewById(R.id.tongyandetial_listview);
        ListView mListView = tongyandetial_listview
                .getRefreshableView();
        // Inflated with a null parent, so the ListView supplies the row layout params when the
        // header is added.
        header = LayoutInflater.from(this).inflate(R.layout.tongyandetail_top,
                null);
        // The header is added here, before initData1() sets an adapter, since older ListView
        // versions reject headers added after setAdapter.
        mListView.addHeaderView(header);
        tongyan_newdetail_username = (TextView) header
                .findViewById(R.id.tongyan_newdetail_username);
        tongyan_newdetial_addr = (TextView) header
                .findViewById(R.id.tongyan_newdetial_addr);
        tongyang_newdetial_time = (TextView) header
                .findViewById(R.id.tongyang_newdetial_time);
        tongyang_newdetial_zan = (TextView) header
                .findViewById(R.id.tongyang_newdetial_zan);
        tongyang_newdetial_zan.setOnClickListener(this);
        tongyang_newdetial_comment = (TextView) header
                .findViewById(R.id.tongyang_newdetial_comment);
        tongyang_newdetial_comment.setOnClickListener(this);
        tongyang_newdetial_content = (BordersText) header
                .findViewById(R.id.tongyang_newdetial_content);
        tongyan_alldetail_userpic = (ImageView) header
                .findViewById(R.id.tongyan_alldetail_userpic);
        tongyan_newdetial_bigimg = (ImageView) header
                .findViewById(R.id.tongyan_newdetial_bigimg);
        tongyang_newdetial_delete = (ImageView) header
                .findViewById(R.id.tongyang_newdetial_delete);
        tongyan_detail_new_back = (ImageView) findViewById(R.id.tongyan_detail_new_back);
        tongyan_detail_new_back.setOnClickListener(this);
        tongyang_newdetial_delete_all = (LinearLayout) header
                .findViewById(R.id.tongyang_newdetial_delete_all1);
        tongyang_newdetial_delete_all.setOnClickListener(this);
        // getLoadingLayoutProxy(false, true) selects only the bottom loading layout, so these
        // labels apply to pull-up and the pull-down labels keep the library defaults.
        tongyandetial_listview.getLoadingLayoutProxy(false, true)
                .setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        tongyandetial_listview.getLoadingLayoutProxy(false, true)
                .setReleaseLabel("放开以加载");// 上拉达到一定距离时，显示的提示
        // Pull-down maps to refresh() and pull-up to more(); each path must end in
        // onRefreshComplete for the list to leave its loading state.
        tongyandetial_listview
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // 加载更多
                        more();
                    }

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // 刷新
                        refresh();
                    }
                });
    }

    /**
     * Fills the header from the Intent fields alone, so the post shows before any network reply
     * arrives.
     */
    private void initData() {
        tongyan_newdetail_username.setText(username);
        tongyan_newdetial_addr.setText(area);
        tongyang_newdetial_time.setText(time);
        tongyang_newdetial_zan.setText(praise);
        tongyang_newdetial_comment.setText(concount);
        tongyang_newdetial_content.setText(content);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Configures the shared ImageLoader singleton with defaults before the two displayImage
        // calls below use it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        imageLoader.displayImage(logo, tongyan_alldetail_userpic, options,
                animateFirstListener);
        imageLoader.displayImage(bigpic, tongyan_newdetial_bigimg, options,
                animateFirstListener);
        // Shows the delete control only when the saved user id equals the post author's id. A
        // missing "userid" extra leaves authorId null, and equals then returns false.
        if (userId.equals(authorId)) {
            tongyang_newdetial_delete_all.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 监听事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // One listener serves the header controls, the back button and the reply send button, and
        // branches on the clicked view's id.
        switch (v.getId()) {
            case R.id.tongyang_newdetial_delete_all1:
                // 删除
                ShowDeleDialog();
                break;
            case R.id.tongyan_detail_new_back:
                // 返回
                finish();
                break;
            case R.id.tongyang_newdetial_comment:
                // 评论
                zhutuo_re_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.tongyang_newdetial_zan:
                // 赞
                ToZan();
                break;
            case R.id.zhutuo_re:
                // 发布
                if (zhutuo_re_text.getText().toString().trim().length() == 0) {
                    Base.showToastS(this, "内容不能为空");
                } else {
                    content_re = zhutuo_re_text.getText().toString().trim();
                    showComment();
                }
                break;
        }
    }

    private void ShowDeleDialog() {
        // The custom layout is set on the window after show() because AlertDialog installs its own
        // content when first shown, which would replace a layout set earlier.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.deletedialog);

        TextView cancle = (TextView) window.findViewById(R.id.deletedialog_cancle);
        cancle.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Hides the dialog without deleting anything.
                alertDialog.hide();
            }
        });
        TextView ok = (TextView) window.findViewById(R.id.deletedialog_ok);
        ok.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Dele() only starts the request, so the dialog hides at once while the delete
                // runs asynchronously.
                Dele();
                alertDialog.hide();
            }
        });
    }

    /**
     * Initial load of reply page 1, shown with a progress dialog; it appends to the still-empty
     * list and then rebuilds the adapter.
     */
    private void getFirstData() {
        if (isNetworkConnected()) {
            showProgressDialog(this, getResources().getString(R.string.loading));
            String url = UrlConfig.getReQiuShi(userId, userName,
                    userPass, uuid, schoolid, classid, power, id, 1, "");
            HttpUtil.get(url, new HanlderAsync() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        ReQiuShiData data = JSON.parseObject(
                                response.toString(), ReQiuShiData.class);
                        if (data.getErrcode().equals("100000")) {
                            // When more than ten items come back, all are appended and the last
                            // one is removed. For example, 11 results leave 10 rows, while 7
                            // results leave all 7.
                            if (data.getResult().size() > 10) {
                                lists.addAll(data.getResult());
                                lists.remove((lists.size() - 1));
                            } else {
                                lists.addAll(data.getResult());
                            }
                            // A fresh adapter over the now-filled list replaces the empty one set
                            // in onCreate.
                            initData1();
                        } else if (data.getErrcode().equals("000002")) {
                            Base.showLoginDialog(TongYan_AllDetailActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Base.showToastS(TongYan_AllDetailActivity.this,
                                getString(R.string.app_error).toString());
                    }
                }
            });
        } else {
            Base.showToastS(this, getResources().getString(R.string.net_error));
        }
    }

    /**
     * 设置列表适配器
     */
    private void initData1() {
        // Creates a new adapter each call; both instances wrap the same list, so load-more can
        // update rows with notifyDataSetChanged instead.
        adapter = new Adapter_TongYan_New_Detail(this, lists);
        tongyandetial_listview.setAdapter(adapter);
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Resets paging before getData() reloads page 1, so the next pull-up asks for page 2
        // again.
        page = 2;
        getData();
    }

    /**
     * 加载更多
     */
    private void more() {
        // Load-more: requests page `page`, appends the results to the shared list, and reports
        // back through the `more` Handler. With no network it ends the pull state directly.
        if (isNetworkConnected()) {
            String url = UrlConfig.getReQiuShi(userId, userName,
                    userPass, uuid, schoolid, classid, power, id, page, "");
            HttpUtil.get(url, new HanlderAsync() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        ReQiuShiData data = JSON.parseObject(
                                response.toString(), ReQiuShiData.class);
                        // An empty result with the success code is treated like the end of the
                        // data and falls through to the "no more data" message (-2).
                        if (data.getErrcode().equals("100000") && data.getResult().size() > 0) {
                            if (data.getResult().size() > 10) {
                                lists.addAll(data.getResult());
                                lists.remove((lists.size() - 1));
                            } else {
                                lists.addAll(data.getResult());
                            }
                            // Advances only after rows were appended, so a failed or empty page is
                            // requested again on the next pull-up.
                            page++;
                            more.sendEmptyMessage(0);
                        } else if (data.getErrcode().equals("000002")) {
                            Base.showLoginDialog(TongYan_AllDetailActivity.this);
                        } else {
                            // Inside this callback `more` resolves to the Handler field, not to
                            // the method of the same name.
                            more.sendEmptyMessage(-2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        more.sendEmptyMessage(-1);
                        Base.showToastS(TongYan_AllDetailActivity.this,
                                getString(R.string.app_error).toString());
                    }
                }
            });
        } else {
            // Without this call the list would stay stuck in its pull-up loading state.
            tongyandetial_listview.onRefreshComplete();
            Base.showToastS(this, getResources().getString(R.string.net_error));
        }
    }

    /**
     * Receives load-more results on the main thread, since a no-argument Handler binds to the
     * looper of the thread that created the activity. Here 0 means appended, -1 means a parse
     * failure, and any other code means no more data.
     */
    private Handler more = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                tongyandetial_listview.onRefreshComplete();
                Base.showToastS(TongYan_AllDetailActivity.this, "网络连接失败，请检查网络！");
            } else if (msg.what == 0) {
                // The adapter already wraps `lists`, so notifying it is enough to show the
                // appended rows.
                adapter.notifyDataSetChanged();
                tongyandetial_listview.onRefreshComplete();
                Base.showToastS(TongYan_AllDetailActivity.this, "加载完成");
            } else {
                tongyandetial_listview.onRefreshComplete();
                Base.showToastS(TongYan_AllDetailActivity.this, "没有数据了");
            }
        }
    };

    /**
     * Pull-down refresh: reloads page 1 and replaces the list contents, applying the same
     * more-than-ten trim as the other loaders, then ends the pull state through `handler`.
     */
    private void getData() {
        // With no network, -1 is sent so the pull state still ends and the network error toast
        // appears.
        if (isNetworkConnected()) {
            String url = UrlConfig.getReQiuShi(userId, userName,
                    userPass, uuid, schoolid, classid, power, id, 1, "");
            HttpUtil.get(url, new HanlderAsync() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        ReQiuShiData data = JSON.parseObject(
                                response.toString(), ReQiuShiData.class);
                        if (data.getErrcode().equals("100000") && data.getResult().size() > 0) {
                            if (data.getResult().size() > 10) {
                                // The list is cleared only after a non-empty success reply, so a
                                // failed refresh keeps the rows already shown.
                                lists.clear();
                                lists.addAll(data.getResult());
                                lists.remove((lists.size() - 1));
                            } else {
                                lists.clear();
                                lists.addAll(data.getResult());
                            }
                            // Rebuilds the adapter over the refilled list; 0 then ends the
                            // refresh.
                            initData1();
                            // 结束刷新
                            handler.sendEmptyMessage(0);
                        } else if (data.getErrcode().equals("000002")) {
                            Base.showLoginDialog(TongYan_AllDetailActivity.this);
                        } else {
                            // A success code with no rows, or any unrecognized code, also ends the
                            // refresh, and no rows are changed.
                            handler.sendEmptyMessage(-2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Base.showToastS(TongYan_AllDetailActivity.this,
                                getString(R.string.app_error).toString());
                    }
                }
            });
        } else {
            // 结束刷新
            handler.sendEmptyMessage(-1);
            Base.showToastS(this, getResources().getString(R.string.net_error));
        }
    }

    /**
     * Ends the pull-down state for every code; only -1 also shows the network error text.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                tongyandetial_listview.onRefreshComplete();
                Base.showToastS(TongYan_AllDetailActivity.this, getString(R.string.net_error).toString());
            } else if (msg.what == 0) {
                tongyandetial_listview.onRefreshComplete();
            } else if (msg.what == -2) {
                tongyandetial_listview.onRefreshComplete();
            } else {
                tongyandetial_listview.onRefreshComplete();
            }
        }

        ;
    };

    /**
     * Sends the reply text in content_re for this post. On success it refreshes the reply list,
     * clears the input, bumps the shown reply count and hides the input bar.
     */
    private void showComment() {
        if (isNetworkConnected()) {
            String url = UrlConfig.addReQiuShi(userId, userName,
                    userPass, uuid, schoolid, classid, power, id, content_re);
            HttpUtil.get(url, new HanlderAsync() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        ReQiuShiData data = JSON.parseObject(
                                response.toString(), ReQiuShiData.class);
                        if (data.getErrcode().equals("100000")) {
                            // The refresh runs asynchronously, so the new reply shows once that
                            // reload returns, after the toast and count update below.
                            refresh();
                            Base.showToastS(TongYan_AllDetailActivity.this, "发布成功");
                            zhutuo_re_text.setText("");
                            // The local count grows by one instead of being reloaded. For example,
                            // "4" becomes "5". A non-numeric concount makes parseInt throw, and
                            // the catch then shows the app error toast after the success toast.
                            concount = (Integer.parseInt(concount) + 1) + "";
                            tongyang_newdetial_comment.setText(concount);
                            zhutuo_re_layout.setVisibility(View.GONE);
                        } else if (data.getErrcode().equals("000002")) {
                            Base.showLoginDialog(TongYan_AllDetailActivity.this);
                        } else {
                            Base.showToastS(TongYan_AllDetailActivity.this, "发布失败，请重试");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Base.showToastS(TongYan_AllDetailActivity.this,
                                getString(R.string.app_error).toString());
                    }
                }
            });
        } else {
            Base.showToastS(this, getResources().getString(R.string.net_error));
        }
    }

    /**
     * 赞
     */
    private void ToZan() {
        // Sends one praise for this post; on success the count rises and further taps on the
        // praise control do nothing.
        if (isNetworkConnected()) {
            String url = UrlConfig.updateQiuShiPraise(userId, userName,
                    userPass, uuid, schoolid, classid, power, id);
            HttpUtil.get(url, new HanlderAsync() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        BaseBean data = JSON.parseObject(response.toString(),
                                BaseBean.class);
                        if (data.getErrcode().equals("100000")) {
                            Base.showToastS(TongYan_AllDetailActivity.this, "点赞成功");
                            // The same local increment as the reply count: "12" becomes "13".
                            praise = (Integer.parseInt(praise) + 1) + "";
                            tongyang_newdetial_zan.setText(praise);
                            // Swapping in a no-op listener disables repeat praises for the life of
                            // this screen only.
                            tongyang_newdetial_zan.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 不能点击
                                }
                            });
                            // Records the praise on disk so the same post can be recognized as
                            // praised later.
                            SaveZan();
                        } else if (data.getErrcode().equals("000002")) {
                            Base.showLoginDialog(TongYan_AllDetailActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Base.showToastS(TongYan_AllDetailActivity.this,
                                getString(R.string.app_error).toString());
                    }
                }
            });
        } else {
            Base.showToastS(this, getResources().getString(R.string.net_error));
        }
    }

    private void SaveZan() {
        // Each post gets its own preferences file named "tongyanzan_" plus the post id, holding
        // one "iszan" flag.
        SharedPreferences sp = getSharedPreferences("tongyanzan_" + id,
                MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putString("iszan", "true");
        // commit() writes synchronously on the calling thread before returning.
        ed.commit();
    }

    /**
     * 删帖
     */
    private void Dele() {
        // Deletes this post after a progress dialog. Success closes the screen; "000002" opens
        // login, and any other code leaves the screen open without a message.
        if (isNetworkConnected()) {
            showProgressDialog(this, getResources().getString(R.string.loading));
            String url = UrlConfig.deleteQiuShi(userId, userName,
                    userPass, uuid, schoolid, classid, power, id);
            HttpUtil.get(url, new HanlderAsync() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        BaseBean data = JSON.parseObject(response.toString(),
                                BaseBean.class);
                        if (data.getErrcode().equals("100000")) {
                            Base.showToastS(TongYan_AllDetailActivity.this, "删除成功");
                            // Closing here returns to the previous screen, which then still shows
                            // whatever it had loaded before this delete.
                            finish();
                        } else if (data.getErrcode().equals("000002")) {
                            Base.showLoginDialog(TongYan_AllDetailActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Base.showToastS(TongYan_AllDetailActivity.this,
                                getString(R.string.app_error).toString());
                    }
                }
            });
        } else {
            Base.showToastS(this, getResources().getString(R.string.net_error));
        }
    }

}
