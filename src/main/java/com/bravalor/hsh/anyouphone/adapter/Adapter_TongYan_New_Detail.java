/*
 * Fills a list with posted messages, each showing an avatar loaded from a URL, a student name, a
 * time and the text from ReQiuShiData.Result. The adapter keeps no copy of the list it is given.
 * getCount and getView both branch on the list size, so an empty list still yields one row, whose
 * root layout getView hides. Each row's child views are found once, stored in a viewHolder tag and
 * reused when the list recycles a row.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.content.Context;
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
import com.bravalor.hsh.anyouphone.bean.ReQiuShiData;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;

import java.util.List;

/**
 * Adapter_TongYan_New_Detail 适配器
 */
public class Adapter_TongYan_New_Detail extends BaseAdapter {

	private LayoutInflater layout;
	private Context context;
	private List<ReQiuShiData.Result> result;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Built once in the constructor and shared by every row: the same loading drawable is shown
	 * while loading, for an empty URI and on failure, and images are cached in memory and on disk.
	 */
	DisplayImageOptions options;

	public Adapter_TongYan_New_Detail(Context context,
			List<ReQiuShiData.Result> result) {
		super();
		this.context = context;
		this.result = result;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading2x)
				.showImageForEmptyUri(R.drawable.loading2x)
				.showImageOnFail(R.drawable.loading2x).cacheInMemory(true)
				.cacheOnDisc(true).build();

	}

	// 列表为空时仍返回一项，用于显示隐藏的空行
	@Override
	public int getCount() {
		int cou;
		if (result.size() > 0) {
			cou = result.size();
		} else {
			cou = 1;
		}
		return cou;
	}

	/**
	 * Returns null and getItemId returns 0 for every position, so callers cannot use these to find
	 * which message a row holds.
	 */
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
		viewHolder holder;
		// A new view is inflated only when the list has no recycled row to offer; otherwise the
		// holder stored in the tag supplies the child views, with no lookups.
		if (convertView == null) {
			holder = new viewHolder();
			layout = LayoutInflater.from(context);
			convertView = layout.inflate(R.layout.adapter_tongyandetail, null);
			holder.tongyandetial_all = (RelativeLayout)convertView.findViewById(R.id.tongyandetial_all);
			holder.adapter_tongyan_detailnew_userpic = (ImageView) convertView
					.findViewById(R.id.adapter_tongyan_detailnew_userpic);
			holder.adapter_tongyan_detailnew_username = (TextView) convertView
					.findViewById(R.id.adapter_tongyan_detailnew_username);
			holder.adapter_tongyan_detailnew_time = (TextView) convertView
					.findViewById(R.id.adapter_tongyan_detailnew_time);
			holder.adapter_tongyan_detailnew_content = (TextView) convertView
					.findViewById(R.id.adapter_tongyan_detailnew_content);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// With an empty list this branch never calls result.get. getCount reports one row only to
		// have a placeholder, and that row's root layout is set to GONE; a row with data shows again.
		if(result.size()>0){
			// VISIBLE is set on every bind because a recycled row may be the hidden placeholder
			// from an earlier empty-list pass.
			holder.tongyandetial_all.setVisibility(View.VISIBLE);
			ImageLoader imageLoader = ImageLoader.getInstance();
			// The loader is a process-wide singleton, and init is called before every displayImage
			// so it is configured even if nothing else set it up first.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			imageLoader.displayImage(result.get(position).getLogo(),
					holder.adapter_tongyan_detailnew_userpic, options,
					animateFirstListener);
			holder.adapter_tongyan_detailnew_username.setText(result.get(position)
					.getStudent_name());
			holder.adapter_tongyan_detailnew_time.setText(result.get(position)
					.getThistime());
			holder.adapter_tongyan_detailnew_content.setText(result.get(position)
					.getContent());	
		}else{
			holder.tongyandetial_all.setVisibility(View.GONE);
		}
	
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row so rebinding skips findViewById.
	 */
	public class viewHolder {
		private RelativeLayout tongyandetial_all;
		private ImageView adapter_tongyan_detailnew_userpic;
		private ImageView adapter_tongyan_detailnew_comment;
		private TextView adapter_tongyan_detailnew_username;
		private TextView adapter_tongyan_detailnew_content;
		private TextView adapter_tongyan_detailnew_time;

	}
}
