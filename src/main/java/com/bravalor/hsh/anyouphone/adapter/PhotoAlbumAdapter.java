/*
 * Shows album photos as square tiles, each half the screen width, in a list or grid. The
 * constructor reads the stored power and userId once from the "user" SharedPreferences. Each tile
 * loads its picture through Universal Image Loader and labels it as uploaded by the current user
 * or by someone else, by comparing update_user with userId. A tap passes the item to
 * OnAlbumClickListener. A long press shows a toast when power is "0"; otherwise it opens a yes/no
 * dialog whose yes answer passes the item to OnAlbumDelClickListener. The adapter never changes
 * the list itself.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.bean.PhotoAlbum;
import com.bravalor.hsh.anyouphone.utils.DialogUtil;

import java.util.List;

public class PhotoAlbumAdapter extends BaseAdapter {
	private List<PhotoAlbum.PhotoAlbum1> lists;
	private Activity activity;
	private LayoutInflater li;
	private int item_wh;
	private OnAlbumClickListener listener;
	private OnAlbumDelClickListener del_listener;
	/**
	 * Read once at construction. The value "0", which is also the default when nothing is stored,
	 * blocks deletion in the long-press handler.
	 */
	private String power;
	/**
	 * Compared with each item's update_user to choose the tile caption; defaults to "0".
	 */
	private String userId;

	/**
	 * 回调函数
	 */
	public interface OnAlbumClickListener {
		/**
		 * Called on a tap, with the item at the tapped position.
		 */
		public void onAlbumClick(PhotoAlbum.PhotoAlbum1 item);
	}

	/**
	 * Called only after the user answers yes in the delete dialog. Removing the item and
	 * refreshing the adapter are left to the implementer.
	 */
	public interface OnAlbumDelClickListener {
		public void onAlbumDelClick(PhotoAlbum.PhotoAlbum1 item);
	}

	public PhotoAlbumAdapter(Activity activity, List<PhotoAlbum.PhotoAlbum1> lists,
							 OnAlbumClickListener listener, OnAlbumDelClickListener del_listener) {
		super();
		this.activity = activity;
		this.lists = lists;
		li = LayoutInflater.from(activity);
		this.listener = listener;
		power = activity.getSharedPreferences("user", Context.MODE_PRIVATE)
				.getString("power", "0");
		userId = activity.getSharedPreferences("user", Context.MODE_PRIVATE)
				.getString("userId", "0");
		this.del_listener = del_listener;
		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();
		// Half the default display width in pixels, computed once in the constructor.
		item_wh = width / 2;

	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		View vi = li.inflate(R.layout.item_photoalbum, null);
		RelativeLayout item_palbum_ll = (RelativeLayout) vi
				.findViewById(R.id.item_palbum_ll);
		ImageButton item_palbum_ibtn = (ImageButton) vi
				.findViewById(R.id.item_palbum_ibtn);
		TextView item_palbum_tv = (TextView) vi
				.findViewById(R.id.item_palbum_tv);

		// The tile is square; with item_wh 540, the image button inside is 530x530 pixels.
		item_palbum_ll.setLayoutParams(new AbsListView.LayoutParams(
				item_wh, item_wh));
		RelativeLayout.LayoutParams iv_params = new RelativeLayout.LayoutParams(item_wh - 10, item_wh - 10);
		item_palbum_ibtn.setLayoutParams(iv_params);
		// 外部灌入图片，其余均不处理
		ImageLoader.getInstance().displayImage(lists.get(position).getPic_url(), item_palbum_ibtn);
		item_palbum_ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The item is looked up when the click happens, so it reflects the list contents
				// at that moment.
				listener.onAlbumClick(lists.get(position));
			}
		});
		// Chooses between the "uploaded by me" and "uploaded by others" captions.
		if(lists.get(position).getUpdate_user().equals(userId)){
			item_palbum_tv.setText("本人上传");
		}else{
			item_palbum_tv.setText("他人上传");
		}

		item_palbum_ibtn
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View arg0) {
						if (power.equals("0")) {
							Base.showToastS(activity, "家长不能删除");
						} else {
							// The dialog has an empty title; the type string passed to onClickYes
							// is not used.
							DialogUtil.showQuestionDialog(activity, "", "是否删除", "是",
									"否", new DialogUtil.OnClickYesListener() {

										@Override
										public void onClickYes(String type) {
											del_listener
													.onAlbumDelClick(lists
															.get(position));
										}
									}, new DialogUtil.OnClickNoListener() {
										@Override
										public void onClickNo() {
										}
									});
						}
						// Returning true consumes the long press, so a normal click is not also
						// delivered.
						return true;
					}
				});
		return vi;
	}

}
