/*
 * Covers the tabs of the 信息岛 section: the weekly and monthly course plan, the meal pictures, and
 * the birthday board with its child pages, blessings and gift sending. Tests log in and open a tab
 * through openTab, then read rows with the base class list and item helpers. Screens started by a
 * click are rebuilt from the captured intent, and anything sent to the test server is awaited with
 * idleUntil before the lists are read again.
 */
package com.bravalor.hsh.anyouphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IslandTabsTest extends AppTestBase {

	/** The seeded birthdays are counted from this day: 刘小红's is today. */
	@Before
	public void fixTheDay() {
		// Pinning the server's day keeps the today and upcoming birthday lists identical on every
		// run.
		server.setToday(LocalDate.of(2026, 12, 16));
	}

	@Test
	public void coursePlanShowsTheWeekAndTheMonthAndAParentCantEdit() {
		MainActivity main = openTab(PARENT, R.id.jiayuan_kecheng);
		ListView week = list(main, R.id.kechenglist, 5);
		// Plan text is shown with three leading tabs put before the server's content, as the
		// teacher's edited day later shows too.
		assertEquals("\t\t\t语言：儿歌《雪花》", text(item(week, 0), R.id.kecheng_content));
		assertEquals("星期一", text(item(week, 0), R.id.kecheng_title_small));
		assertEquals("Monday", text(item(week, 0), R.id.kecheng_title_big));
		// The fifth weekday has no seeded plan, so its row shows the 暂无计划 placeholder.
		assertEquals("暂无计划", text(item(week, 4), R.id.kecheng_content));
		item(week, 0).findViewById(R.id.kecheng_background).performClick();
		// A parent's tap on a day starts no activity; the teacher test below shows the same tap
		// opening the edit form.
		assertNull(shadowOf(main).getNextStartedActivity());

		main.findViewById(R.id.kecheng_yue).performClick();
		ListView month = list(main, R.id.kechenglist1, 1);
		assertEquals("\t\t\t十二月主题：冬天来了。认识冬天的天气和动物过冬。", text(item(month, 0), R.id.kecheng_content));
	}

	@Test
	public void teacherEditsADayAndThePlanShowsTheNewText() {
		MainActivity main = openTab(TEACHER, R.id.jiayuan_kecheng);
		ListView week = list(main, R.id.kechenglist, 5);
		item(week, 4).findViewById(R.id.kecheng_background).performClick();
		Intent edit = nextStarted(main);
		// The fifth row, index 4, sends type "5", so the extra counts weekdays from one rather
		// than from the row index.
		assertEquals("5", edit.getStringExtra("type"));
		ChangeKeChengActivity form = Robolectric.buildActivity(ChangeKeChengActivity.class, edit).setup().get();
		((EditText) form.findViewById(R.id.addtongzhi_content)).setText("体育：拍皮球\n户外：堆雪人");
		form.findViewById(R.id.addisland).performClick();
		idleUntil(() -> form.isFinishing());
		assertEquals(form.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());

		// Back on the week tab the row's text is polled, because the changed plan only shows once
		// the reload answers.
		main.findViewById(R.id.kecheng_zhou).performClick();
		idleUntil(() -> text(item(week, 4), R.id.kecheng_content).contains("拍皮球"));
		assertEquals("\t\t\t体育：拍皮球\n户外：堆雪人", text(item(week, 4), R.id.kecheng_content));
	}

	@Test
	public void mealsShowEachMealsDishesAsThePicturesTurn() {
		MainActivity main = openTab(PARENT, R.id.jiayuan_yingyang);
		ViewPager dishes = (ViewPager) main.findViewById(R.id.fragment_yingyangshanshi_viewpager);
		// The dish pager gets its adapter only after the menu arrives, so the page label is read
		// once the adapter exists.
		idleUntil(() -> dishes.getAdapter() != null);
		assertEquals("1/2", text(main, R.id.fragment_yingyangshanshi_page));
		assertEquals("小米粥", text(main, R.id.yingyangshanshi_title));
		dishes.setCurrentItem(1);
		assertEquals("2/2", text(main, R.id.fragment_yingyangshanshi_page));
		assertEquals("鸡蛋饼", text(main, R.id.yingyangshanshi_title));
		// The launch tab switches meals: the counter restarts at 1/3 and the pager's adapter then
		// holds that meal's three dishes.
		main.findViewById(R.id.fragment_yingyangshanshi_launch).performClick();
		assertEquals("1/3", text(main, R.id.fragment_yingyangshanshi_page));
		assertEquals("番茄炒蛋", text(main, R.id.yingyangshanshi_title));
		assertEquals(3, dishes.getAdapter().getCount());
	}

	@Test
	public void aMealTappedWhileTheMenuCouldNotLoadChangesOnlyTheTab() {
		MainActivity main = mainScreen(PARENT);
		// network(null) takes the device offline before the section opens, so the menu cannot
		// load; the returned value is put back at the end.
		NetworkInfo had = network(null);
		MainActivity.sm.findViewById(R.id.left_island).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.jiayuan_yingyang).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.fragment_yingyangshanshi_launch).performClick();
		// With no menu loaded, the tap still selects the tab, which is all the test expects to
		// change.
		assertTrue(main.findViewById(R.id.fragment_yingyangshanshi_launch).isSelected());
		network(had);
	}

	@Test
	public void birthdayBoardOpensAChildsPageAndOneBlessing() {
		MainActivity main = openTab(PARENT, R.id.jiayuan_shengri);
		ListView today = list(main, R.id.shengri_today_list, 1);
		ListView upcoming = list(main, R.id.shengri_future_list, 2);
		assertEquals("刘小红", text(item(today, 0), R.id.shengri_today_name));
		assertEquals("赵小刚", text(item(upcoming, 0), R.id.shengri_future_name));
		assertEquals("孙小美", text(item(upcoming, 1), R.id.shengri_future_name));

		ShengRiDetailActivity page = openChild(main, today);
		assertEquals("刘小红", text(page, R.id.shengridetail_name));
		assertEquals("阳光幼儿园小一班", text(page, R.id.shengridetial_banji));
		ListView blessings = list(page, R.id.shengridetail_list, 2);
		assertEquals("小红生日快乐！", text(item(blessings, 0), R.id.shengridetail_content));
		// A blessing without a gift, in a row that showed one, shows no gift.
		View reused = items(blessings).getView(1, item(blessings, 0), blessings);
		// getView receives row 0's view as convertView, so row 1's missing gift has to clear the
		// image that row 0 had set.
		assertNull(((ImageView) reused.findViewById(R.id.shengridetialadapter_img)).getDrawable());
		item(blessings, 0).findViewById(R.id.gift_all).performClick();
		MyGiftDetailActivity gift = Robolectric.buildActivity(MyGiftDetailActivity.class, nextStarted(page)).setup().get();
		assertEquals("李老师", text(gift, R.id.mygiftdetail_name));
		assertEquals("小红生日快乐！", text(gift, R.id.mygift_detail_content));
		// The gift page's picture is checked by the drawable resource it was created from.
		assertEquals(R.drawable.ay_srb_gift6, shadowOf(((android.widget.ImageView) gift.findViewById(R.id.mygift_detail_img))
				.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aGiftWithABlessingShowsOnTheChildsPage() {
		MainActivity main = openTab(PARENT, R.id.jiayuan_shengri);
		ListView today = list(main, R.id.shengri_today_list, 1);
		ShengRiDetailActivity page = openChild(main, today);
		page.findViewById(R.id.shengridetail_send).performClick();
		SongGifiActivity gifts = Robolectric.buildActivity(SongGifiActivity.class, nextStarted(page)).setup().get();
		((GridView) gifts.findViewById(R.id.songgift_gridview)).getChildAt(2).findViewById(R.id.songli_all).performClick();
		SongGiftDetialActivity form = Robolectric.buildActivity(SongGiftDetialActivity.class, nextStarted(gifts)).setup().get();
		assertEquals("神秘礼物", text(form, R.id.songlidetail_title));
		form.findViewById(R.id.mygift_add).performClick();
		// An empty blessing is refused with a toast, and the same form then sends once content is
		// typed.
		assertEquals("祝福内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.songlidetail_content)).setText("小红，生日快乐！");
		form.findViewById(R.id.mygift_add).performClick();
		idleUntil(() -> form.isFinishing());
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

		page.finish();
		// Reopening the child's page fetches the blessings again; the new one comes first among
		// three.
		ListView blessings = list(openChild(main, today), R.id.shengridetail_list, 3);
		assertEquals("小红，生日快乐！", text(item(blessings, 0), R.id.shengridetail_content));
		assertEquals("小明妈妈", text(item(blessings, 0), R.id.shengridetial_nickname));
	}

	/** Logs in, opens 信息岛 from the side menu and one of its tabs. */
	private static MainActivity openTab(String user, int tab) {
		MainActivity main = section(user, R.id.left_island);
		main.findViewById(tab).performClick();
		return main;
	}

	/** Taps the first child of a birthday list and opens their page. */
	private static ShengRiDetailActivity openChild(MainActivity main, ListView children) {
		// Only the first row is tapped: these tests pass the today list, which holds one child.
		item(children, 0).findViewById(R.id.shengri_all).performClick();
		return Robolectric.buildActivity(ShengRiDetailActivity.class, nextStarted(main)).setup().get();
	}
}
