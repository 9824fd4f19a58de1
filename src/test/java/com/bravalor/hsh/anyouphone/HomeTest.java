/*
 * Exercises the home section of MainActivity against the test server's seeded data: the banner
 * pager, the latest-announcement header that opens NoticeDetailActivity, and the WebView that
 * switches between the intro, teacher and scenery pages. Each test clicks real views and follows
 * the started intent by building the next activity with Robolectric.
 */
package com.bravalor.hsh.anyouphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.fragment.ShouYeFragment1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

	@Test
	public void latestAnnouncementOpensTheListWhereATapUnfoldsOne() {
		MainActivity main = mainScreen(PARENT);
		assertEquals(2, ((ViewPager) main.findViewById(R.id.shouye_viewpager1)).getAdapter().getCount());
		assertEquals("冬季体检", text(main, R.id.head_title));
		assertEquals("12月18日上午全园体检，请按时入园。", text(main, R.id.head_gonggao1));
		assertEquals("2026-12-14", text(main, R.id.head_time));
		main.findViewById(R.id.shouye_head_gonggao1).performClick();
		Intent next = nextStarted(main);
		assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());

		NoticeDetailActivity notices = Robolectric.buildActivity(NoticeDetailActivity.class, next).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.notice_listview);
		idleUntil(() -> list.getAdapter() != null);
		// populateItems creates the rows as children, so getChildAt(1) can reach the second
		// notice, whose content starts clipped.
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		assertEquals("冬季体检", ((TextView) list.getChildAt(0).findViewById(R.id.notice_title)).getText().toString());
		assertEquals("元旦放假通知", ((TextView) list.getChildAt(1).findViewById(R.id.notice_title)).getText().toString());
		TextView content = (TextView) list.getChildAt(1).findViewById(R.id.notice_content);
		assertEquals(3, content.getMaxLines());
		// Each tap toggles the content between the three-line limit and Integer.MAX_VALUE, so two
		// taps return it to three lines.
		content.performClick();
		assertEquals(Integer.MAX_VALUE, content.getMaxLines());
		content.performClick();
		assertEquals(3, content.getMaxLines());
	}

	@Test
	public void theBannerTurnsWhenItsSlidesCameAfterItsFirstTurn() throws InterruptedException {
		// The test leaves from the 童言趣语 section, then passes the home entry, the fragment expected
		// there and its pager id to the banner check inherited from AppTestBase.
		bannerTurnsAfterLateSlides(section(PARENT, R.id.left_qiushi), R.id.left_home, ShouYeFragment1.class,
				R.id.shouye_viewpager1);
	}

	@Test
	public void introTeachersAndSceneryPagesShowInTheWebView() {
		MainActivity main = mainScreen(PARENT);
		WebView page = (WebView) main.findViewById(R.id.shouye_webview);
		String files = "http://" + server.getAddress() + "/files/";
		// The intro page is already loaded when the home section appears, so it is asserted at
		// once; the later switches are awaited with idleUntil.
		assertEquals(files + "kind_1.html", shadowOf(page).getLastLoadedUrl());
		main.findViewById(R.id.content2_shouye).performClick();
		idleUntil(() -> (files + "teachers_1.html").equals(shadowOf(page).getLastLoadedUrl()));
		main.findViewById(R.id.content3_shouye).performClick();
		idleUntil(() -> (files + "scenery_1.html").equals(shadowOf(page).getLastLoadedUrl()));
		main.findViewById(R.id.content1_shouye).performClick();
		idleUntil(() -> (files + "kind_1.html").equals(shadowOf(page).getLastLoadedUrl()));
	}
}
