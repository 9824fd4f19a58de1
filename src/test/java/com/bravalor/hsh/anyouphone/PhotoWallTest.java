/*
 * Drives the photo wall of the main screen under Robolectric against the test server, once as a
 * parent and once as a teacher. Each test opens the section and waits with grid until the album
 * grid holds an expected count. It then clicks, long-clicks or pulls, and waits with idleUntil for
 * the toast or grid change that follows, because results appear only after the looper idles. Album
 * tests build PhotoAlbumActivity from the intent the wall started, and one goes on to
 * PhotoShowActivity. The private helpers at the end unwrap the pull-to-refresh grids, count
 * laid-out children and read the first photo's address.
 */
package com.bravalor.hsh.anyouphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bravalor.hsh.anyouphone.bean.PhotoAlbum;
import com.bravalor.hsh.anyouphone.view.HorizontalListView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class PhotoWallTest extends AppTestBase {

	@Test
	public void parentSeesTheirChildsAlbumFirstThenTheClassAndSchoolAlbums() {
		// A parent gets neither the person strip, the add button nor the class picker; all three
		// views stay GONE.
		MainActivity main = section(PARENT, R.id.left_babyshow);
		assertEquals(View.GONE, main.findViewById(R.id.photo_bottom_person_ll).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.addhuanhuan).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_class).getVisibility());
		// Two albums for a parent: the child's own comes first, the class album second.
		GridView albums = grid(main, R.id.photo_gv_class, 2);
		assertEquals("王小明", text(item(albums, 0), R.id.item_pclass_tv_name));
		assertEquals("1", text(item(albums, 0), R.id.item_pclass_tv_count));
		assertEquals("秋游", text(item(albums, 1), R.id.item_pclass_tv_name));
		assertEquals("11", text(item(albums, 1), R.id.item_pclass_tv_count));
		// A long press is how deleting starts, and for a parent it ends in a refusal toast rather
		// than a confirm dialog.
		item(albums, 1).findViewById(R.id.item_pclass_ibtn).performLongClick();
		assertEquals("家长不能删除", ShadowToast.getTextOfLatestToast());

		// The school tab fills a separate grid, so it is waited on under its own id.
		main.findViewById(R.id.photowall_school_tv).performClick();
		GridView school = grid(main, R.id.photo_gv_school, 1);
		assertEquals("六一儿童节", text(item(school, 0), R.id.item_pschool_tv_name));
	}

	@Test
	public void teacherPicksAClassAndOpensAChildsAlbumFromTheStrip() {
		MainActivity main = section(TEACHER, R.id.left_babyshow);
		GridView albums = grid(main, R.id.photo_gv_class, 1);
		assertEquals("小一班", text(main, R.id.tv_class));
		HorizontalListView strip = (HorizontalListView) main.findViewById(R.id.photo_hlv);
		// The strip's adapter is attached only once its data arrives, so the count is read after
		// waiting for it.
		idleUntil(() -> strip.getAdapter() != null);
		assertEquals(2, strip.getAdapter().getCount());
		assertEquals("刘小红", text(strip.getAdapter().getView(1, null, strip), R.id.item_pperson_tv_name));

		// The class name opens a popup window whose list holds the classes; item 1 picks the
		// second class.
		main.findViewById(R.id.tv_class).performClick();
		ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_lv);
		classes.performItemClick(null, 1, 1);
		assertEquals("中一班", text(main, R.id.tv_class));
		// The title changes at once but the albums reload later, so the wait checks both the count
		// and the first name.
		idleUntil(() -> albums.getAdapter().getCount() == 1 && "中一班手工".equals(text(item(albums, 0), R.id.item_pclass_tv_name)));

		// Tapping the first strip entry opens that child's album, which holds one photo.
		strip.performItemClick(null, 0, 0);
		PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, nextStarted(main)).setup().get();
		assertEquals("王小明", text(album, R.id.photo_album_tv_title));
		grid(album, R.id.photo_album_gv, 1);
	}

	@Test
	public void teacherCreatesAnAlbumThatShowsOnTheWall() {
		MainActivity main = section(TEACHER, R.id.left_babyshow);
		GridView albums = grid(main, R.id.photo_gv_class, 1);
		main.findViewById(R.id.addhuanhuan).performClick();
		// With the name box empty, OK only shows a toast, so the dialog is opened again for the
		// real name.
		press("新增班级相册:", AlertDialog.BUTTON_POSITIVE);
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.addhuanhuan).performClick();
		AlertDialog form = shownDialog("新增班级相册:");
		((EditText) shadowOf(form).getView()).setText("圣诞节");
		press("新增班级相册:", AlertDialog.BUTTON_POSITIVE);
		idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// The grid grows from 1 to 2, and the new album is appended last, at index 1.
		idleUntil(() -> albums.getAdapter().getCount() == 2);
		assertEquals("圣诞节", text(item(albums, 1), R.id.item_pclass_tv_name));
	}

	@Test
	public void theLastSchoolAlbumDeletedLeavesTheGridAndAPullEnds() {
		MainActivity main = section(TEACHER, R.id.left_babyshow);
		grid(main, R.id.photo_gv_class, 1);
		main.findViewById(R.id.photowall_school_tv).performClick();
		GridView school = grid(main, R.id.photo_gv_school, 1);
		// Long-press the only school album, then confirm in the dialog that follows.
		item(school, 0).findViewById(R.id.item_pschool_ibtn).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> "暂时没有数据".equals(ShadowToast.getTextOfLatestToast()));
		PullToRefreshGridView pulled = (PullToRefreshGridView) main.findViewById(R.id.photo_gv_school);
		// With nothing left, the grid lays out no children.
		assertEquals(0, shown(pulled));
		// A pull on the empty grid must still end its refresh rather than leave it spinning.
		pullDown(pulled);
		idleUntil(() -> !pulled.isRefreshing());
	}

	@Test
	public void teacherDeletesAnAlbum() {
		MainActivity main = section(TEACHER, R.id.left_babyshow);
		GridView albums = grid(main, R.id.photo_gv_class, 1);
		item(albums, 0).findViewById(R.id.item_pclass_ibtn).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> ShadowToast.showedToast("删除成功"));
		// Once the only album is gone, the grid may drop its adapter or keep an empty one; either
		// passes.
		idleUntil(() -> albums.getAdapter() == null || albums.getAdapter().getCount() == 0);
	}

	@Test
	public void albumPagesItsPhotosAndOneOpensFullSize() {
		MainActivity main = section(PARENT, R.id.left_babyshow);
		GridView albums = grid(main, R.id.photo_gv_class, 2);
		// A plain click on the album button opens it, while a long click deletes.
		item(albums, 1).findViewById(R.id.item_pclass_ibtn).performClick();
		PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, nextStarted(main)).setup().get();
		assertEquals("秋游", text(album, R.id.photo_album_tv_title));
		PullToRefreshGridView photos = (PullToRefreshGridView) album.findViewById(R.id.photo_album_gv);
		// The first page holds 10 photos, and pulling up loads the rest, 11 in all.
		grid(album, R.id.photo_album_gv, 10);
		assertEquals("他人上传", text(item(photos.getRefreshableView(), 0), R.id.item_palbum_tv));
		pullUp(photos);
		grid(album, R.id.photo_album_gv, 11);

		item(photos.getRefreshableView(), 0).findViewById(R.id.item_palbum_ibtn).performClick();
		Intent show = nextStarted(album);
		assertEquals(PhotoShowActivity.class.getName(), show.getComponent().getClassName());
		// The full-size address is built from the server's address and the file path.
		assertEquals("http://" + server.getAddress() + "/files/slide1.png", show.getStringExtra("photo_url"));
		PhotoShowActivity full = Robolectric.buildActivity(PhotoShowActivity.class, show).setup().get();
		ImageView big = (ImageView) full.findViewById(R.id.photo_show_iv_big);
		// The picture loads asynchronously, so the test waits until the drawable is a bitmap
		// before reading its size.
		idleUntil(() -> big.getDrawable() instanceof BitmapDrawable);
		// slide1.png is 64 × 32.
		assertEquals(64, ((BitmapDrawable) big.getDrawable()).getBitmap().getWidth());
		assertEquals(32, ((BitmapDrawable) big.getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void teacherUploadsAPhotoAndDeletesIt() throws Exception {
		MainActivity main = section(TEACHER, R.id.left_babyshow);
		GridView albums = grid(main, R.id.photo_gv_class, 1);
		item(albums, 0).findViewById(R.id.item_pclass_ibtn).performClick();
		PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, nextStarted(main)).setup().get();
		GridView photos = grid(album, R.id.photo_album_gv, 10);
		// The first upload is made to fail on the server side to check the failure toast, and then
		// uploads are allowed again.
		server.failUploads(true);
		addFromGallery(album);
		idleUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		server.failUploads(false);
		addFromGallery(album);
		idleUntil(() -> "上传完成".equals(ShadowToast.getTextOfLatestToast()));
		// The grid still shows a page of 10, now with the uploaded photo first.
		idleUntil(() -> photos.getAdapter().getCount() == 10 && newest(photos).contains("/files/upload"));
		assertEquals("本人上传", text(item(photos, 0), R.id.item_palbum_tv));

		// Deleting the uploaded photo brings slide1.png back to the first place.
		item(photos, 0).findViewById(R.id.item_palbum_ibtn).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		idleUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 10
				&& newest(photos).endsWith("/files/slide1.png"));
	}

	@Test
	public void aPullOfflineEndsAndTheLastPhotoDeletedLeavesTheGrid() {
		MainActivity main = section(TEACHER, R.id.left_babyshow);
		GridView albums = grid(main, R.id.photo_gv_class, 1);
		main.findViewById(R.id.tv_class).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_lv)).performItemClick(null, 1, 1);
		idleUntil(() -> albums.getAdapter().getCount() == 1 && "中一班手工".equals(text(item(albums, 0), R.id.item_pclass_tv_name)));
		item(albums, 0).findViewById(R.id.item_pclass_ibtn).performClick();
		PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, nextStarted(main)).setup().get();
		PullToRefreshGridView photos = (PullToRefreshGridView) album.findViewById(R.id.photo_album_gv);
		grid(album, R.id.photo_album_gv, 1);
		// The connection is taken away, and the value handed back is kept so that network(wifi)
		// can restore it.
		NetworkInfo wifi = network(null);
		pullDown(photos);
		idleUntil(() -> album.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
		// An offline pull ends at once with the error toast, and the grid then lays out no
		// children.
		assertFalse(photos.isRefreshing());
		assertEquals(0, shown(photos));
		network(wifi);
		// Back online, a pull reloads the single photo, which is then long-pressed for deletion.
		pullDown(photos);
		item(grid(album, R.id.photo_album_gv, 1), 0).findViewById(R.id.item_palbum_ibtn).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Deleting the last photo gives the no-data toast and an empty grid.
		idleUntil(() -> "暂时没有数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, shown(photos));
	}

	/** Presses the album's add button, chooses the gallery and picks a picture there. */
	private static void addFromGallery(PhotoAlbumActivity album) throws Exception {
		// The add button opens a dialog whose negative button is the gallery choice.
		album.findViewById(R.id.photo_album_add).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling lets the click's work run, so the pick intent has been started before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The gallery picture is delivered as the OK result of the pick, as if the user had chosen
		// it.
		Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPicture(album)));
	}

	/** How many photos a grid lays out. */
	private static int shown(PullToRefreshGridView photos) {
		// Children exist only after a layout pass, so the grid is laid out before they are
		// counted.
		layOut(photos.getRefreshableView());
		return photos.getRefreshableView().getChildCount();
	}


	/** The grid of a pull-to-refresh grid view, once it holds this many items. */
	private static GridView grid(Activity screen, int id, int items) {
		// The id names the pull-to-refresh wrapper; the adapter sits on its inner GridView.
		GridView grid = ((PullToRefreshGridView) screen.findViewById(id)).getRefreshableView();
		// The count must match exactly, so 10 and 11 tell the first page from the second.
		idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == items);
		return grid;
	}

	/** The address of the first photo of an album's grid. */
	private static String newest(GridView photos) {
		// Adapter items are PhotoAlbum.PhotoAlbum1, and item 0 is where the upload test finds a
		// fresh upload.
		return ((PhotoAlbum.PhotoAlbum1) photos.getAdapter().getItem(0)).getPic_url();
	}
}
