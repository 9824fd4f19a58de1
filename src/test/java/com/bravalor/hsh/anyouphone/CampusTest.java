/*
 * Robolectric tests for the campus corner check posts, parenting articles and the class group chat
 * against the test server's seed data. For posts they cover the list, the detail screen with like,
 * comment and delete, publishing with pictures, the user's own posts, and loading after a start
 * without network. Each test opens a section of the main screen as a parent, or as a multi-school
 * user, and builds every started screen from the intent the previous one started. The title bar's
 * plus menu is reached through fromMenu. Later checks depend on earlier steps in the same test: a
 * visit, a like and a comment must show in the counts after a pull-down refresh.
 */
package com.bravalor.hsh.anyouphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.huanxin.ChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CampusTest extends AppTestBase {

	@Test
	public void aPostCountsTheViewAndTakesALikeAndAComment() {
		MainActivity main = section(PARENT, R.id.left_conter);
		ListView posts = list(main, R.id.huanhuanba_listview_new, 2);
		assertEquals("有没有人想换乐高积木？", text(item(posts, 0), R.id.adapter_huanhuanba_new_title));
		// The first seeded post has a second picture, so its second image slot is shown.
		assertEquals(View.VISIBLE, item(posts, 0).findViewById(R.id.huanhuanbaadapter_img2).getVisibility());
		assertEquals("小红妈妈", text(item(posts, 1), R.id.adapter_huanhuanba_new_username));
		// The view count starts at 20; opening the post counts a view, and after a refresh it
		// reads 21.
		assertEquals("20", text(item(posts, 1), R.id.huanhuanba_scan));

		item(posts, 1).findViewById(R.id.huanhuangba_adapter_new_all).performClick();
		HuanHuanBaDetailActivity post = Robolectric.buildActivity(HuanHuanBaDetailActivity.class, nextStarted(main)).setup().get();
		// The delete control is hidden on a post by another user.
		assertEquals(View.GONE, post.findViewById(R.id.tongyang_newdetial_delete_all).getVisibility());
		ListView comments = list(post, R.id.huanhuanbadetail_listview, 1);
		assertEquals("我家有很多绘本！", text(item(comments, 0), R.id.adapter_huanhuanba_detailnew_content));
		post.findViewById(R.id.huanhuanba_detial_like).performClick();
		idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		// One like raises the count from 3 to 4.
		assertEquals("4", text(post, R.id.huanhuanba_detial_like));
		post.findViewById(R.id.huanhuanba_detial_comment).performClick();
		post.findViewById(R.id.zhutuo_re).performClick();
		// An empty comment is refused with a toast.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) post.findViewById(R.id.zhutuo_re_text)).setText("我想换！");
		post.findViewById(R.id.zhutuo_re).performClick();
		// The new comment is listed first, making two comments in all.
		idleUntil(() -> items(comments).getCount() == 2 && "我想换！".equals(text(item(comments, 0), R.id.adapter_huanhuanba_detailnew_content)));

		// Pulling down reloads the list, which must now show the visit, the like and the comment.
		pullDown((PullToRefreshListView) main.findViewById(R.id.huanhuanba_listview_new));
		idleUntil(() -> "21".equals(text(item(posts, 1), R.id.huanhuanba_scan)));
		assertEquals("4", text(item(posts, 1), R.id.huanhuanba_zan));
		assertEquals("2", text(item(posts, 1), R.id.huanhuanba_comment));
	}

	@Test
	public void theAuthorDeletesTheirPost() {
		MainActivity main = section(PARENT, R.id.left_conter);
		ListView posts = list(main, R.id.huanhuanba_listview_new, 2);
		item(posts, 0).findViewById(R.id.huanhuangba_adapter_new_all).performClick();
		HuanHuanBaDetailActivity post = Robolectric.buildActivity(HuanHuanBaDetailActivity.class, nextStarted(main)).setup().get();
		// Without comments the list holds one hidden row; reused for the first comment, it shows.
		ListView comments = list(post, R.id.huanhuanbadetail_listview, 1);
		View placeholder = item(comments, 0);
		assertEquals(View.GONE, placeholder.findViewById(R.id.huanhuanbadetail_item_all).getVisibility());
		post.findViewById(R.id.huanhuanba_detial_comment).performClick();
		((EditText) post.findViewById(R.id.zhutuo_re_text)).setText("我有一套城堡。");
		post.findViewById(R.id.zhutuo_re).performClick();
		idleUntil(() -> "我有一套城堡。".equals(text(item(comments, 0), R.id.adapter_huanhuanba_detailnew_content)));
		// Passing the hidden placeholder as the recycled view checks that a reused row becomes
		// visible once it holds a comment.
		View reused = items(comments).getView(0, placeholder, comments);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.huanhuanbadetail_item_all).getVisibility());
		post.findViewById(R.id.tongyang_newdetial_delete_all).performClick();
		// Deleting goes through a confirmation dialog, and the detail screen closes when the
		// server confirms.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.deletedialog_ok).performClick();
		idleUntil(() -> post.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		pullDown((PullToRefreshListView) main.findViewById(R.id.huanhuanba_listview_new));
		// After a refresh only the other parent's post remains.
		list(main, R.id.huanhuanba_listview_new, 1);
	}

	@Test
	public void postsWithPicturesArePublishedAndListedAmongMyPosts() {
		MainActivity main = section(PARENT, R.id.left_conter);
		list(main, R.id.huanhuanba_listview_new, 2);
		AddHuanHuanBa form = Robolectric.buildActivity(AddHuanHuanBa.class, fromMenu(main, R.id.huanhuanba_submit)).setup().get();
		form.findViewById(R.id.addtongzhi_qieren).performClick();
		// Sending with no content is refused with a toast before any request is made.
		assertEquals(form.getString(R.string.content_notnull), ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.addtongzhi_photo).performClick();
		pickPicture(form);
		form.findViewById(R.id.send_zhutuo_biaoqing).performClick();
		// The second button picks a second picture, named by its file.
		pickPicture(form, "photo2.JPEG");
		((EditText) form.findViewById(R.id.addtongzhi_content)).setText("两张贴纸的照片。");
		// While uploads fail, sending shows the network error and keeps the form open; the same
		// form then succeeds once uploads work again.
		server.failUploads(true);
		form.findViewById(R.id.addtongzhi_qieren).performClick();
		idleUntil(() -> form.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
		server.failUploads(false);
		form.findViewById(R.id.addtongzhi_qieren).performClick();
		idleUntil(() -> form.isFinishing());
		assertEquals(form.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
		// The next post has only a first picture: the earlier second one is not sent again.
		AddHuanHuanBa next = Robolectric.buildActivity(AddHuanHuanBa.class, fromMenu(main, R.id.huanhuanba_submit)).setup().get();
		next.findViewById(R.id.addtongzhi_photo).performClick();
		pickPicture(next);
		((EditText) next.findViewById(R.id.addtongzhi_content)).setText("换一套恐龙贴纸。");
		next.findViewById(R.id.addtongzhi_qieren).performClick();
		idleUntil(() -> next.isFinishing());

		MyHuanHuanActivity mine = Robolectric.buildActivity(MyHuanHuanActivity.class, fromMenu(main, R.id.huanhuanba_my)).setup().get();
		// The three own posts are expected newest first, with the seeded post last.
		ListView own = list(mine, R.id.huanhuanba_listview_new, 3);
		assertEquals("换一套恐龙贴纸。", text(item(own, 0), R.id.adapter_huanhuanba_new_title));
		assertEquals(View.VISIBLE, item(own, 0).findViewById(R.id.huanhuanbaadapter_img1).getVisibility());
		assertEquals(View.GONE, item(own, 0).findViewById(R.id.huanhuanbaadapter_img2).getVisibility());
		View twoPictures = item(own, 1);
		assertEquals(View.VISIBLE, twoPictures.findViewById(R.id.huanhuanbaadapter_img2).getVisibility());
		// A row recycled from the two-picture post must hide the second image again when it shows
		// the one-picture post.
		View reused = items(own).getView(0, twoPictures, own);
		assertEquals(View.GONE, reused.findViewById(R.id.huanhuanbaadapter_img2).getVisibility());
		assertEquals("有没有人想换乐高积木？", text(item(own, 2), R.id.adapter_huanhuanba_new_title));
	}

	@Test
	public void postsFirstLoadedOfflineLoadMore() throws Exception {
		MainActivity main = mainScreen(PARENT);
		for (int i = 1; i <= 10; i++) {
			// Ten posts by this user are added on the server directly through the request URL,
			// without using the screens.
			send(UrlConfig.addHuanHuanBa(user("userId"), user("userName"), user("userPass"), user("uuid"), user("school_id"),
					user("class_id"), user("power"), "", "第" + i + "帖", null, null, null));
		}
		// Network is switched off before the section and the own-posts screen open; the previous
		// state is kept and restored afterwards.
		NetworkInfo wifi = network(null);
		MainActivity.sm.findViewById(R.id.left_conter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MyHuanHuanActivity mine = Robolectric.buildActivity(MyHuanHuanActivity.class, fromMenu(main, R.id.huanhuanba_my)).setup().get();
		// Opening without network shows the network error.
		assertEquals(main.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
		network(wifi);
		PullToRefreshListView all = (PullToRefreshListView) main.findViewById(R.id.huanhuanba_listview_new);
		// Pulling up after reconnecting loads the section's list and then the own list.
		pullUp(all);
		list(main, R.id.huanhuanba_listview_new, 2);
		pullUp((PullToRefreshListView) mine.findViewById(R.id.huanhuanba_listview_new));
		assertEquals("有没有人想换乐高积木？", text(item(list(mine, R.id.huanhuanba_listview_new, 1), 0), R.id.adapter_huanhuanba_new_title));

		// A long press asks first; 稍后 deletes nothing.
		assertTrue(item(all.getRefreshableView(), 0).findViewById(R.id.huanhuangba_adapter_new_all).performLongClick());
		// The delete question is answered with the negative button.
		press("是否删除", AlertDialog.BUTTON_NEGATIVE);
		// The server answered no delete request, so cancelling sends nothing.
		assertEquals(0, server.answered("delHuanBa"));
	}

	@Test
	public void myOnlyPostIsDeletedAfterALongPressAsks() {
		MainActivity main = section(PARENT, R.id.left_conter);
		list(main, R.id.huanhuanba_listview_new, 2);
		MyHuanHuanActivity mine = Robolectric.buildActivity(MyHuanHuanActivity.class, fromMenu(main, R.id.huanhuanba_my)).setup().get();
		ListView own = list(mine, R.id.huanhuanba_listview_new, 1);
		// The long press is consumed, as its true return shows.
		assertTrue(item(own, 0).findViewById(R.id.huanhuangba_adapter_new_all).performLongClick());
		press("是否删除", AlertDialog.BUTTON_POSITIVE);
		// After the only post is deleted, the list is empty and a no-data toast is shown; no
		// detail screen opens from the long press.
		idleUntil(() -> "暂时没有数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, items(own).getCount());
		assertNull(shadowOf(mine).getNextStartedActivity());
	}

	@Test
	public void aParentingArticleOpensFromTheListTheServerGives() throws Exception {
		MainActivity main = section(PARENT, R.id.left_conter);
		main.findViewById(R.id.xiaoyuanyijiao_yuerba).performClick();
		ListView articles = list(main, R.id.yuerba_listview, 2);
		assertEquals("怎样培养孩子的阅读习惯", text(item(articles, 1), R.id.yuerbaadapter_title));
		item(articles, 1).findViewById(R.id.yuerba_item_all).performClick();
		YuErBaDetailActivity article = Robolectric.buildActivity(YuErBaDetailActivity.class, nextStarted(main)).setup().get();
		WebView page = (WebView) article.findViewById(R.id.yuerba_webview);
		// The article's address is built from the test server's address and the id of the row that
		// was tapped.
		String address = "http://" + server.getAddress() + "/article?id=2";
		idleUntil(() -> address.equals(shadowOf(page).getLastLoadedUrl()));
		// The page is fetched directly, since the WebView shadow only records the loaded URL, to
		// check that it holds the article's text.
		try (InputStream in = new URL(address).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("每天固定亲子共读十五分钟。"));
		}
	}

	@Test
	public void groupChatShowsTheClassGroupAndTheMessageSent() {
		MainActivity main = section(PARENT, R.id.left_conter);
		main.findViewById(R.id.xiaoyuanyijiao_liaotianshi).performClick();
		Intent chat = nextStarted(main);
		// The chat is opened with the user's class group id.
		assertEquals("class_1", chat.getStringExtra("groupId"));
		ChatActivity room = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
		((EditText) room.findViewById(R.id.chat_text)).setText("明天见！");
		room.findViewById(R.id.chat_send).performClick();
		ListView messages = (ListView) room.findViewById(R.id.chat_list);
		// The message sent is listed last, prefixed by the sender's name.
		assertEquals("王小明: 明天见！", messages.getAdapter().getItem(messages.getAdapter().getCount() - 1));
	}

	@Test
	public void withoutAGroupTheChatRoomSaysSo() {
		// A multi-school user has no group, so a toast is shown instead of the chat.
		MainActivity main = section(MULTI_SCHOOL, R.id.left_conter);
		main.findViewById(R.id.xiaoyuanyijiao_liaotianshi).performClick();
		assertEquals("暂无群组", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the title bar's plus menu of the campus corner and picks an entry; the screen it starts is returned. */
	private static Intent fromMenu(MainActivity main, int entry) {
		// The plus button opens a popup; the entry is clicked inside that popup's content view.
		main.findViewById(R.id.addhuanhuan).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		return nextStarted(main);
	}
}
