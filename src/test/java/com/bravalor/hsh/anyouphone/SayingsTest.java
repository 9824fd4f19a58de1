/*
 * Drives the sayings section of the main screen: the newest, most-liked and own lists, a detail
 * screen with likes and comments, deletion by the author, and publishing a new saying over a
 * picture. Some tests add data by sending UrlConfig requests straight to the server with the
 * logged-in user's fields, so that lists run past one page. The connection is cut with
 * network(null) and restored with the value that call returned, which lets tests check paging
 * after a first load that failed offline. As elsewhere, results are awaited with idleUntil.
 */
package com.bravalor.hsh.anyouphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.net.NetworkInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.view.CropImageView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SayingsTest extends AppTestBase {

	@Test
	public void listsShowTheNewestTheMostLikedAndMine() {
		MainActivity main = section(PARENT, R.id.left_qiushi);
		// The main list starts with three sayings, newest first.
		ListView all = list(main, R.id.tongyan_listview, 3);
		assertEquals("雪是云朵做的冰淇淋。", text(item(all, 0), R.id.tongyan_bordertext));
		assertEquals("王小明", text(item(all, 2), R.id.tongyan_username));
		assertEquals("阳光幼儿园", text(item(all, 2), R.id.tongyan_addr));
		// Only the third row, the user's own saying, shows its delete button; other rows hide it.
		assertEquals(View.VISIBLE, item(all, 2).findViewById(R.id.delete_tongyang_all).getVisibility());
		assertEquals(View.GONE, item(all, 0).findViewById(R.id.delete_tongyang_all).getVisibility());

		// The hot tab reorders the same ListView by likes, so the same list variable is reused.
		main.findViewById(R.id.tongyanqushi_hot).performClick();
		idleUntil(() -> "我长大要当宇航员，去月亮上种花。".equals(text(item(all, 0), R.id.tongyan_bordertext)));
		// The top hot saying has 12 likes and 1 comment.
		assertEquals("12", text(item(all, 0), R.id.tongyan_zannum));
		assertEquals("1", text(item(all, 0), R.id.tongyan_connum));
		assertEquals("妈妈，月亮一直跟着我走！", text(item(all, 1), R.id.tongyan_bordertext));

		main.findViewById(R.id.tongyan_my1).performClick();
		// The own list is a separate view holding one saying.
		ListView mine = list(main, R.id.tongyan_listview_my, 1);
		assertEquals("妈妈，月亮一直跟着我走！", text(item(mine, 0), R.id.tongyan_bordertext));
	}

	@Test
	public void aSayingIsLikedAndCommentedOn() {
		MainActivity main = section(PARENT, R.id.left_qiushi);
		ListView all = list(main, R.id.tongyan_listview, 3);
		item(all, 1).findViewById(R.id.tongyandetail_all).performClick();
		TongYan_AllDetailActivity saying = Robolectric.buildActivity(TongYan_AllDetailActivity.class, nextStarted(main))
				.setup().get();
		// The delete button stays hidden because this parent did not write the saying.
		assertEquals(View.GONE, saying.findViewById(R.id.tongyang_newdetial_delete_all1).getVisibility());
		ListView comments = ((PullToRefreshListView) saying.findViewById(R.id.tongyandetial_listview)).getRefreshableView();
		// Until the comments arrive, the empty list shows one hidden placeholder row.
		idleUntil(() -> "小红真有想象力！".equals(text(item(comments, 0), R.id.adapter_tongyan_detailnew_content)));
		// One comment is present once the placeholder row has been replaced.
		assertEquals(1, items(comments).getCount());

		saying.findViewById(R.id.tongyang_newdetial_zan).performClick();
		idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		// The like count moves from 12 to 13 and is shown on the like button itself.
		assertEquals("13", text(saying, R.id.tongyang_newdetial_zan));

		saying.findViewById(R.id.tongyang_newdetial_comment).performClick();
		saying.findViewById(R.id.zhutuo_re).performClick();
		// Sending with an empty box is refused with a toast, without waiting.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) saying.findViewById(R.id.zhutuo_re_text)).setText("宇航员加油！");
		saying.findViewById(R.id.zhutuo_re).performClick();
		// The new comment goes to the top, and the count rises from 1 to 2.
		idleUntil(() -> items(comments).getCount() == 2
				&& "宇航员加油！".equals(text(item(comments, 0), R.id.adapter_tongyan_detailnew_content)));
		assertEquals("王小明", text(item(comments, 0), R.id.adapter_tongyan_detailnew_username));
		// The comment button now shows the comment total, 2.
		assertEquals("2", text(saying, R.id.tongyang_newdetial_comment));

		main.findViewById(R.id.tongyanqushi_hot).performClick();
		// After the hot list reloads, its top row shows the new totals, 13 likes and 2 comments.
		idleUntil(() -> "13".equals(text(item(all, 0), R.id.tongyan_zannum)) && "2".equals(text(item(all, 0), R.id.tongyan_connum)));
	}

	@Test
	public void commentsFirstLoadedOfflineLoadMoreAndAfterANewOne() throws Exception {
		MainActivity main = section(PARENT, R.id.left_qiushi);
		ListView all = list(main, R.id.tongyan_listview, 3);
		item(all, 1).findViewById(R.id.tongyandetail_all).performClick();
		Intent detail = nextStarted(main);
		// Ten comments are added directly on the server, giving 11 in all, more than one page of
		// 10.
		for (int i = 1; i <= 10; i++) {
			send(UrlConfig.addReQiuShi(user("userId"), user("userName"), user("userPass"), user("uuid"), user("school_id"),
					user("class_id"), user("power"), detail.getStringExtra("id"), "第" + i + "条评论"));
		}
		NetworkInfo wifi = network(null);
		TongYan_AllDetailActivity saying = Robolectric.buildActivity(TongYan_AllDetailActivity.class, detail).setup().get();
		// Built offline, the screen's first load fails with the network error toast.
		assertEquals(saying.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
		network(wifi);
		PullToRefreshListView pulled = (PullToRefreshListView) saying.findViewById(R.id.tongyandetial_listview);
		// Back online, a pull-up loads the comments, with the original comment first.
		pullUp(pulled);
		idleUntil(() -> "加载完成".equals(ShadowToast.getTextOfLatestToast()));
		ListView comments = pulled.getRefreshableView();
		assertEquals("小红真有想象力！", text(item(comments, 0), R.id.adapter_tongyan_detailnew_content));
		// The empty list's hidden row, reused for the comment, shows again.
		assertEquals(View.VISIBLE, shownRow(comments, R.id.adapter_tongyan_detailnew_content, "小红真有想象力！")
				.findViewById(R.id.tongyandetial_all).getVisibility());

		// A new comment reloads the first page, and the next pull loads the second again.
		saying.findViewById(R.id.tongyang_newdetial_comment).performClick();
		((EditText) saying.findViewById(R.id.zhutuo_re_text)).setText("第11条评论");
		saying.findViewById(R.id.zhutuo_re).performClick();
		// Worked total: the reload shows a first page of 10, and the next pull adds the other 2,
		// since 1 original plus 10 added plus 1 new makes 12.
		idleUntil(() -> items(comments).getCount() == 10);
		pullUp(pulled);
		idleUntil(() -> items(comments).getCount() == 12);
	}

	@Test
	public void mySayingsFirstLoadedOfflineLoadMoreAndPullDownAgain() throws Exception {
		MainActivity main = mainScreen(PARENT);
		// Ten more sayings by this user are sent to the server before the section is opened.
		for (int i = 1; i <= 10; i++) {
			send(UrlConfig.addQiuShi(user("userId"), user("userName"), user("userPass"), user("uuid"), user("school_id"),
					user("class_id"), user("power"), "", "第" + i + "句", ""));
		}
		NetworkInfo wifi = network(null);
		// The section and its own tab are opened while offline, so their first loads fail.
		MainActivity.sm.findViewById(R.id.left_qiushi).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.tongyan_my1).performClick();
		network(wifi);
		PullToRefreshListView mine = (PullToRefreshListView) main.findViewById(R.id.tongyan_listview_my);
		pullUp(mine);
		idleUntil(() -> "加载完成".equals(ShadowToast.getTextOfLatestToast()));
		// After that failed start, a pull-up yields one saying, and a pull-down then shows a full
		// page of 10.
		list(main, R.id.tongyan_listview_my, 1);
		pullDown(mine);
		list(main, R.id.tongyan_listview_my, 10);
		// Pulled down offline, the list keeps what it shows.
		network(null);
		// Offline, a pull-down must still stop refreshing.
		pullDown(mine);
		idleUntil(() -> !mine.isRefreshing());
		layOut(mine.getRefreshableView());
		// The list is laid out first, so the count reflects what is shown.
		assertEquals(10, items(mine.getRefreshableView()).getCount());
		network(wifi);
	}

	@Test
	public void theAuthorDeletesASayingHereAndFromTheList() {
		// This user wrote the middle saying and so may delete it.
		MainActivity main = section("13800000005", R.id.left_qiushi);
		ListView all = list(main, R.id.tongyan_listview, 3);
		item(all, 1).findViewById(R.id.tongyandetail_all).performClick();
		TongYan_AllDetailActivity saying = Robolectric.buildActivity(TongYan_AllDetailActivity.class, nextStarted(main))
				.setup().get();
		saying.findViewById(R.id.tongyang_newdetial_delete_all1).performClick();
		// The delete dialog uses its own layout, so its OK button is found by id.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.deletedialog_ok).performClick();
		// A successful delete closes the detail screen.
		idleUntil(() -> saying.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		// The main list does not refresh on its own, and a pull-down shows the 2 sayings left.
		pullDown((PullToRefreshListView) main.findViewById(R.id.tongyan_listview));
		list(main, R.id.tongyan_listview, 2);
		// Old toasts are cleared so that showedToast sees only this deletion's toast.
		ShadowToast.reset();
		MainActivity parents = section(PARENT, R.id.left_qiushi);
		ListView theirs = list(parents, R.id.tongyan_listview, 2);
		// Row 1 is this parent's own saying, which can be deleted straight from the list.
		item(theirs, 1).findViewById(R.id.delete_all).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.deletedialog_ok).performClick();
		idleUntil(() -> ShadowToast.showedToast("删除成功") && items(theirs).getCount() == 1);
	}

	@Test
	public void aSayingIsTypedPutOnAPictureAndPublished() throws Exception {
		MainActivity main = section(PARENT, R.id.left_qiushi);
		PullToRefreshListView all = (PullToRefreshListView) main.findViewById(R.id.tongyan_listview);
		list(main, R.id.tongyan_listview, 3);
		main.findViewById(R.id.tongyan_new_send).performClick();
		SendTongYanActivity typing = Robolectric.buildActivity(SendTongYanActivity.class, nextStarted(main)).setup().get();
		// Going on with empty text is refused.
		typing.findViewById(R.id.tongyan_send_new_next).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) typing.findViewById(R.id.tongyan_send_new_text)).setText("小鱼在水里哭，我们看不见。");
		typing.findViewById(R.id.tongyan_send_new_next).performClick();
		// The next step opens the picture chooser with the typed text shown on it.
		ChoicePicActivity choice = Robolectric.buildActivity(ChoicePicActivity.class, nextStarted(typing)).setup().get();
		assertEquals("小鱼在水里哭，我们看不见。", text(choice, R.id.tyqy_choose_pic_show_tv));

		choice.findViewById(R.id.tyqy_choose_pic_change_ll).performClick();
		ViewPager pictures = (ViewPager) choice.findViewById(R.id.tyqy_choose_pic_show_vp);
		// The pager offers 20 pictures, and it is laid out so its first page's views exist.
		assertEquals(20, pictures.getAdapter().getCount());
		layOut(pictures);
		// Choosing a pictured item shows it in the crop view.
		pictures.getChildAt(0).findViewById(R.id.choice_pic_new).performClick();
		CropImageView crop = (CropImageView) choice.findViewById(R.id.tyqy_choose_pic_show_iv);
		assertEquals(View.VISIBLE, crop.getVisibility());

		// The system picture choice starts SelectPicPopupWindow for a result; the test builds it
		// and picks from the gallery.
		choice.findViewById(R.id.tyqy_choose_pic_syspic_ll).performClick();
		Intent chooser = shadowOf(choice).getNextStartedActivityForResult().intent;
		SelectPicPopupWindow popup = Robolectric.buildActivity(SelectPicPopupWindow.class, chooser).setup().get();
		popup.findViewById(R.id.select_pic_album).performClick();
		Intent pick = shadowOf(popup).getNextStartedActivityForResult().intent;
		shadowOf(popup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPicture(popup)));
		assertTrue(popup.isFinishing());
		// The popup's result is handed to the chooser by hand, because separately built activities
		// are not linked.
		shadowOf(choice).receiveResult(chooser, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		// The picked gallery picture now fills the crop view, 640 wide.
		assertEquals(640, ((BitmapDrawable) crop.getDrawable()).getBitmap().getWidth());

		server.failUploads(true);
		// A failed upload shows the network error and leaves no dialog showing.
		choice.findViewById(R.id.tyqy_choose_pic_send_tv).performClick();
		idleUntil(() -> choice.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		server.failUploads(false);
		choice.findViewById(R.id.tyqy_choose_pic_send_tv).performClick();
		// A successful send closes the chooser with a success toast.
		idleUntil(() -> choice.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// After a pull-down, the new saying tops the list.
		pullDown(all);
		idleUntil(() -> "小鱼在水里哭，我们看不见。".equals(text(item(all.getRefreshableView(), 0), R.id.tongyan_bordertext)));
	}
}
