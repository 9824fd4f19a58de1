/*
 * Lists students as string maps, one row per map, with the name, school and class joined, and an
 * avatar. A "logo" longer than one character is fetched with Universal Image Loader's shared
 * ImageLoader. Otherwise a boy or girl face is picked from student_sex. Tapping a row opens
 * ShengRiDetailActivity with the student's fields, the position and flag "1".
 * Adapter_ShengriFuture sends flag "2" for the same screen.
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

public class Adapter_ShengriToday extends BaseAdapter {
	private Context context;
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	List<Map<String, String>> list1;
	private LayoutInflater layout;

	/**
	 * Keeps the list as given and prepares the display options used when a logo is fetched.
	 */
	public Adapter_ShengriToday(Context context, List<Map<String, String>> list1) {
		this.context = context;
		this.list1 = list1;
		// Every placeholder case uses loading2x, and fetched images are cached in memory and on
		// disc.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading2x)
				.showImageForEmptyUri(R.drawable.loading2x).showImageOnFail(R.drawable.loading2x).cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return list1.size();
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
			convertView = layout.inflate(R.layout.adapter_shengritoday, null);
			viewHolder.shengri_all = (RelativeLayout) convertView.findViewById(R.id.shengri_all);
			viewHolder.shengri_today_banji = (TextView) convertView.findViewById(R.id.shengri_today_banji);
			viewHolder.shengri_today_name = (TextView) convertView.findViewById(R.id.shengri_today_name);
			viewHolder.shengri_today_pic = (ImageView) convertView.findViewById(R.id.shengri_today_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (viewHolder) convertView.getTag();
		}
		// Re-registering the listener on every bind ties a recycled row to the student now at this
		// position, not to the one it first showed.
		viewHolder.shengri_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShengRiDetailActivity.class);
				// The position travels as a string. Flag "1" marks this list for
				// ShengRiDetailActivity, and the other list sends "2".
				intent.putExtra("position", String.valueOf(position));
				intent.putExtra("student_name", list1.get(position).get("student_name"));
				intent.putExtra("school_name", list1.get(position).get("school_name"));
				intent.putExtra("class_name", list1.get(position).get("class_name"));
				intent.putExtra("time", list1.get(position).get("thistime"));
				intent.putExtra("student_birthday", list1.get(position).get("student_birthday"));
				intent.putExtra("sex", list1.get(position).get("student_sex"));
				intent.putExtra("logo", list1.get(position).get("logo"));
				intent.putExtra("flag", "1");
				intent.putExtra("student_id", list1.get(position).get("student_id"));
				context.startActivity(intent);

			}
		});
		viewHolder.shengri_today_name.setText(list1.get(position).get("student_name"));
		// School and class are joined with no separator. The concatenation turns a null value
		// into the text "null".
		viewHolder.shengri_today_banji.setText(list1.get(position).get("school_name") + list1.get(position).get("class_name"));

		// getInstance returns the shared singleton. init runs on every bind with a default
		// configuration created from this context.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// A logo of zero or one character is treated as missing. For example, "" uses a bundled
		// face, while a full URL is fetched.
		if (list1.get(position).get("logo").length() > 1) {

			imageLoader.displayImage(list1.get(position).get("logo"), viewHolder.shengri_today_pic, options, animateFirstListener);
		} else if (list1.get(position).get("student_sex").equals("男")) {

			viewHolder.shengri_today_pic.setImageResource(R.drawable.faceboy1);
		} else {

			viewHolder.shengri_today_pic.setImageResource(R.drawable.facegirl1);

		}
		return convertView;
	}

	/**
	 * Caches the row's name, school and class text, avatar and clickable container.
	 */
	public class viewHolder {
		private TextView shengri_today_name;
		private TextView shengri_today_banji;
		private ImageView shengri_today_pic;
		private RelativeLayout shengri_all;
	}
}
