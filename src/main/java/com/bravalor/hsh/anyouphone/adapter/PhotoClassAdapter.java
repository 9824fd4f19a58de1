/*
 * Renders PhotoClass1 entries as square tiles half the screen width wide. Each tile shows a name,
 * a count and the first album picture on an image button. The constructor reads the "power"
 * preference and the screen width once, and getView uses both for every row. A short click on the
 * button, name or count goes to the OnClassClickListener. A long click on any of them shows a
 * refusal toast when power is "0"; otherwise it opens a yes/no dialog whose yes branch hands the
 * item to the OnClassDelClickListener.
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
import com.bravalor.hsh.anyouphone.bean.PhotoClass;
import com.bravalor.hsh.anyouphone.utils.DialogUtil;

import java.util.List;

public class PhotoClassAdapter  extends BaseAdapter{

	private Context context;
	private LayoutInflater li;
	private List<PhotoClass.PhotoClass1> list_pclass;
	private int item_wh;
	private OnClassClickListener listener;
	private OnClassDelClickListener del_listener;
	/**
	 * Read once from the "user" preferences in the constructor, so later changes to the stored
	 * value are not seen. "0", which is also the default when the key is absent, blocks deletion
	 * in all three long-click handlers.
	 */
	private String power;
	
	
	public PhotoClassAdapter(Context context,List<PhotoClass.PhotoClass1> list_pclass,OnClassClickListener listener,OnClassDelClickListener del_listener){
		this.context=context;
		this.list_pclass=list_pclass;
		this.listener=listener;
		this.del_listener = del_listener;
		li=LayoutInflater.from(context);
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		power = preferences.getString("power","0");
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		int width = wm.getDefaultDisplay().getWidth();  
		// Half the display width in pixels. On a 1080-pixel screen this gives 540, so the tile is
		// 540x540 and the image button is 530x490 (10 narrower, 50 shorter).
		item_wh=width/2;
	}
	
	
	@Override
	public int getCount() {
		return list_pclass.size();
	}

	@Override
	public Object getItem(int position) {
		return list_pclass.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call and convertView is not used, so every returned view
		// gets its own sizes and listeners bound to this position.
		View view=li.inflate(R.layout.item_photoclass, null);
		
		LinearLayout item_pclass_ll=(LinearLayout)view.findViewById(R.id.item_pclass_ll);
		TextView item_pclass_tv_name=(TextView)view.findViewById(R.id.item_pclass_tv_name);
		TextView item_pclass_tv_count=(TextView)view.findViewById(R.id.item_pclass_tv_count);
		ImageButton item_pclass_ibtn=(ImageButton)view.findViewById(R.id.item_pclass_ibtn);
		item_pclass_ll.setLayoutParams(new LinearLayout.LayoutParams(item_wh,
				item_wh));
		
		LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(item_wh-10,item_wh-50);
		item_pclass_ibtn.setLayoutParams(iv_params);
		
		item_pclass_tv_name.setText(list_pclass.get(position).getName());
		item_pclass_tv_count.setText(list_pclass.get(position).getAllcou());
		
		// Only the first album entry's picture is shown. With no albums, an empty URI is passed
		// instead of indexing into the empty list.
		if(list_pclass.get(position).getListClassAlbum().size()>0){
			ImageLoader.getInstance().displayImage(list_pclass.get(position).getListClassAlbum().get(0).getPic_url(), item_pclass_ibtn);
		}else{
			ImageLoader.getInstance().displayImage("", item_pclass_ibtn);
		}
		
		// The listeners capture position and read the list only when the event fires, so they act
		// on whatever item occupies that index at that moment.
		item_pclass_ibtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClassClick(list_pclass.get(position));	
			}
		});
		// Returning true consumes the long press, so the short-click listener on the same view
		// does not fire after it. The name and count views repeat this handler unchanged.
		item_pclass_ibtn.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(power.equals("0")){
					Base.showToastS(context, "家长不能删除");
				}else{
					// The no callback is empty, so the only path to deletion is the yes callback.
					DialogUtil.showQuestionDialog(context, "", "是否删除", "是", "否", new DialogUtil.OnClickYesListener() {
								
								@Override
								public void onClickYes(String d) {
									del_listener.onDelClassClick(list_pclass.get(position));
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
		item_pclass_tv_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClassClick(list_pclass.get(position));
				
			}
		});
		item_pclass_tv_name.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(power.equals("0")){
					Base.showToastS(context, "家长不能删除");
				}else{

					DialogUtil.showQuestionDialog(context, "", "是否删除", "是", "否", new DialogUtil.OnClickYesListener() {
								
								@Override
								public void onClickYes(String d) {
									del_listener.onDelClassClick(list_pclass.get(position));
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
		item_pclass_tv_count.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClassClick(list_pclass.get(position));	
			}
		});
		item_pclass_tv_count.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(power.equals("0")){
					Base.showToastS(context, "家长不能删除");
				}else{
					DialogUtil.showQuestionDialog(context, "", "是否删除", "是", "否", new DialogUtil.OnClickYesListener() {
								
								@Override
								public void onClickYes(String d) {
									del_listener.onDelClassClick(list_pclass.get(position));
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
	 * Implemented by the host screen; receives the tapped entry from any of the three tappable
	 * views.
	 */
	public interface OnClassClickListener{
		void onClassClick(PhotoClass.PhotoClass1 pc1);
	}
	
	/**
	 * Reached only after confirmation and when power is not "0". The adapter removes nothing from
	 * its list itself, so the host must update the list and refresh the view.
	 */
	public interface OnClassDelClickListener{
		void onDelClassClick(PhotoClass.PhotoClass1 pc1);
	}
}
