/*
 * Shows one row per YuErBaData.Result with its title and, when there is one, a picture loaded from
 * a URL. Tapping a row starts YuErBaDetailActivity and passes that item's id as the "id" extra.
 * Rows are recycled through a viewHolder tag, so every bind has to reset visibility and the click
 * listener.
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
import com.bravalor.hsh.anyouphone.YuErBaDetailActivity;
import com.bravalor.hsh.anyouphone.bean.YuErBaData;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;

import java.util.List;

public class Adapter_YuErBa extends BaseAdapter {

	private LayoutInflater layout;
	private Context context;
	private List<YuErBaData.Result> list;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions options;

	public Adapter_YuErBa(Context context,
			List<YuErBaData.Result> list) {
		super();
		this.context = context;
		this.list = list;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading2x)
				.showImageForEmptyUri(R.drawable.loading2x)
				.showImageOnFail(R.drawable.loading2x).cacheInMemory(true)
				.cacheOnDisc(true).build();

	}

	@Override
	public int getCount() {
		// Equals the list size, so an empty list shows no rows.
		return list.size();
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
	public View getView(final int position, View v, ViewGroup parent) {
		viewHolder hv = null;
		if (v == null) {
			hv = new viewHolder();
			layout = LayoutInflater.from(context);
			v = layout.inflate(R.layout.adapter_yuerba, null);
			hv.yuerbaadapter_title = (TextView) v
					.findViewById(R.id.yuerbaadapter_title);
			hv.yuerbaadapter_content = (TextView) v
					.findViewById(R.id.yuerbaadapter_content);
			hv.yuerba_img = (ImageView) v.findViewById(R.id.yuerba_img);
			hv.yuerba_item_all  = (RelativeLayout) v.findViewById(R.id.yuerba_item_all);
			v.setTag(hv);
		} else {
			hv = (viewHolder) v.getTag();
		}
		hv.yuerbaadapter_title.setText(list.get(position).getTitle());
		// The singleton loader is initialised on every bind, just before any image request, so it
		// is ready the first time a picture is shown.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// A zero-length URL hides the image view. Otherwise it is made VISIBLE again, because a
		// recycled row may still be GONE from an item without a picture.
		if(list.get(position).getPic_url().length()>0){
		hv.yuerba_img.setVisibility(View.VISIBLE);
		imageLoader.displayImage(list.get(position).getPic_url(),
				hv.yuerba_img, options, animateFirstListener);
		}else{
			hv.yuerba_img.setVisibility(View.GONE);
		}
		// A new listener is attached on each bind so that a recycled row captures the current
		// position and does not open the item it showed before.
		hv.yuerba_item_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent yuerbaIntent = new Intent(context, YuErBaDetailActivity.class);
				// The id is read from the list when the row is tapped, not when it is bound.
				yuerbaIntent.putExtra("id", list.get(position).getId());
				context.startActivity(yuerbaIntent);
			}
		});
		return v;
	}

	public class viewHolder {
		private TextView yuerbaadapter_title;
		private TextView yuerbaadapter_content;
		private ImageView yuerba_img;
		private RelativeLayout yuerba_item_all;

	}
}
