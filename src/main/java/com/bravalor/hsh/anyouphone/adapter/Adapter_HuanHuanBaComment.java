/*
 * Shows the comments on a post: each row has the time, author name, text and an avatar loaded by
 * URL. An empty list still gives one row, which getView hides, so the list holds a single
 * invisible placeholder rather than nothing. A view holder kept in each row's tag lets recycled
 * rows skip the view lookups.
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
import com.bravalor.hsh.anyouphone.bean.ReHuanBa;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;

import java.util.List;

public class Adapter_HuanHuanBaComment extends BaseAdapter {
	private Context context;
	private List<ReHuanBa.Result> list;
	private LayoutInflater layout;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions options;

	public Adapter_HuanHuanBaComment(Context context,
			List<ReHuanBa.Result> list) {
		this.list = list;
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading2x) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.loading2x) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.loading2x) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象
	}

	@Override
	public int getCount() {
		// Never returns 0: an empty list reports one row, and three comments report three.
		int cou = 0;
		if (list.size() > 0) {
			cou = list.size();
		} else {
			cou = 1;
		}
		return cou;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		viewHolder holder = null;
		if (view == null) {
			holder = new viewHolder();
			layout = LayoutInflater.from(context);
			view = layout.inflate(R.layout.adapter_huanhuanbadetail_item, null);
			holder.adapter_huanhuanba_detailnew_time = (TextView) view
					.findViewById(R.id.adapter_huanhuanba_detailnew_time);
			holder.adapter_huanhuanba_detailnew_username = (TextView) view
					.findViewById(R.id.adapter_huanhuanba_detailnew_username);
			holder.adapter_huanhuanba_detailnew_userpic = (ImageView) view
					.findViewById(R.id.adapter_huanhuanba_detailnew_userpic);
			holder.adapter_huanhuanba_detailnew_content = (TextView) view
					.findViewById(R.id.adapter_huanhuanba_detailnew_content);
			holder.adapter_huanhuanba_detailnew_comment = (ImageView) view
					.findViewById(R.id.adapter_huanhuanba_detailnew_comment);
			holder.huanhuanbadetail_item_all = (RelativeLayout) view
					.findViewById(R.id.huanhuanbadetail_item_all);
			view.setTag(holder);
		} else {
			holder = (viewHolder) view.getTag();
		}
		// Same test as getCount: with an empty list, position 0 is the placeholder and only its
		// container is hidden, so nothing reads from the empty list.
		if (list.size() > 0) {
			// Set back to VISIBLE because a recycled row may come in hidden.
			holder.huanhuanbadetail_item_all.setVisibility(View.VISIBLE);
			holder.adapter_huanhuanba_detailnew_time.setText(list.get(position)
					.getThistime());
			holder.adapter_huanhuanba_detailnew_username.setText(list.get(position)
					.getUser_name());
			holder.adapter_huanhuanba_detailnew_content.setText(list.get(position)
					.getContent());
			// The avatar URL comes from getLogo; the shared options show loading2x while it loads,
			// for an empty URI and on failure.
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			imageLoader.displayImage(list.get(position).getLogo(),
					holder.adapter_huanhuanba_detailnew_userpic,
					options, animateFirstListener);
		} else {
			holder.huanhuanbadetail_item_all.setVisibility(View.GONE);
		}
		return view;
	}

	public class viewHolder {
		private TextView adapter_huanhuanba_detailnew_time;
		private TextView adapter_huanhuanba_detailnew_username;
		private ImageView adapter_huanhuanba_detailnew_userpic;
		private TextView adapter_huanhuanba_detailnew_content;
		private ImageView adapter_huanhuanba_detailnew_comment;
		private RelativeLayout huanhuanbadetail_item_all;
	}

}
