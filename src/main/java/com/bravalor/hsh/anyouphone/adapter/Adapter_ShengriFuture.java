/*
 * Lists students as string maps, one row per map, with the name, school and class joined, and an
 * avatar. A "logo" string longer than one character is loaded through Universal Image Loader's
 * shared ImageLoader. Otherwise a bundled boy or girl face is chosen from student_sex. Tapping a
 * row opens ShengRiDetailActivity with the student's fields, the row position and flag "2".
 * Adapter_ShengriToday sends flag "1" for the same screen.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.ShengRiDetailActivity;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;

import java.util.List;
import java.util.Map;

public class Adapter_ShengriFuture extends BaseAdapter {
	private Context context;
	List<Map<String, String>> list2;
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private LayoutInflater layout;

	/**
	 * Keeps the list as given and builds the display options for loading logos from the network.
	 */
	public Adapter_ShengriFuture(Context context, List<Map<String, String>> list2) {
		this.context = context;
		this.list2 = list2;
		// Placeholder, empty-URI and failure images are all loading2x. Images are cached in memory
		// and on disc.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading2x)
				.showImageForEmptyUri(R.drawable.loading2x).showImageOnFail(R.drawable.loading2x).cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return list2.size();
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
			convertView = layout.inflate(R.layout.adapter_shengrifuture, null);
			viewHolder.shengrifuture_pic = (ImageView) convertView.findViewById(R.id.shengrifuture_pic);
			viewHolder.shengri_future_name = (TextView) convertView.findViewById(R.id.shengri_future_name);
			viewHolder.shengri_furure_banji = (TextView) convertView.findViewById(R.id.shengri_furure_banji);
			viewHolder.shengrifuture_all = (RelativeLayout) convertView.findViewById(R.id.shengrifuture_all);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (viewHolder) convertView.getTag();
		}
		// The listener is set again on every bind so that a recycled row opens the student now
		// shown at this position.
		viewHolder.shengrifuture_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShengRiDetailActivity.class);
				intent.putExtra("student_name", list2.get(position).get("student_name"));
				intent.putExtra("school_name", list2.get(position).get("school_name"));
				intent.putExtra("class_name", list2.get(position).get("class_name"));
				intent.putExtra("time", list2.get(position).get("thistime"));
				intent.putExtra("student_birthday", list2.get(position).get("student_birthday"));
				intent.putExtra("sex", list2.get(position).get("student_sex"));
				intent.putExtra("logo", list2.get(position).get("logo"));
				// The position is sent as a string. Flag "2" lets ShengRiDetailActivity tell this
				// list apart from the one sending "1".
				intent.putExtra("position", String.valueOf(position));
				intent.putExtra("flag", "2");
				intent.putExtra("student_id", list2.get(position).get("student_id"));
				context.startActivity(intent);

			}
		});
		// School and class are joined with no separator. The concatenation turns a null value
		// into the text "null".
		viewHolder.shengri_furure_banji.setText(list2.get(position).get("school_name") + list2.get(position).get("class_name"));
		viewHolder.shengri_future_name.setText(list2.get(position).get("student_name"));

		// ImageLoader is a process-wide singleton. init is called on every bind with a default
		// configuration built from this adapter's context.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Only a logo longer than one character counts as usable. For example, "" or "x" falls
		// through to the default faces.
		if (list2.get(position).get("logo").length() > 1) {
			imageLoader.displayImage(list2.get(position).get("logo"), viewHolder.shengrifuture_pic, options, animateFirstListener);
		} else if (list2.get(position).get("student_sex").equals("男")) {
			viewHolder.shengrifuture_pic.setImageResource(R.drawable.faceboy1);
		} else {
			viewHolder.shengrifuture_pic.setImageResource(R.drawable.facegirl1);
		}

		return convertView;
	}

	/**
	 * Caches the row's texts, avatar and clickable container found at inflation.
	 */
	public class viewHolder {
		private TextView shengri_furure_banji;
		private ImageView shengrifuture_pic;
		private TextView shengri_future_name;
		private RelativeLayout shengrifuture_all;
	}
}
