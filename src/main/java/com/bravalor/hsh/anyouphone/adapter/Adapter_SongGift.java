/*
 * Shows a fixed grid of twelve gift choices built from the parallel arrays image and title, where
 * position n pairs image[n] with title[n]. Tapping a gift opens SongGiftDetialActivity with the
 * drawable id, the gift's index, its title and the student_id given at construction. It then
 * finishes the hosting activity, which requires the context to be an Activity.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.SongGiftDetialActivity;

public class Adapter_SongGift extends BaseAdapter {
	private Context context;
	private int[] image;
	private String[] title;
	private LayoutInflater layout;
	private String student_id;

	public Adapter_SongGift(Context context, int[] image, String[] title, String student_id) {
		this.context = context;
		this.image = image;
		this.title = title;
		this.student_id = student_id;
	}

	/**
	 * Always twelve cells, whatever the array lengths, so image and title must each hold at least
	 * twelve entries.
	 */
	@Override
	public int getCount() {
		return 12;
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
		viewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new viewHolder();
			layout = LayoutInflater.from(context);
			convertView = layout.inflate(R.layout.adapter_songgift, null);
			viewHolder.songgift_img = (ImageView) convertView.findViewById(R.id.songgift_img);
			viewHolder.songgift_content = (TextView) convertView.findViewById(R.id.songgift_content);
			viewHolder.songli_all = (RelativeLayout) convertView.findViewById(R.id.songli_all);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (viewHolder) convertView.getTag();
		}
		// Both arrays are read at the same position, which keeps each picture paired with its
		// title.
		viewHolder.songgift_img.setImageResource(image[position]);
		viewHolder.songgift_content.setText(title[position]);
		viewHolder.songli_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SongGiftDetialActivity.class);
				// img carries the drawable resource id, while img1 carries the index 0 to 11. The
				// first gift sends img1 = 0.
				intent.putExtra("img", image[position]);
				intent.putExtra("img1", position);
				intent.putExtra("title", title[position]);
				intent.putExtra("student_id", student_id);
				// After starting the detail screen, the next statement casts context to Activity
				// and finishes it.
				context.startActivity(intent);
				((Activity) context).finish();
			}
		});

		return convertView;
	}

	/**
	 * Caches the picture, caption and clickable container of one inflated cell.
	 */
	public class viewHolder {
		private ImageView songgift_img;
		private TextView songgift_content;
		private RelativeLayout songli_all;
	}
}
