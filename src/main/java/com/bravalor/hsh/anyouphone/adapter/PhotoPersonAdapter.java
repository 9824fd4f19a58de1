/*
 * Displays PhotoPerson1 entries as tiles sized from a quarter of the screen width. Each tile shows
 * the entry's name, its count and its picture, loaded through the shared ImageLoader instance. No
 * click or long-click handling is attached, so the rows are display-only from this adapter's side.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.content.Context;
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
import com.bravalor.hsh.anyouphone.bean.PhotoPerson;

import java.util.List;

public class PhotoPersonAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater li;
	private List<PhotoPerson.PhotoPerson1> list_pperson;
	private int item_wh;
	
	public PhotoPersonAdapter(Context context,List<PhotoPerson.PhotoPerson1> list_pperson){
		this.context=context;
		this.list_pperson=list_pperson;
		li=LayoutInflater.from(context);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		int width = wm.getDefaultDisplay().getWidth();  
		// A quarter of the display width. For example, 1080 gives 270, so the image button is
		// 270x270 and its container is 280x320 (10 wider, 50 taller than the image).
		item_wh=width/4;
	}
	
	
	@Override
	public int getCount() {
		return list_pperson.size();
	}

	@Override
	public Object getItem(int position) {
		return list_pperson.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so the sizes, texts and image
		// request are applied on every bind.
		View view=li.inflate(R.layout.item_photoperson, null);
		
		LinearLayout item_pperson_ll=(LinearLayout)view.findViewById(R.id.item_pperson_ll);
		TextView item_pperson_tv_name=(TextView)view.findViewById(R.id.item_pperson_tv_name);
		TextView item_pperson_tv_count=(TextView)view.findViewById(R.id.item_pperson_tv_count);
		ImageButton item_pperson_ibtn=(ImageButton)view.findViewById(R.id.item_pperson_ibtn);
		item_pperson_ll.setLayoutParams(new LinearLayout.LayoutParams(item_wh+10,
				item_wh+50));
		
		LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(item_wh,item_wh);
		item_pperson_ibtn.setLayoutParams(iv_params);
		
		item_pperson_tv_name.setText(list_pperson.get(position).getName());
		item_pperson_tv_count.setText(list_pperson.get(position).getCou());
		
		ImageLoader.getInstance().displayImage(list_pperson.get(position).getPic_url(), item_pperson_ibtn);
		
		return view;
	}
}
