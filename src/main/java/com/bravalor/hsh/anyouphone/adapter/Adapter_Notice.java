/*
 * Shows at most the first ten notices of a NoticeData, each with its title, content and a time
 * string passed through MyUtil.cutTime. Rows are reused through a viewHolder stored in the view
 * tag. Tapping a notice's content toggles it between unrestricted and three-line display, and the
 * current state is kept as 0 or 1 in the content view's own tag.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.bean.NoticeData;
import com.bravalor.hsh.anyouphone.utils.MyUtil;

public class Adapter_Notice extends BaseAdapter {
	private NoticeData notice;
	private Context context;
	private LayoutInflater layout;

	public Adapter_Notice(Context context, NoticeData notice) {
		this.context = context;
		this.notice = notice;
	}

	/**
	 * Caps the list at ten rows. For example, 25 results give 10 rows and 4 results give 4.
	 */
	@Override
	public int getCount() {
		int size = 0;
		if (notice.getResult().size() > 10) {
			size = 10;
		} else {
			size = notice.getResult().size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final viewHolder holder;
		if (convertView == null) {
			holder = new viewHolder();
			layout = LayoutInflater.from(context);
			convertView = layout.inflate(R.layout.adapter_notice, null);
			holder.notice_title = (TextView) convertView.findViewById(R.id.notice_title);
			holder.notice_content = (TextView) convertView.findViewById(R.id.notice_content);
			holder.notice_time = (TextView) convertView.findViewById(R.id.notice_time);

			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		holder.notice_title.setText(notice.getResult().get(position).getTitle());
		holder.notice_content.setText(notice.getResult().get(position).getContent());
		// The tag is reset to 0 on every bind, so on a recycled row the first tap takes the expand
		// branch.
		holder.notice_content.setTag(0);
		// Tapping the content toggles between full text and three lines
		holder.notice_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tag 0 means the text is restricted. setSingleLine(false) lifts the limit, and
				// the tag flips to 1 so the next tap restores three lines.
				if (Integer.parseInt(v.getTag().toString()) == 0) {

					holder.notice_content.setSingleLine(false);
					v.setTag(1);
				} else {

					holder.notice_content.setLines(3);
					v.setTag(0);
				}
			}
		});
		holder.notice_time.setText(MyUtil.cutTime(notice.getResult().get(position).getThistime()));
		return convertView;
	}

	/**
	 * Caches the title, content and time views of one inflated row.
	 */
	public class viewHolder {
		private TextView notice_title;
		private TextView notice_content;
		private TextView notice_time;
	}
}
