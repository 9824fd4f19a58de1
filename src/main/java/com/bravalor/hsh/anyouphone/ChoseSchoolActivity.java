/*
 * Loads the school list from the server and shows the school names in a ListView. Tapping a school
 * saves it as the user's school in the "user" preferences and opens MainActivity. The click
 * listener is attached only after a successful, non-empty reply. A static three-second click guard
 * drops rapid taps.
 */
package com.bravalor.hsh.anyouphone;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.SchoolBean;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;

import java.util.List;

import org.json.JSONObject;

public class ChoseSchoolActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView lv_school;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_school);
		
		lv_school = (ListView)findViewById(R.id.lv_school);
		getSchoolIds();
	}
	
	//保存最终数据
	private void saveUserInfo(SchoolBean.SchoolBean1 schoolBean1){
		// Sets power to "2" together with the chosen school's id and name; commit writes them
		// synchronously before MainActivity starts.
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		SharedPreferences.Editor sp_editor = sp.edit();
		sp_editor.putString("power", "2");
		sp_editor.putString("school_id", schoolBean1.getId());
		sp_editor.putString("schoolname", schoolBean1.getKind_name());
		sp_editor.commit();
	}
	
	//获取学校列表
	private void getSchoolIds(){
		// The stored credentials, each defaulting to "0", are sent as common parameters; a missing
		// network only shows a toast.
		if (isNetworkConnected()) {
			SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
			String userId = sp.getString("userId", "0");
			String userName = sp.getString("userName", "0");
			String userPass = sp.getString("userPass", "0");
			String power = sp.getString("power", "0");
			String classid = sp.getString("class_id", "0");
			String schoolid = sp.getString("school_id", "0");
			String uuid = sp.getString("uuid", "0");
			showProgressDialog(this, getResources().getString(R.string.loading));
			String url = UrlConfig.getSchoolIds(UrlConfig.getCommonParam(userId, userPass, userName, schoolid, classid, power, uuid, ""));
			HttpUtil.get(url, new HanlderAsync(){
				@Override
				public void onSuccess(JSONObject json) {
					try{
						SchoolBean data = JSON.parseObject(json.toString(), SchoolBean.class);
						// The list is filled only for code "100000" with at least one school.
						// "000002" shows the login dialog, and any other case shows a "no data"
						// toast.
						if(data.getErrcode().equals("100000") && data.getResult().size()>0){
							lv_school.setAdapter(new ChoseSchoolAdapter(ChoseSchoolActivity.this,data.getResult()));
							lv_school.setOnItemClickListener(ChoseSchoolActivity.this);
						}else if(data.getErrcode().equals("000002")){
							Base.showLoginDialog(ChoseSchoolActivity.this);
						}else{
							Base.showToastS(ChoseSchoolActivity.this, "暂时没有数据");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(ChoseSchoolActivity.this, getString(R.string.app_error).toString());
					}
				}
			});
		} else {
			Base.showToastS(this, getResources().getString(R.string.net_error));
		}
	}
	
	private static class ChoseSchoolAdapter extends BaseAdapter{
		private Activity activity;
		private List<SchoolBean.SchoolBean1> list;
		private LayoutInflater li;
		public ChoseSchoolAdapter(Activity activity,List<SchoolBean.SchoolBean1> list){
			this.activity = activity;
			this.list = list;
			li = LayoutInflater.from(activity);
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder is made once per inflated row and kept in the row's tag, so recycled rows
			// skip findViewById.
			ViewHolderAttendanceClass holder;
			if(convertView==null){
				convertView = li.inflate(R.layout.item_school, null);
				holder = new ViewHolderAttendanceClass();
				holder.item_school_name = (TextView)convertView.findViewById(R.id.item_school_name);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolderAttendanceClass)convertView.getTag();
			}
			holder.item_school_name.setText(list.get(position).getKind_name());
			return convertView;
		}
		
		public static class ViewHolderAttendanceClass{
			public TextView item_school_name;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
		// The tap is acted on only if no tap was checked in the previous 3 seconds.
		if(!Utils.isFastClick()){
			// The adapter's getItem returns the SchoolBean1 at that position, so this cast
			// matches.
			SchoolBean.SchoolBean1 school = (SchoolBean.SchoolBean1) adapter.getItemAtPosition(position);
			saveUserInfo(school);
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	private static class Utils {
		/**
		 * Static, so the time is shared by every use of the guard; it starts at 0, so the first
		 * tap is never treated as fast.
		 */
		private static long lastClickTime = 0;
		public static synchronized boolean isFastClick() {
		    long time = System.currentTimeMillis();
		    // The timestamp is updated on both branches, so a run of taps each under 3 s apart
		    // keeps returning true. For example, taps at 10 s, 12 s and 14 s give false, true,
		    // true.
		    if (time - lastClickTime < 3*1000) {
		    	lastClickTime = time;
		        return true;
		    } else {
		    	lastClickTime = time;
		        return false;
		    }
		}
	}
}
