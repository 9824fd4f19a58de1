/*
 * Shows a pull-to-refresh grid of class photo albums, and its loading path depends on the stored
 * power value. When the view is created, the login fields are read from the "user"
 * SharedPreferences. With power "0", the student's personal album is loaded first and then the
 * class albums. With any other power, the classroom list is fetched, the first room is selected,
 * and that room's albums are loaded. All loaders, the pull handlers and the classroom popup share
 * list_pclass and page, so every full reload clears the list and resets page to 1 before it sends
 * its request.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bravalor.hsh.anyouphone.PhotoAlbumActivity;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.PhotoClassAdapter;
import com.bravalor.hsh.anyouphone.adapter.PhotoClassAdapter.OnClassClickListener;
import com.bravalor.hsh.anyouphone.adapter.PhotoClassAdapter.OnClassDelClickListener;
import com.bravalor.hsh.anyouphone.adapter.PopAdapter;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.ClassRoom;
import com.bravalor.hsh.anyouphone.bean.PhotoClass;
import com.bravalor.hsh.anyouphone.bean.PhotoPerson;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PhotoWallClassFragment extends BaseFragment implements
		OnRefreshListener2<GridView>, OnClickListener {

	/**
	 * Selects the loading path. "0" uses the personal-album path and hides the class label; any
	 * other value enables the classroom popup and deletion.
	 */
	private String power;
	private TextView tv_class;

	private View rootView;
	private String userId;
	private String userName;
	private String userPass;
	private PullToRefreshGridView photo_gv_class;

	/**
	 * Read from the class_id preference and sent in the common parameters of every request,
	 * whichever classroom is being shown.
	 */
	private String classid;
	private String uuid;
	private String student_name;
	private String schoolid;

	/**
	 * Grid data, handed to PhotoClassAdapter when the adapter is created. The loaders add to and
	 * clear this same object and then call notifyDataSetChanged.
	 */
	private List<PhotoClass.PhotoClass1> list_pclass = new ArrayList<PhotoClass.PhotoClass1>();

	/**
	 * One-based page number sent as cup; pulling up increments it and every full reload resets it
	 * to 1.
	 */
	private int page = 1;
	/**
	 * Value sent as cid when class albums are loaded. getUserInfo sets it to classid;
	 * initClassData replaces it with the first classroom, and a popup choice replaces it with the
	 * chosen room.
	 */
	protected String current_classroomid;
	protected PhotoClassAdapter photoClassAdapter;
	/**
	 * Set only by the one-argument constructor; every preference read, toast, dialog, inflater and
	 * intent in this class goes through it.
	 */
	private Activity context;

	public PhotoWallClassFragment() {
	}

	public PhotoWallClassFragment(Activity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getUserInfo must run before reloadData, which branches on power. initView must also run
		// first, because reloadData may hide tv_class.
		rootView = inflater.inflate(R.layout.fragment_photowall_class,
				container, false);

		getUserInfo();
		initView();

		reloadData();
		return rootView;
	}

	/**
	 * Both loaders append to list_pclass, so it is emptied and page is reset before any request is
	 * made.
	 */
	public void reloadData() {
		// 每次都清空一下，免得 list重复加值
		list_pclass.clear();
		page = 1;

		if (power.equals("0")) {
			initDataPerson("1", classid);
			tv_class.setVisibility(View.GONE);
		} else {
			initClassData();
		}

	}

	private void initView() {
		tv_class = (TextView) rootView.findViewById(R.id.tv_class);

		photo_gv_class = (PullToRefreshGridView) rootView
				.findViewById(R.id.photo_gv_class);

		// Both ends start pullable; initData narrows this once it learns whether more pages exist.
		initListView(Mode.BOTH, true, true);

	}

	/**
	 * Sets the grid's pull mode and the header and footer labels. getLoadingLayoutProxy(start,
	 * false) targets the top labels and getLoadingLayoutProxy(false, end) the bottom ones.
	 * initData calls this again after each page to turn pull-up on or off.
	 */
	private void initListView(Mode mode, boolean start, boolean end) {
		photo_gv_class.setMode(mode);
		ILoadingLayout startLabels = photo_gv_class.getLoadingLayoutProxy(
				start, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = photo_gv_class.getLoadingLayoutProxy(false,
				end);
		endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
		photo_gv_class.setOnRefreshListener(this);
	}

	/**
	 * Every missing key falls back to "0", so a device with no saved login ends up on the power
	 * "0" path. The method also resets current_classroomid to the stored class_id each time it
	 * runs, including from delData and initClassData.
	 */
	private void getUserInfo() {
		SharedPreferences sp = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");
		student_name = sp.getString("student_name", "0");
		current_classroomid = classid;
	}

	/**
	 * Deletes the albums whose ids are listed in hfb, a bracketed list built by the adapter
	 * callbacks; for example, cid 12 becomes "[12]". Errcode "100000" clears the grid and reloads
	 * page 1, "000002" asks the user to log in again, and any other code shows a failure toast.
	 */
	private void delData(String hfb) {
		if (isNetworkConnected()) {
			getUserInfo();
			// Deletion is sent only for non-zero power; for power "0" nothing happens, not even a
			// toast.
			if (!power.equals("0")) {
				showProgressDialog(context,
						getResources().getString(R.string.loading));

				String url = UrlConfig.deleteAlbum(UrlConfig.getCommonParam(
						userId, userPass, userName, schoolid, classid, power,
						uuid, "&hfb=" + hfb));
				HttpUtil.get(url, new HanlderAsync() {

					@Override
					public void onSuccess(JSONObject json) {
						BaseBean data;
						try {
							data = JSON.parseObject(json.toString(),
									BaseBean.class);
							if (data.getErrcode().equals("100000")) {
								Base.showToastS(context, "删除成功");
								list_pclass.clear();
								page = 1;
								if (power.equals("0")) {
									initDataPerson("1", classid);
								} else {
									initData("2", current_classroomid);
								}
							} else if (data.getErrcode().equals("000002")) {
								Base.showLoginDialog(context);
							} else {
								Base.showToastS(context, "删除失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							Base.showToastS(context,
									getString(R.string.app_error).toString());
						}
					}
				});
			}
		} else {
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}

	}

	/**
	 * Fetches the user's classrooms. On success with at least one room, the first room becomes
	 * current, its name goes on tv_class, tv_class becomes a popup trigger, and the list is kept
	 * for the popup. Then that room's albums are loaded with type "2".
	 */
	private void initClassData() {
		if (isNetworkConnected()) {
			getUserInfo();
			showProgressDialog(context,
					getResources().getString(R.string.loading));

			String url = UrlConfig.getClasses(UrlConfig.getCommonParam(userId,
					userPass, userName, schoolid, classid, power, uuid, ""));

			HttpUtil.get(url, new HanlderAsync() {

				@Override
				public void onSuccess(JSONObject json) {
					try {
						ClassRoom data = JSON.parseObject(json.toString(),
								ClassRoom.class);
						if (data.getErrcode().equals("100000")
								&& data.getResult().size() > 0) {
							current_classroomid = data.getResult().get(0)
									.getId();
							tv_class.setText(data.getResult().get(0)
									.getClass_name());
							tv_class.setOnClickListener(PhotoWallClassFragment.this);
							classRoomList = data.getResult();
							initData("2", current_classroomid);
						} else if (data.getErrcode().equals("000002")) {
							Base.showLoginDialog(context);
						} else {
							Base.showToastS(context, "暂时没有数据");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(context, getString(R.string.app_error)
								.toString());
					}
				}
			});
		} else {
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}
	}

	/**
	 * Requests only the first page (cup=1, lis=10) of type "1" albums and uses just the first
	 * result. On success it starts the class-album load and puts a personal tile at index 0. Using
	 * add(0) keeps the tile first whether or not the class results have already been appended.
	 */
	private void initDataPerson(String type, String class_id) {
		if (isNetworkConnected()) {
			String url = UrlConfig
					.getClassAlbums(UrlConfig.getCommonParam(userId, userPass,
							userName, schoolid, classid, power, uuid,
							"&cup=" + 1 + "&lis=" + 10 + "&typ=" + type
									+ "&cid=" + class_id));

			HttpUtil.get(url, new HanlderAsync() {

				@Override
				public void onSuccess(JSONObject json) {
					try {
						PhotoPerson data = JSON.parseObject(json.toString(),
								PhotoPerson.class);
						if (data.getErrcode().equals("100000")) {
							initData("2", current_classroomid);
							if (data.getResult().size() > 0) {
								// The personal tile takes cou as allcou, id as cid, and the first
								// result's picture as its single preview item. The tile is named
								// after the stored student_name.
								PhotoPerson.PhotoPerson1 photoPerson1 = data
										.getResult().get(0);
								PhotoClass.PhotoClass1 photoClass1 = new PhotoClass.PhotoClass1();
								photoClass1.setAllcou(photoPerson1.getCou());
								photoClass1.setCid(photoPerson1.getId());
								photoClass1.setCreatetime(photoPerson1
										.getCreatetime());

								PhotoClass.PhotoClassItem photoClassItem = new PhotoClass.PhotoClassItem();
								photoClassItem.setBid("");
								photoClassItem.setCou("");
								photoClassItem.setPic_url(photoPerson1
										.getPic_url());
								photoClassItem.setPraise("");
								photoClassItem.setThistime("");
								List<PhotoClass.PhotoClassItem> list_photoClassItem = new ArrayList<PhotoClass.PhotoClassItem>();
								list_photoClassItem.add(photoClassItem);
								
								photoClass1.setListClassAlbum(list_photoClassItem);
								photoClass1.setName(student_name);
								list_pclass.add(0, photoClass1);

							} else {
								// With no personal album, a tile filled with empty strings and the
								// student's name is still placed first in the grid.
								PhotoClass.PhotoClass1 photoClass1 = new PhotoClass.PhotoClass1();
								photoClass1.setAllcou("");
								photoClass1.setCid("");
								photoClass1.setCreatetime("");

								PhotoClass.PhotoClassItem photoClassItem = new PhotoClass.PhotoClassItem();
								photoClassItem.setBid("");
								photoClassItem.setCou("");
								photoClassItem.setPic_url("");
								photoClassItem.setPraise("");
								photoClassItem.setThistime("");
								List<PhotoClass.PhotoClassItem> list_photoClassItem = new ArrayList<PhotoClass.PhotoClassItem>();
								list_photoClassItem.add(photoClassItem);

								photoClass1.setListClassAlbum(list_photoClassItem);
								photoClass1.setName(student_name);
								list_pclass.add(0, photoClass1);
							}

							// The adapter is built once over list_pclass; whichever of this
							// callback or initData's callback runs first creates it and attaches
							// it to the grid.
							if (photoClassAdapter == null) {
								photoClassAdapter = new PhotoClassAdapter(
										context, list_pclass,
										new OnClassClickListener() {
											@Override
											public void onClassClick(
													PhotoClass.PhotoClass1 photoClass) {
												// Tapping a tile opens PhotoAlbumActivity with the
												// tile's cid as album_id and its name as album_name.
												Intent intent = new Intent(
														context,
														PhotoAlbumActivity.class);
												intent.putExtra(
														"album_id",
														photoClass.getCid());
												intent.putExtra(
														"album_name",
														photoClass.getName());
												context.startActivity(intent);
											}
										}, new OnClassDelClickListener() {

											@Override
											public void onDelClassClick(
													PhotoClass.PhotoClass1 photoClass1) {
												// The delete callback calls delData only when
												// StringUtil.isEmpty does not report the cid as
												// empty, and wraps the single id in brackets.
												if (!StringUtil
														.isEmpty(photoClass1
																.getCid()))
													delData("["
															+ photoClass1
																	.getCid()
															+ "]");
											}
										});
								photo_gv_class.setAdapter(photoClassAdapter);
							}
						} else if (data.getErrcode().equals("000002")) {
							Base.showLoginDialog(context);
						} else {
							Base.showToastS(context, "暂时没有数据");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(context, getString(R.string.app_error)
								.toString());
					}
				}
			});
		} else {
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}

	}

	/**
	 * Loads page `page` of albums of the given type for class_id, ten per page, and appends the
	 * results to list_pclass. A last item whose info is "更多" marks that more pages exist. For
	 * example, page 1 may return ten albums plus that marker: the marker is removed and both pull
	 * directions stay on. If page 2 returns four albums without it, only pull-down remains.
	 */
	private void initData(String type, String class_id) {
		if (isNetworkConnected()) {
			String url = UrlConfig.getClassAlbums(UrlConfig.getCommonParam(
					userId, userPass, userName, schoolid, classid, power, uuid,
					"&cup=" + page + "&lis=" + 10 + "&typ=" + type + "&cid="
							+ class_id));

			HttpUtil.get(url, new HanlderAsync() {

				@Override
				public void onSuccess(JSONObject json) {
					try {
						PhotoClass data = JSON.parseObject(json.toString(),
								PhotoClass.class);
						if (data.getErrcode().equals("100000")
								&& data.getResult().size() > 0) {
							List<PhotoClass.PhotoClass1> req_listClass = data
									.getResult();
							if (req_listClass.size() > 0) {
								if (photoClassAdapter == null) {
									photoClassAdapter = new PhotoClassAdapter(
											context, list_pclass,
											new OnClassClickListener() {
												@Override
												public void onClassClick(
														PhotoClass.PhotoClass1 photoClass) {
													Intent intent = new Intent(
															context,
															PhotoAlbumActivity.class);
													intent.putExtra(
															"album_id",
															photoClass.getCid());
													intent.putExtra(
															"album_name",
															photoClass.getName());
													context.startActivity(intent);
												}
											}, new OnClassDelClickListener() {

												@Override
												public void onDelClassClick(
														PhotoClass.PhotoClass1 photoClass1) {
													if (!StringUtil
															.isEmpty(photoClass1
																	.getCid()))
														delData("["
																+ photoClass1
																		.getCid()
																+ "]");
												}
											});
									photo_gv_class.setAdapter(photoClassAdapter);
								}

								// Results are appended so that pull-up pages accumulate; a full
								// reload must clear the list first or entries repeat.
								list_pclass.addAll(req_listClass);
								// 再次检查最后一个item
								if ("更多".equals(list_pclass.get(
										list_pclass.size() - 1).getInfo())) {
									list_pclass.remove(list_pclass.get(list_pclass.size() - 1));
									initListView(Mode.BOTH, true, true);
								} else
									initListView(Mode.PULL_FROM_START, true,
											false);

								// Ends the spinner started by the pull gesture before the grid
								// redraws with the new items.
								photo_gv_class.onRefreshComplete();
								photoClassAdapter.notifyDataSetChanged();
							} else {
								// Error paths drop the adapter and detach it from the grid, so the
								// next successful load builds a fresh adapter over the same list.
								photoClassAdapter = null;
								photo_gv_class.setAdapter(null);
							}
						} else if (data.getErrcode().equals("000002")) {
							Base.showLoginDialog(context);
							photoClassAdapter = null;
							photo_gv_class.setAdapter(null);
						} else {
							Base.showToastS(context, "暂时没有数据");
							photo_gv_class.onRefreshComplete();
							photoClassAdapter = null;
							photo_gv_class.setAdapter(null);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(context, getString(R.string.app_error)
								.toString());
						photoClassAdapter = null;
						photo_gv_class.setAdapter(null);
					}
				}
			});
		} else {
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}

	}

	/**
	 * A pull-down reload does the same as reloadData but reuses the current classroom instead of
	 * fetching the classroom list again.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		list_pclass.clear();
		page = 1;
		if (power.equals("0")) {
			initDataPerson("1", classid);
		} else {
			initData("2", current_classroomid);
		}
	}

	/**
	 * Page is advanced before the request, and initData appends whatever that page returns; this
	 * happens on both power paths.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		page++;
		initData("2", current_classroomid);
	}

	/**
	 * Holds the most recent popup so its item listener can dismiss it.
	 */
	private PopupWindow popupWindow;
	/**
	 * Filled by initClassData; it stays empty until that request succeeds.
	 */
	protected List<ClassRoom.ClassRoom1> classRoomList = new ArrayList<ClassRoom.ClassRoom1>();

	/**
	 * tv_class is the only view registered with this listener, and only initClassData registers
	 * it.
	 */
	@Override
	public void onClick(View v) {
		if (!power.equals("0")) {
			showWindow(tv_class, classRoomList);
		}
	}

	/**
	 * Shows the classroom list in a dropdown as wide as the screen, anchored under parent. The
	 * height is computed so that every row shows without scrolling: each row is measured with
	 * UNSPECIFIED specs, the heights are summed, and one divider is added between each pair of
	 * rows. For example, three 48px rows with 1px dividers give 144 + 2 = 146px. The same height
	 * is applied to both the ListView and the PopupWindow.
	 */
	private void showWindow(final View parent,
			List<ClassRoom.ClassRoom1> list_class) {
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_popupwindow, null);
		ListView pop_lv = (ListView) view.findViewById(R.id.pop_lv);
		pop_lv.setAdapter(new PopAdapter(context, list_class));
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// 为了让popupWindow的高度和item一样
		// 获取系统Adapter
		ListAdapter mAdapter = pop_lv.getAdapter();
		if (mAdapter != null) {
			int totalHeight = 0;
			// 循环加载item的view
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View mView = mAdapter.getView(i, null, pop_lv);
				// 计算子项View 的宽高
				mView.measure(MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED), MeasureSpec
						.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				// 计算所有子项的高度和
				totalHeight += mView.getMeasuredHeight();
			}
			// listview的布局参数
			LayoutParams params = pop_lv.getLayoutParams();
			// 设置实际的高度
			params.height = totalHeight
					+ (pop_lv.getDividerHeight() * (mAdapter.getCount() - 1));

			pop_lv.setLayoutParams(params);
			pop_lv.requestLayout();

			// 改成popupWindow的高度
			popupWindow = new PopupWindow(view, windowManager
					.getDefaultDisplay().getWidth(),
					totalHeight
							+ (pop_lv.getDividerHeight() * (mAdapter.getCount() - 1)));
			// Focusable and outside-touchable together let a tap outside the popup, or the back
			// key, close it.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// 开启很有必要，否则不能关闭
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAsDropDown(parent, 0, 0);

			// Picking the room already shown only closes the popup. Picking another room clears
			// the grid, resets page, updates the label and loads that room's albums.
			pop_lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					ClassRoom.ClassRoom1 cr = (ClassRoom.ClassRoom1) adapterView
							.getItemAtPosition(position);
					if (!current_classroomid.equals(cr.getId())) {
						list_pclass.clear();
						page = 1;
						current_classroomid = cr.getId();
						((TextView) parent).setText(cr.getClass_name());
						initData("2", current_classroomid);
					}
					if (popupWindow != null && popupWindow.isShowing())
						popupWindow.dismiss();

				}
			});
		}
	}

}
