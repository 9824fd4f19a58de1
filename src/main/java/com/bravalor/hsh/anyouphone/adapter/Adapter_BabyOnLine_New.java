/*
 * Lists online camera feeds with a name and a count. Each row fetches its thumbnail on a
 * background thread, and a tap on its image starts playback. getView binds the text, then wires
 * the image to a PlayTask whose reply Handler turns result codes into a toast or, on code 1, opens
 * PlayActivity1 with that row's uk, share_id and id. A second Handler, created in getView on the
 * UI thread, takes the thumbnail URL from the worker thread and hands it to ImageLoader there. A
 * static click gate, shared by every row, turns away a tap that comes within three seconds of the
 * one before.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cms.iermu.baidu.pcs.pcs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravalor.hsh.anyouphone.PlayActivity1;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.bean.VideoData;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;
import com.bravalor.hsh.anyouphone.utils.PlayTask;
import com.bravalor.hsh.anyouphone.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_BabyOnLine_New extends BaseAdapter {
	private Context context;
	private List<VideoData.Result> lists;
	private LayoutInflater layout;
	private String userId;
	private String uuid;
	private String userName;
	private String userPass;
	private String video_title;
	private String thumbnailURL;
	private String power;
	private String schoolid;
	private String classid;
	private String pid;
	private String flag;
	
	public Adapter_BabyOnLine_New(Context context,List<VideoData.Result> lists) {
		this.context=context;
		this.lists=lists;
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
		return lists.size();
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
	public View getView(final int position, View view, ViewGroup arg2) {
		viewHolder holder=null;
		if (view==null) {
			holder=new viewHolder();
			layout=LayoutInflater.from(context);
			view=layout.inflate(R.layout.babyonline_adapter, null);
			holder.babyonline_img=(ImageView) view.findViewById(R.id.babyonline_img);
			holder.babyonline_content=(TextView) view.findViewById(R.id.babyonline_content);
			holder.babyonline_number=(TextView) view.findViewById(R.id.babyonline_number);
			holder.babyonlineadapter_all=(LinearLayout) view.findViewById(R.id.babyonlineadapter_all);
			view.setTag(holder);
		}else {
			holder=(viewHolder) view.getTag();
		}		
		
		holder.babyonline_content.setText(lists.get(position).getName());
		holder.babyonline_number.setText( lists.get(position).getCount());
		
		// Created at each bind and captured by this row's click listener, so the reply it handles
		// refers to this row's position.
		final Handler handler_playing = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// -2 expects a JSON body with error_msg; a body that is not JSON is shown as it
				// is, and an empty one falls back to a generic message.
				case -2:
					if (StringUtil.isEmpty(msg.obj.toString())) {
						Base.showToastS(context, "未知错误");
					} else {
						try {
							JSONObject jo = new JSONObject(msg.obj.toString());
							Base.showToastS(context, jo.getString("error_msg"));
						} catch (JSONException e) {
							Base.showToastS(context, msg.obj.toString());
						}
					}
					break;
				case -1:
					if (StringUtil.isEmpty(msg.obj.toString())) {
						Base.showToastS(context, "无法播放，请联系管理员");
					} else {
						Base.showToastS(context, msg.obj.toString());
					}
					break;
				// An empty body here falls back to text saying the device is offline or switched
				// off.
				case 0:
					if (StringUtil.isEmpty(msg.obj.toString())) {
						Base.showToastS(context, "设备离线/关机");
					} else {
						Base.showToastS(context, msg.obj.toString());
					}
					break;
				// Success: reads the row again when the message arrives and opens the player with
				// its uk, share_id and id.
				case 1:
					String share_id=lists.get(position).getShare_id();
					String uk=lists.get(position).getUk();
					String pid=lists.get(position).getId();
					Intent intent=new Intent(context,PlayActivity1.class);
					intent.putExtra("uk", uk);
					intent.putExtra("share_id", share_id);
					intent.putExtra("pid", pid);
					context.startActivity(intent);

					break;
				default:
					break;
				}
			}

		};
		holder.babyonline_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The gate is checked before any request is built, so a tap it turns away only
				// shows a toast.
				if (Utils_collect.isFastClick()) {
					Log.d("qws", "避免狂点击");
					Base.showToastS(context, "正在处理一些事情");
				} else {
					Log.d("qws", "---------");
					String share_id=lists.get(position).getShare_id();
					String uk=lists.get(position).getUk();
					// obtainMessage returns a Message whose target is handler_playing, so the
					// task's reply is handled there.
					PlayTask task=new PlayTask(share_id, uk, handler_playing.obtainMessage());
					task.execute();
				}
			}
		});
		
	
	// holder is reassigned above, so the anonymous Handler needs a final copy.
	final viewHolder holder1=holder;
	// The row's latest binding: a late thumbnail of an earlier camera is dropped.
	final Object binding = new Object();
	holder1.babyonline_img.setTag(binding);
	final Handler h = new Handler() {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			// Identity check: a later getView for this recycled row has replaced the tag, so this
			// reply belongs to an older position and is dropped.
			if (holder1.babyonline_img.getTag() != binding) {
				return;
			}
			// thumbnailURL is an adapter field, so it only keeps the URL from the latest reply
			// across all rows.
			thumbnailURL = msg.obj.toString();
			ImageLoader imageLoader=ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			imageLoader.displayImage(thumbnailURL, holder1.babyonline_img, options, animateFirstListener);
		}
		
	};
	final int x=position;
	// 在后台线程获取缩略图地址，再交给主线程加载
	new Thread(new Runnable() {
		
		@Override
		public void run() {
			// The network lookup runs off the UI thread; a null result sends no message.
			String strThumbnailURL = pcs.getThumbnailByShare(lists.get(x).getShare_id(), lists.get(x).getUk());
			if (strThumbnailURL != null) {
				Message msg = new Message();
				msg.obj = strThumbnailURL;
				h.sendMessage(msg);
			}
		}
	}).start();
	
	
	return view;
    }
	
	/**
	 * Kept in the row's tag so that recycled rows skip the findViewById lookups.
	 */
	public class viewHolder{
		private ImageView babyonline_img;
		private TextView babyonline_content;
		private TextView babyonline_number;
		private LinearLayout babyonlineadapter_all;
	}
	
    private ImageLoadingListener animateFirstListener=new AnimateFirstDisplayListener();
    
	DisplayImageOptions options;
	
	
	
	private static class Utils_collect {
		/**
		 * Static, so every instance of this adapter in the process shares it.
		 */
		private static long lastClickTime = 0;

		public synchronized static boolean isFastClick() {
			long time = System.currentTimeMillis();
			boolean flag;
			// lastClickTime is updated on both branches, so the window restarts at every tap: taps
			// at 0, 2000 and 4500 ms are accepted, rejected and rejected, and one at 8000 ms is
			// accepted again.
			if (time - lastClickTime < 3000) {
				lastClickTime = time;
				flag = true;
			} else {
				lastClickTime = time;
				flag = false;
			}
			return flag;
		}
	}
	
}
