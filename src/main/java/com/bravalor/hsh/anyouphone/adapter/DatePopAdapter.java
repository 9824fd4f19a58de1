/*
 * Adapts a list of DateBean entries to a list view, showing each entry's date text in an item_pop
 * row.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.bean.DateBean;

import java.util.List;

/**
 * 月份弹出列表
 */
public class DatePopAdapter extends BaseAdapter {

	/**
	 * The list the caller passes in is kept as is; the adapter does not copy it.
	 */
	private List<DateBean> list;
	private LayoutInflater li;

	public DatePopAdapter(Activity activity, List<DateBean> list) {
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
		// Rows are inflated once and then reused; only the text is set again for each position.
		if (convertView == null) {
			// The row is inflated without a parent, so layout params on item_pop's root are not
			// applied.
			convertView = li.inflate(R.layout.item_pop, null);
		}
		((TextView) convertView.findViewById(R.id.item_pop_tv)).setText(list.get(position).getDate());
		return convertView;
	}
}
