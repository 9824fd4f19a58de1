/*
 * Supplies rows for a pop-up list in which each row shows the student name of one User. Views are
 * inflated once per row and reused through a small static holder stored as the tag. getItem
 * returns the User itself, so a selection handler can read the chosen entry by position.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.huanxin.User;

import java.util.List;

/**
 * ChatPopAdapter 弹出列表中显示学生姓名
 */
public class ChatPopAdapter extends BaseAdapter {

	private Activity activity;
	private List<User> list;
	private LayoutInflater li;
	
	public ChatPopAdapter(Activity activity,List<User> list) {
		super();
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
		// Returns the User at that index, and getItemId returns the index, so position, id and
		// data stay aligned.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolderPop holder;
		
		if (convertView==null) {
			convertView = li.inflate(R.layout.item_pop, null);
			holder = new ViewHolderPop();
			
			holder.item_pop_tv = (TextView) convertView.findViewById(R.id.item_pop_tv);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolderPop) convertView.getTag();
		}		
		
		// Only the student name is bound, so other User fields do not appear in the list.
		holder.item_pop_tv.setText(list.get(position).getStudent_name());
	
		return convertView;
	}
	//封装的ViewHolder 易读
	public static class ViewHolderPop{
		public TextView item_pop_tv;
	}
}
