/*
 * Lists ClassRoom1 entries as single-line text rows that show each class name. Recycled rows are
 * reused through a ViewHolderPop kept in the view's tag.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.bean.ClassRoom;

import java.util.List;

public class PopAdapter extends BaseAdapter{
	
	private Activity activity;
	private List<ClassRoom.ClassRoom1> list;
	private LayoutInflater li;
	
	public PopAdapter(Activity activity,List<ClassRoom.ClassRoom1> list){
		
		this.activity=activity;
		this.list=list;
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
		ViewHolderPop holder;
		
		// On first use a row is inflated and its TextView is cached in the tag. Recycled rows get
		// that holder back, so findViewById runs once per row view.
		if(convertView==null){
			convertView=li.inflate(R.layout.item_pop, null);
			holder=new ViewHolderPop();
			holder.item_pop_tv=(TextView)convertView.findViewById(R.id.item_pop_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolderPop) convertView.getTag();
		}

		holder.item_pop_tv.setText(list.get(position).getClass_name());
		
		return convertView;
	}
	
	
	
	
	
	
	
	
	
	/**
	 * Holds the row's text view so rebinding a recycled row skips the lookup.
	 */
	public static class ViewHolderPop{
		public TextView item_pop_tv;
	}

}
