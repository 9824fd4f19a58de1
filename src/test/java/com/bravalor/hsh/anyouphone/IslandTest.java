/*
 * Drives the home–school contact boards of the 信息岛 section: notices, homework, parent instructions
 * and the mailbox. Parent, teacher and principal accounts share the test server, so a post written
 * by one account is checked from another. Each board is reached through openBoard, its
 * PullToRefreshListView is read with list, row and title, and forms come from the board's add
 * button through openForm. Pull-down and pull-up drive reloading and paging, idleUntil waits on
 * the resulting toasts or rows, and failUploads and network put boards through failed requests.
 */
package com.bravalor.hsh.anyouphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class IslandTest extends AppTestBase {

	@Test
	public void islandShowsItsBannerAndHomeSchoolContactOpensTheFourBoards() {
		MainActivity main = section(PARENT, R.id.left_island);
		ViewPager banner = (ViewPager) main.findViewById(R.id.babyonline_viewpager2);
		idleUntil(() -> banner.getAdapter() != null);
		assertEquals(2, banner.getAdapter().getCount());
		// tiles and boards are paired by index, so both arrays must keep the same order and
		// length.
		int[] tiles = { R.id.tongzhi_new, R.id.zuoye_new, R.id.zhutuo_new, R.id.xinxiang_new };
		Class<?>[] boards = { TongZhiActivity.class, ZuoYeActivity.class, ZhuTuoActivity_New.class, XinXiangActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			assertEquals(boards[i].getName(), nextStarted(main).getComponent().getClassName());
		}
	}

	@Test
	public void noticesLoadMoreOnPullUpAndAParentOpensOneWithItsPictures() {
		TongZhiActivity notices = openBoard(PARENT, R.id.tongzhi_new, TongZhiActivity.class);
		// The parent's notice board opens with ten posts, one page; the first pull-up adds the
		// eleventh and the second finds none.
		PullToRefreshListView list = list(notices, 10);
		// A parent gets no add button on this board, and a long press raises no delete dialog.
		assertEquals(View.GONE, notices.findViewById(R.id.addisland).getVisibility());
		row(list, "第11周主题：整理书包").performLongClick();
		assertNull(shownDialog("是否删除"));
		row(list, "第11周主题：整理书包").performClick();
		TongZhiDetailActivity detail = Robolectric.buildActivity(TongZhiDetailActivity.class, nextStarted(notices))
				.setup().get();
		assertEquals("本周的主题活动是整理书包，请家长配合。", text(detail, R.id.tongzhidetail_content));
		// This notice has two pictures: the second slot shows, and the third is INVISIBLE rather
		// than GONE, so it still takes its space in the layout.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.island_pic2).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.island_pic3).getVisibility());
		detail.findViewById(R.id.island_pic1).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.island_lin2).getVisibility());
		// The first back press closes the enlarged picture and returns to the text; only the
		// second finishes the activity.
		back(detail);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.islanddetial_lin1).getVisibility());
		assertFalse(detail.isFinishing());
		back(detail);
		assertTrue(detail.isFinishing());

		pullUp(list);
		// The first pull-up brings the one remaining notice and toasts 加载完成; the second has
		// nothing left and toasts 没有数据了.
		idleUntil(() -> "加载完成".equals(ShadowToast.getTextOfLatestToast()));
		list(notices, 11);
		assertEquals("第1周主题：认识颜色", title(list, 10));
		pullUp(list);
		idleUntil(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void teacherPostsANoticeWithAPictureThenDeletesIt() {
		TongZhiActivity notices = openBoard(TEACHER, R.id.tongzhi_new, TongZhiActivity.class);
		PullToRefreshListView list = list(notices, 10);
		AddTongZhiActivity form = openForm(notices, AddTongZhiActivity.class);
		form.findViewById(R.id.send_img1).performClick();
		pickPicture(form);
		// With uploads failing, sending the form with a picture must end in the net_error toast
		// with no dialog left showing.
		server.failUploads(true);
		fill(form, "家长会", "周五下午三点开家长会。");
		idleUntil(() -> form.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		server.failUploads(false);
		// Once uploads work again the same form is sent a second time, its fields and picture
		// still filled in.
		form.findViewById(R.id.addtongzhi_qieren).performClick();
		idleUntil(() -> form.isFinishing());
		assertEquals(form.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());

		// Pull-down reloads the first page, where the new notice takes row 0.
		pullDown(list);
		idleUntil(() -> "家长会".equals(title(list, 0)));
		assertEquals(View.VISIBLE, row(list, "家长会").findViewById(R.id.jiayuanlist_img1).getVisibility());
		assertEquals(View.GONE, row(list, "家长会").findViewById(R.id.jiayuanlist_img2).getVisibility());
		ListView rows = list.getRefreshableView();
		// Row 1 shows two pictures; rebinding that view for the one-picture notice at position 0
		// has to hide the second picture slot again.
		View twoPictures = item(rows, 1);
		assertEquals(View.VISIBLE, twoPictures.findViewById(R.id.jiayuanlist_img2).getVisibility());
		assertEquals(View.GONE, items(rows).getView(0, twoPictures, rows).findViewById(R.id.jiayuanlist_img2).getVisibility());
		row(list, "家长会").performLongClick();
		// Confirming the dialog deletes the notice, so the previous top post returns to row 0.
		press("是否删除", AlertDialog.BUTTON_POSITIVE);
		idleUntil(() -> "第11周主题：整理书包".equals(title(list, 0)));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noticeFormRefusesAnEmptyTitleOrContent() {
		TongZhiActivity notices = openBoard(TEACHER, R.id.tongzhi_new, TongZhiActivity.class);
		AddTongZhiActivity form = openForm(notices, AddTongZhiActivity.class);
		// A content of one space is refused like an empty one, so the check looks past whitespace.
		fill(form, "", "内容");
		assertEquals(form.getString(R.string.title_notnull), ShadowToast.getTextOfLatestToast());
		fill(form, "标题", " ");
		assertEquals(form.getString(R.string.content_notnull), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void teacherPostsHomeworkThatAParentReads() {
		ZuoYeActivity homework = openBoard(TEACHER, R.id.zuoye_new, ZuoYeActivity.class);
		// The teacher's board holds two seeded posts; after the new one the parent sees three,
		// newest first.
		PullToRefreshListView list = list(homework, 2);
		AddTongZhiActivity form = openForm(homework, AddTongZhiActivity.class);
		fill(form, "找一找", "找一找家里圆形的东西。");
		idleUntil(() -> form.isFinishing());

		ZuoYeActivity parents = openBoard(PARENT, R.id.zuoye_new, ZuoYeActivity.class);
		PullToRefreshListView theirs = list(parents, 3);
		assertEquals("找一找", title(theirs, 0));
		// A homework post with no pictures hides the picture strip both in its list row and on its
		// detail page.
		assertEquals(View.GONE, row(theirs, "找一找").findViewById(R.id.jiayuanlist_imgall).getVisibility());
		row(theirs, "找一找").performClick();
		ZuoYeDetailActivity plain = Robolectric.buildActivity(ZuoYeDetailActivity.class, nextStarted(parents)).setup().get();
		assertEquals(View.GONE, plain.findViewById(R.id.islanddetail_picall).getVisibility());
		row(theirs, "画一画").performClick();
		ZuoYeDetailActivity detail = Robolectric.buildActivity(ZuoYeDetailActivity.class, nextStarted(parents)).setup().get();
		assertEquals("画一幅冬天的画，周五带来。", text(detail, R.id.tongzhidetail_content));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.island_pic1).getVisibility());
		back(detail);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void teacherDeletesOwnHomework() throws IOException {
		// The principal logs in first, so the user values passed to addZuoYe make this post the
		// principal's rather than the teacher's.
		section(PRINCIPAL, R.id.left_island);
		send(UrlConfig.addZuoYe(user("userId"), user("userName"), user("userPass"), user("uuid"), user("school_id"),
				user("class_id"), user("power"), "读一读", "和孩子一起读一本书。", "", "", ""));
		ZuoYeActivity homework = openBoard(TEACHER, R.id.zuoye_new, ZuoYeActivity.class);
		PullToRefreshListView list = list(homework, 3);
		// Rows reused for another post: the principal's is not deleted from here, one picture hides the second.
		ListView rows = list.getRefreshableView();
		// Position 0 is the principal's post, bound into row 1's view; it gets no long-click
		// listener, so the teacher's delete dialog cannot open on it.
		View principals = items(rows).getView(0, item(rows, 1), rows).findViewById(R.id.jiayuanlist_all);
		assertNull(shadowOf(principals).getOnLongClickListener());
		View twoPictures = item(rows, 2);
		assertEquals(View.VISIBLE, twoPictures.findViewById(R.id.jiayuanlist_img2).getVisibility());
		assertEquals(View.GONE, items(rows).getView(1, twoPictures, rows).findViewById(R.id.jiayuanlist_img2).getVisibility());
		row(list, "画一画").performLongClick();
		press("是否删除", AlertDialog.BUTTON_POSITIVE);
		// Deleting 画一画 moves 数一数 up to position 1, under the principal's post.
		idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && "数一数".equals(title(list, 1)));
	}

	@Test
	public void boardsFirstOpenedOfflineLoadMoreOnPullUp() throws IOException {
		section(TEACHER, R.id.left_island);
		// Ten more homework posts fill a first page of ten, leaving the two seeded ones for the
		// page that the pull-up after an offline start loads.
		for (int i = 1; i <= 10; i++) {
			send(UrlConfig.addZuoYe(user("userId"), user("userName"), user("userPass"), user("uuid"), user("school_id"),
					user("class_id"), user("power"), "作业" + i, "内容" + i, "", "", ""));
		}
		loadsMoreAfterAnOfflineStart(TEACHER, R.id.zuoye_new, ZuoYeActivity.class, 2);
		// The notice board's eleven seeded posts already leave one for the second page.
		loadsMoreAfterAnOfflineStart(PARENT, R.id.tongzhi_new, TongZhiActivity.class, 1);
		// The instruction board and the mailbox each get ten posts on top of their seeded two and
		// one before the same check.
		for (int i = 1; i <= 10; i++) {
			send(UrlConfig.addZhuTuo(user("userId"), user("userName"), user("userPass"), user("uuid"), user("school_id"),
					user("class_id"), user("power"), "嘱托" + i, "内容" + i, ""));
			send(UrlConfig.addXinXiang(user("userId"), user("userName"), user("userPass"), user("uuid"), user("school_id"),
					user("class_id"), user("power"), "来信" + i, ""));
		}
		loadsMoreAfterAnOfflineStart(PARENT, R.id.zhutuo_new, ZhuTuoActivity_New.class, 2);
		loadsMoreAfterAnOfflineStart(PARENT, R.id.xinxiang_new, XinXiangActivity.class, 1);
	}

	@Test
	public void parentGivesAnInstructionAndTheTeachersReplyShowsUnderIt() {
		ZhuTuoActivity_New instructions = openBoard(PARENT, R.id.zhutuo_new, ZhuTuoActivity_New.class);
		PullToRefreshListView list = list(instructions, 2);
		// The reply control is gone on a parent's board; on the teacher's board below it is drawn
		// as 回复.
		assertEquals(View.GONE, row(list, "周三由爷爷来接。").findViewById(R.id.zhutuo_huifu).getVisibility());
		AddZhuTuoActivity form = openForm(instructions, AddZhuTuoActivity.class);
		((EditText) form.findViewById(R.id.addmessage_title)).setText("饮食");
		((EditText) form.findViewById(R.id.addmessage_content)).setText("小明对芒果过敏。");
		form.findViewById(R.id.addmessage_send).performClick();
		idleUntil(() -> form.isFinishing());

		ZhuTuoActivity_New teachers = openBoard(TEACHER, R.id.zhutuo_new, ZhuTuoActivity_New.class);
		PullToRefreshListView theirs = list(teachers, 3);
		// Teachers cannot add instructions here; they answer through the reply panel that the
		// reply control opens.
		assertEquals(View.GONE, teachers.findViewById(R.id.addisland).getVisibility());
		View reply = row(theirs, "小明对芒果过敏。").findViewById(R.id.zhutuo_huifu);
		assertEquals(List.of("回复"), wordsDrawn(reply));
		reply.performClick();
		((EditText) teachers.findViewById(R.id.zhutuo_re_text)).setText("收到，午餐不给芒果。");
		teachers.findViewById(R.id.zhutuo_re).performClick();
		idleUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		idleUntil(() -> "收到，午餐不给芒果。".equals(text(row(theirs, "小明对芒果过敏。"), R.id.island_retext)));
		// Sending the reply hides the panel again, and the answer appears under the instruction.
		assertEquals(View.GONE, teachers.findViewById(R.id.zhutuo_re_layout).getVisibility());
	}

	@Test
	public void instructionWithAVoiceClipPlaysIt() {
		String clip = "http://" + server.getAddress() + "/files/voice_1.wav";
		// Registering the clip's duration lets ShadowMediaPlayer prepare that data source, and the
		// create listener captures the player the app builds.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayer[] players = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0] = player);
		ZhuTuoActivity_New instructions = openBoard(PARENT, R.id.zhutuo_new, ZhuTuoActivity_New.class);
		PullToRefreshListView list = list(instructions, 2);
		View coughing = row(list, "小明这几天咳嗽，午睡时请帮他盖好被子。");
		assertEquals("好的，我们会注意的。", text(coughing, R.id.island_retext));
		// An instruction without a clip hides its voice button.
		assertEquals(View.GONE, row(list, "周三由爷爷来接。").findViewById(R.id.island_yuyin).getVisibility());
		coughing.findViewById(R.id.island_yuyin).performClick();
		// Playback starts asynchronously; the captured player must end up playing the clip from
		// the file server.
		idleUntil(() -> players[0].isPlaying());
		assertEquals(DataSource.toDataSource(clip), ((ShadowMediaPlayer) Shadow.extract(players[0])).getDataSource());
	}

	@Test
	public void parentWritesALetterAndDeletesIt() {
		XinXiangActivity mailbox = openBoard(PARENT, R.id.xinxiang_new, XinXiangActivity.class);
		PullToRefreshListView list = list(mailbox, 1);
		assertEquals("谢谢建议，下周起每天增加半小时户外活动。", text(row(list, "建议增加户外活动时间。"), R.id.island_retext));
		AddXinXiangActivity form = openForm(mailbox, AddXinXiangActivity.class);
		form.findViewById(R.id.addmessage_send).performClick();
		assertEquals(form.getString(R.string.content_notnull), ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.addmessage_content)).setText("希望开设书法兴趣班。");
		form.findViewById(R.id.addmessage_send).performClick();
		idleUntil(() -> form.isFinishing());

		pullDown(list);
		list(mailbox, 2);
		// A new letter has no reply yet, so its reply area is gone.
		assertEquals(View.GONE, row(list, "希望开设书法兴趣班。").findViewById(R.id.island_relin).getVisibility());
		row(list, "希望开设书法兴趣班。").performLongClick();
		press("是否删除", AlertDialog.BUTTON_POSITIVE);
		// Each deletion is awaited through the adapter count, which drops from two to one and
		// then, with the seeded letter, to zero.
		idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && items(list.getRefreshableView()).getCount() == 1);
		row(list, "建议增加户外活动时间。").performLongClick();
		press("是否删除", AlertDialog.BUTTON_POSITIVE);
		idleUntil(() -> items(list.getRefreshableView()).getCount() == 0);
	}

	/** Logs in, opens 信息岛 from the side menu and one of the boards from its home–school contact tab. */
	private static <T extends Activity> T openBoard(String user, int tile, Class<T> board) {
		MainActivity main = section(user, R.id.left_island);
		main.findViewById(tile).performClick();
		return Robolectric.buildActivity(board, nextStarted(main)).setup().get();
	}

	/** Opens a board while the device has no network, then pulls it up online: the next page shows this many posts. */
	private static void loadsMoreAfterAnOfflineStart(String user, int tile, Class<? extends Activity> board, int posts) {
		MainActivity main = section(user, R.id.left_island);
		// The board is built while offline, so its first load fails; the network is restored
		// before the pull-up.
		NetworkInfo had = network(null);
		main.findViewById(tile).performClick();
		Activity opened = Robolectric.buildActivity(board, nextStarted(main)).setup().get();
		network(had);
		// All four boards use the same list id, jiayuan_listview, which lets one method serve them
		// all.
		pullUp((PullToRefreshListView) opened.findViewById(R.id.jiayuan_listview));
		idleUntil(() -> "加载完成".equals(ShadowToast.getTextOfLatestToast()));
		// The pull-up loads the page after the first, so the list holds only that page: the
		// teacher's twelve homework posts leave two.
		list(opened, posts);
	}

	/** Presses the board's add button and opens the form that it starts. */
	private static <T extends Activity> T openForm(Activity board, Class<T> form) {
		board.findViewById(R.id.addisland).performClick();
		return Robolectric.buildActivity(form, nextStarted(board)).setup().get();
	}

	/** Types a title and content into the notice form and presses its confirm button. */
	private static void fill(AddTongZhiActivity form, String title, String content) {
		((EditText) form.findViewById(R.id.sendjihua_title)).setText(title);
		((EditText) form.findViewById(R.id.addtongzhi_content)).setText(content);
		form.findViewById(R.id.addtongzhi_qieren).performClick();
	}

	/** The board's list, once it shows this many posts. */
	private static PullToRefreshListView list(Activity board, int posts) {
		list(board, R.id.jiayuan_listview, posts);
		return (PullToRefreshListView) board.findViewById(R.id.jiayuan_listview);
	}

	/** The list's row on screen of a post, found by the text in its jiayuanlist_title. */
	private static View row(PullToRefreshListView list, String title) {
		return shownRow(list.getRefreshableView(), R.id.jiayuanlist_title, title);
	}

	/** The title of a post in the board's list, or null while the list holds no such post. */
	private static String title(PullToRefreshListView list, int position) {
		ListView rows = list.getRefreshableView();
		// Returning null instead of failing lets idleUntil poll this before the adapter exists or
		// while the row is still missing.
		return rows.getAdapter() == null || items(rows).getCount() <= position ? null
				: text(item(rows, position), R.id.jiayuanlist_title);
	}
}
