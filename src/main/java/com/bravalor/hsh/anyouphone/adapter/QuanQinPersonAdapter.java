/*
 * Shows QuanQinBean1 entries as square cells a quarter of the screen width wide. Each cell has a
 * round head image loaded from the entry's logo URL and the student's name. Sizes come from the
 * width measured once in the constructor.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.bean.QuanQinBean;
import com.bravalor.hsh.anyouphone.view.RoundImageView;

import java.util.List;

public class QuanQinPersonAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater li;
	private List<QuanQinBean.QuanQinBean1> list;
	private int item_wh;
	public QuanQinPersonAdapter(Context context,List<QuanQinBean.QuanQinBean1> list){
		
		this.context=context;
		this.list=list;
		li=LayoutInflater.from(context);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		int width = wm.getDefaultDisplay().getWidth();  
		
		// For example, a 1080-pixel-wide display gives 270.
		item_wh=width/4;
		       
		
		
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
		View view=li.inflate(R.layout.item_item_quanqin_class_person, null);
		
		LinearLayout qx_item_item_ll=(LinearLayout)view.findViewById(R.id.qx_item_item_ll);
		TextView qx_item_item_tv_name=(TextView)view.findViewById(R.id.qx_item_item_tv_name);
		
		RoundImageView qx_item_item_iv_head=(RoundImageView)view.findViewById(R.id.qx_item_item_iv_head);
		
		
		// The row root gets AbsListView.LayoutParams, the type an AbsListView parent expects for
		// its item views, while the head image inside uses LinearLayout params.
		qx_item_item_ll.setLayoutParams(new AbsListView.LayoutParams(
				item_wh, item_wh));
		
		
		// Three fifths of the cell, with integer division done first. For 270 this is 270/5 = 54,
		// times 3 = 162 pixels; 271 also gives 162.
		LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(
				item_wh/5*3,
				item_wh/5*3);
		qx_item_item_iv_head.setLayoutParams(iv_params);
		
		ImageLoader.getInstance().displayImage(list.get(position).getLogo(), qx_item_item_iv_head);
		
		qx_item_item_tv_name.setText(list.get(position).getStudent_name());
		return view;
	}
}
