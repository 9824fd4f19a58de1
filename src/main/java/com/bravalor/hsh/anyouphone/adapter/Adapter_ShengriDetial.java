/*
 * Lists gift records held as string maps read by the keys nick_name, content, thistime and img.
 * Rows are reused through a viewHolder kept in the view tag. The picture comes from the twelve
 * bundled drawables in images, chosen by the number stored under "img". Tapping a row opens
 * MyGiftDetailActivity with that record's nickname, content and img value.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravalor.hsh.anyouphone.MyGiftDetailActivity;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Adapter_ShengriDetial extends BaseAdapter {

	private Context context;
	private LayoutInflater layout;
	private List<Map<String, String>> listgift = new ArrayList<Map<String, String>>();
	/**
	 * Gift pictures by index, 0 to 11. An "img" value of "0" shows ay_srb_gift1, and "11" shows
	 * ay_srb_gift12.
	 */
	int[] images = { R.drawable.ay_srb_gift1, R.drawable.ay_srb_gift2, R.drawable.ay_srb_gift3, R.drawable.ay_srb_gift4, R.drawable.ay_srb_gift5,
			R.drawable.ay_srb_gift6, R.drawable.ay_srb_gift7, R.drawable.ay_srb_gift8, R.drawable.ay_srb_gift9, R.drawable.ay_srb_gift10, R.drawable.ay_srb_gift11,
			R.drawable.ay_srb_gift12 };
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions options;

	public Adapter_ShengriDetial(Context context, List<Map<String, String>> listgift) {
		this.context = context;
		this.listgift = listgift;
		// The loading, empty-URI and failure placeholders are all loading2x, and loaded images are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading2x)
				.showImageForEmptyUri(R.drawable.loading2x).showImageOnFail(R.drawable.loading2x).cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return listgift.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new viewHolder();
			layout = LayoutInflater.from(context);
			convertView = layout.inflate(R.layout.adapter_shengribangdetail, null);
			viewHolder.gift_all = (LinearLayout) convertView.findViewById(R.id.gift_all);

			viewHolder.shengridetial_name = (TextView) convertView.findViewById(R.id.shengridetial_nickname);
			viewHolder.shengridetail_content = (TextView) convertView.findViewById(R.id.shengridetail_content);
			viewHolder.shengridetial_img = (ImageView) convertView.findViewById(R.id.shengridetialadapter_img);

			viewHolder.shengridetial_time = (TextView) convertView.findViewById(R.id.shengridetial_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (viewHolder) convertView.getTag();
		}
		// The listener is replaced on every bind so that it captures the current position. Without
		// this, a recycled row would still open the record it first showed.
		viewHolder.gift_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyGiftDetailActivity.class);
				intent.putExtra("name", listgift.get(position).get("nick_name"));
				intent.putExtra("content", listgift.get(position).get("content"));
				intent.putExtra("img", listgift.get(position).get("img"));
				context.startActivity(intent);

			}
		});
		// The texts are shown exactly as stored under nick_name, content and thistime.
		viewHolder.shengridetial_name.setText(listgift.get(position).get("nick_name"));
		viewHolder.shengridetail_content.setText(listgift.get(position).get("content"));
		viewHolder.shengridetial_time.setText(listgift.get(position).get("thistime"));

		// "img" holds the index of the gift picture
		if (listgift.get(position).get("img") != null && listgift.get(position).get("img").length() > 0 && !listgift.get(position).get("img").equals("")
				&& !listgift.get(position).get("img").isEmpty()) {

			// A non-numeric value or an index outside 0 to 11 throws here and falls back to
			// loading2x. When "img" is null or empty, the image view is cleared.
			try {
				// For example, "3" picks images[3], which is ay_srb_gift4.
				viewHolder.shengridetial_img.setImageResource(images[Integer.parseInt(listgift.get(position).get("img"))]);
			} catch (Exception e) {
				viewHolder.shengridetial_img.setImageResource(R.drawable.loading2x);
			}
		} else {
			viewHolder.shengridetial_img.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * Caches the row's texts, picture and clickable container so that recycled rows skip
	 * findViewById.
	 */
	public class viewHolder {
		private TextView shengridetial_name;
		private TextView shengridetail_content;
		private TextView shengridetial_time;
		private ImageView shengridetial_img;
		private LinearLayout gift_all;
	}
}
