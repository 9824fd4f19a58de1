/*
 * Fetches a list of per-person records from the server and shows them in an ExpandableListView
 * grouped by class name, with every group opened. onCreateView inflates the layout and calls
 * initData, which reads the login fields from the "user" preferences, builds the request URL from
 * them and issues an asynchronous GET. The success callback parses the JSON with fastjson and
 * splits the result list into an ordered list of class names plus a map from class name to
 * records. It hands both to ExpandableListViewAdapter and then expands every group. Other outcomes
 * end in a toast or the login dialog instead of a list.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.ExpandableListViewAdapter;
import com.bravalor.hsh.anyouphone.adapter.QuanQinPersonAdapter;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.QuanQinBean;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.view.GrapeGridview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AttendanceQuanQinFragment extends BaseFragment {
    private View rootView;
    /**
     * Activity from the second constructor; preferences, toasts, the progress dialog and the
     * adapters all use it, so the no-argument constructor leaves those paths with a null context.
     */
    private Activity context;
    protected ExpandableListViewAdapter mExpandableListViewAdapter;
    private ExpandableListView mExpandableListView;
    private LinearLayout ll_qq;
    private String userId,userName,schoolid,uuid,userPass,classid,power;

    public AttendanceQuanQinFragment() {}
    public AttendanceQuanQinFragment(Activity activity) {
        this.context=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_attendance_quanqin,
                container, false);
        mExpandableListView = (ExpandableListView) rootView
                .findViewById(R.id.expandableListView);
        initData();

        return rootView;
    }

    /**
     * Missing keys fall back to the string "0"; the values are only passed on to the URL builder.
     */
    private void getUserInfo() {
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

    private void initData() {
        //loading数据
        if (isNetworkConnected()) {
            getUserInfo();

            showProgressDialog(context, getResources().getString(R.string.loading));

            // The URL carries the user's id, password, name, school, class, power and uuid, with
            // an empty string as the last getCommonParam argument.
            String url = UrlConfig.getQuanQin(UrlConfig.getCommonParam(userId, userPass, userName, schoolid, classid, power, uuid, ""));
            HttpUtil.get(url, new HanlderAsync() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {

                        QuanQinBean data = JSON.parseObject(response.toString(), QuanQinBean.class);
                        //判断是否有数据
                        if (data.getErrcode().equals("100000")
                                && data.getResult().size() > 0) {
                            // Grouping example: records with class names A, B, A give names [A, B]
                            // and map {A: [first, third], B: [second]}; the name list fixes the
                            // group order because the HashMap keeps none.
                            Map<String, List<QuanQinBean.QuanQinBean1>> map = getQXClassData(data.getResult());
                            List<String> classNames = getQXClassName(data.getResult());
                            mExpandableListViewAdapter = new ExpandableListViewAdapter(context,
                                    classNames, map);
                            mExpandableListView.setAdapter(mExpandableListViewAdapter);
                            openAll();

                        } else if (data.getErrcode().equals("000002")) {
                            // Errcode "000002" shows no data and opens the login dialog instead.
                            Base.showLoginDialog(context);
                        } else {
                            // Any other errcode, or "100000" with an empty result, ends here with
                            // a toast.
                            Base.showToastS(context, "暂时没有数据");
                        }
                    } catch (Exception e) {
                        // JSON parse failures land here, as do exceptions from building the
                        // adapter or a null errcode or result.
                        e.printStackTrace();
                        Base.showToastS(context,
                                getString(R.string.app_error).toString());
                    }

                }

            });
        } else {
            Base.showToastS(context, getResources().getString(R.string.net_error));
        }

    }

    /**
     * Called right after setAdapter, while all groups are collapsed, so getCount equals the group
     * count; the bound is read once, so rows added by each expandGroup do not stretch the loop,
     * and expandGroup takes group positions, not flat row positions.
     */
    private void openAll() {

        for (int i = 0, count = mExpandableListView.getCount(); i < count; i++) {

            mExpandableListView.expandGroup(i);

        }
    }
    /**
     * Appends a header and a grid for each map entry to ll_qq, in HashMap iteration order, which
     * need not match the order of the response.
     */
    private void putData(List<String> l,Map<String, List<QuanQinBean.QuanQinBean1>> map) {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Map.Entry<String, List<QuanQinBean.QuanQinBean1>> entry : map.entrySet()) {
            ll_qq.addView(getTextView(entry.getKey()));
            ll_qq.addView(getGrapeGridview(entry.getValue()));

        }
    }
    TextView getTextView(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        return tv;
    }
    /**
     * Each class gets its own GrapeGridview backed by a new QuanQinPersonAdapter over that class's
     * records.
     */
    GrapeGridview getGrapeGridview(List<QuanQinBean.QuanQinBean1> lists) {
        GrapeGridview gv = new GrapeGridview(context);
        QuanQinPersonAdapter adapter = new QuanQinPersonAdapter(context, lists);
        gv.setAdapter(adapter);
        return gv;
    }

    /**
     * Keeps first-appearance order and drops repeats through contains, which scans the whole list
     * each time, so the cost grows with records times distinct names.
     */
    private List<String> getQXClassName(List<QuanQinBean.QuanQinBean1> list) {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            QuanQinBean.QuanQinBean1 bean = list.get(i);
            if (!strings.contains(bean.getClass_name()))
                strings.add(bean.getClass_name());
        }
        return strings;
    }
    //分组的数据
    private Map<String, List<QuanQinBean.QuanQinBean1>> getQXClassData(List<QuanQinBean.QuanQinBean1> list) {
        // Each record is appended to its class's list in response order, so server order is kept
        // within a group; a null class name becomes a key like any other.
        Map<String, List<QuanQinBean.QuanQinBean1>> maps = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            QuanQinBean.QuanQinBean1 bean = list.get(i);
            if (maps.containsKey(bean.getClass_name())) {
                List<QuanQinBean.QuanQinBean1> classBeans = maps.get(bean.getClass_name());
                classBeans.add(bean);
                maps.put(bean.getClass_name(), classBeans);
            } else {
                List<QuanQinBean.QuanQinBean1> classBeans = new ArrayList<>();
                classBeans.add(bean);
                maps.put(bean.getClass_name(), classBeans);
            }
        }
        return maps;
    }
}
