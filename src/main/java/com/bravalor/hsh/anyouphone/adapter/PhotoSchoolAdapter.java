/*
 * Renders PhotoSchool1 entries as square tiles half the screen width wide, with a name, a count
 * and the first album picture as an image button. The screen width and the "power" preference are
 * captured once at construction and reused by getView. Taps on the button, name or count go to the
 * OnSchoolClickListener. Long presses on the same three views either show a refusal toast when
 * power is "0" or ask for confirmation, and a yes answer passes the entry to the
 * OnSchoolDelClickListener.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.bean.PhotoSchool;
import com.bravalor.hsh.anyouphone.utils.DialogUtil;

import java.util.List;

public class PhotoSchoolAdapter  extends BaseAdapter{

	private Context context;
	private LayoutInflater li;
	private List<PhotoSchool.PhotoSchool1> list_pschool;
	private int item_wh;
	/**
	 * Taken from the "user" preferences when the adapter is built and never re-read. The value
	 * "0", also used when the key is missing, turns every long press into a refusal toast.
	 */
	private String power;
	private OnSchoolClickListener listener;
	private OnSchoolDelClickListener del_listener;
	
	public PhotoSchoolAdapter(Context context,List<PhotoSchool.PhotoSchool1> list_pschool,OnSchoolClickListener listener,OnSchoolDelClickListener del_listener){
		this.context=context;
		this.list_pschool=list_pschool;
		li=LayoutInflater.from(context);
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		power = preferences.getString("power","0");
		this.listener = listener;
		this.del_listener=del_listener;
		 
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);      
		int width = wm.getDefaultDisplay().getWidth();  
		// For a 1080-pixel-wide display this is 540, which becomes a 540x540 tile with a 530x490
		// image button inside it.
		item_wh=width/2;
	}
	
	
	@Override
	public int getCount() {
		return list_pschool.size();
	}

	@Override
	public Object getItem(int position) {
		return list_pschool.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new row on each call rather than reusing convertView, so each row's listeners
		// are tied to the position it was created for.
		View view=li.inflate(R.layout.item_photoschool, null);
		
		LinearLayout item_pschool_ll=(LinearLayout)view.findViewById(R.id.item_pschool_ll);
		TextView item_pschool_tv_name=(TextView)view.findViewById(R.id.item_pschool_tv_name);
		TextView item_pschool_tv_count=(TextView)view.findViewById(R.id.item_pschool_tv_count);
		ImageButton item_pschool_ibtn=(ImageButton)view.findViewById(R.id.item_pschool_ibtn);
		item_pschool_ll.setLayoutParams(new LinearLayout.LayoutParams(item_wh,
				item_wh));
		
		LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(item_wh-10,item_wh-50);
		item_pschool_ibtn.setLayoutParams(iv_params);
		
		item_pschool_tv_name.setText(list_pschool.get(position).getName());
		item_pschool_tv_count.setText(list_pschool.get(position).getAllcou());
		// Shows the first album's picture when there is one. An empty album list sends an empty
		// URI to the loader rather than calling get(0) on it.
		if(list_pschool.get(position).getListClassAlbum().size()>0){
			ImageLoader.getInstance().displayImage(list_pschool.get(position).getListClassAlbum().get(0).getPic_url(), item_pschool_ibtn);
		}else{
			ImageLoader.getInstance().displayImage("", item_pschool_ibtn);
		}
		
		// Every handler looks the entry up by the captured position at event time, not at bind
		// time.
		item_pschool_ibtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSchoolClick(list_pschool.get(position));
				
			}
		});
		// Returning true marks the long press as handled, so no tap is delivered to the listener
		// above afterwards. The name and count views copy this same logic.
		item_pschool_ibtn.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(power.equals("0")){
					Base.showToastS(context, "家长不能删除");
				}else{
					// The no branch does nothing; only the yes callback forwards the entry for
					// deletion.
					DialogUtil.showQuestionDialog(context, "", "是否删除", "是", "否", new DialogUtil.OnClickYesListener() {
						
						@Override
						public void onClickYes(String d) {
							del_listener.onDelSchoolClick(list_pschool.get(position));
						}
					}, new DialogUtil.OnClickNoListener() {
						
						@Override
						public void onClickNo() {
							
						}
					});
				}
				return true;
			}
		});
		
		
		item_pschool_tv_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSchoolClick(list_pschool.get(position));
				
			}
		});
		item_pschool_tv_name.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(power.equals("0")){
					Base.showToastS(context, "家长不能删除");
				}else{
					DialogUtil.showQuestionDialog(context, "", "是否删除", "是", "否", new DialogUtil.OnClickYesListener() {
						
						@Override
						public void onClickYes(String d) {
							del_listener.onDelSchoolClick(list_pschool.get(position));
						}
					}, new DialogUtil.OnClickNoListener() {
						
						@Override
						public void onClickNo() {
							
						}
					});
				}
				return true;
			}
		});
		item_pschool_tv_count.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSchoolClick(list_pschool.get(position));
				
			}
		});
		item_pschool_tv_count.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(power.equals("0")){
					Base.showToastS(context, "家长不能删除");
				}else{
					DialogUtil.showQuestionDialog(context, "", "是否删除", "是", "否", new DialogUtil.OnClickYesListener() {
						
						@Override
						public void onClickYes(String d) {
							del_listener.onDelSchoolClick(list_pschool.get(position));
						}
					}, new DialogUtil.OnClickNoListener() {
						
						@Override
						public void onClickNo() {
							
						}
					});
				}
				return true;
			}
		});
		return view;
	}
	/**
	 * Supplied by the host; called with the entry under any of the three tappable views.
	 */
	public interface OnSchoolClickListener{
		void onSchoolClick(PhotoSchool.PhotoSchool1 p1);
	}
	
	/**
	 * Called only after a confirmed dialog and a power value other than "0". Removing the entry
	 * from the list and refreshing is left to the implementer.
	 */
	public interface OnSchoolDelClickListener{
		void onDelSchoolClick(PhotoSchool.PhotoSchool1 p1);
	}
}
