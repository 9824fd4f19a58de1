/*
 * Robolectric tests cover the live-camera section as a parent and as a guest: the kindergarten,
 * public and favourites tabs, the player with its favourite star, and a camera that is offline.
 * Each tab is a child fragment of the section's ViewPager and is found by its FragmentPagerAdapter
 * tag. tile lays that tab's grid out and polls until the named camera appears. play taps a tile
 * through tap, which retries once after a real 3 s wait, then builds the started PlayActivity1 and
 * waits until no dialog is showing. Because of that sleep, these tests throw InterruptedException.
 */
package com.bravalor.hsh.anyouphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.lightapp.plugin.videoplayer.coreplayer.LivePlayerControl;
import com.bravalor.hsh.anyouphone.fragment.BabyOnlineFragment1;
import com.bravalor.hsh.anyouphone.fragment.BabyOnlineFragment_Public;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BabyOnlineTest extends AppTestBase {

	/**
	 * Positions of the tabs in the pager; each one is the last part of its fragment's tag.
	 */
	private static final int KINDERGARTEN = 0;
	private static final int PUBLIC = 1;
	private static final int FAVOURITES = 2;

	@Test
	public void kindergartenCameraPlaysAndItsViewIsCountedBesideThePublicTab() throws InterruptedException {
		MainActivity main = mainScreen(PARENT);
		Fragment online = openBabyOnline(main);
		ViewPager banner = (ViewPager) main.findViewById(R.id.babyonline_viewpager2);
		idleUntil(() -> banner.getAdapter() != null);
		// The banner holds two slides.
		assertEquals(2, banner.getAdapter().getCount());
		View camera = tile(online, KINDERGARTEN, "小一班教室");
		// The view count before playing is 12; after one play and a reload it reads 13.
		assertEquals("12", ((TextView) camera.findViewById(R.id.babyonline_number)).getText().toString());
		assertEquals(2, grid(online, KINDERGARTEN).getChildCount());

		ActivityController<PlayActivity1> playing = play(main, camera);
		PlayActivity1 player = playing.get();
		// A parent sees the favourite star in the player.
		assertEquals(View.VISIBLE, player.findViewById(R.id.play_collect).getVisibility());
		// Back from a short stay elsewhere, the stream plays again.
		playing.pause().resume();
		// After a pause and a resume, the player's private status field is read by reflection and
		// must again say playing.
		assertEquals(LivePlayerControl.PLAYER_STATUS.PLAYER_PLAYING, ReflectionHelpers.getField(player, "mCurPlayerStatus"));
		back(player);
		// Reopening the section rebuilds it, so the count comes fresh from the server.
		Fragment reopened = openBabyOnline(main);
		View again = tile(reopened, KINDERGARTEN, "小一班教室");
		assertEquals("13", ((TextView) again.findViewById(R.id.babyonline_number)).getText().toString());
		main.findViewById(R.id.babyonline_public2).performClick();
		tile(reopened, PUBLIC, "阳光幼儿园操场");
	}

	@Test
	public void theBannerTurnsWhenItsSlidesCameAfterItsFirstTurn() throws InterruptedException {
		// Shared banner check, given this section's menu entry, fragment class and banner pager.
		bannerTurnsAfterLateSlides(mainScreen(PARENT), R.id.left_babyonline, BabyOnlineFragment1.class,
				R.id.babyonline_viewpager2);
	}

	@Test
	public void aCameraThatIsOffSaysSoAndOpensNothing() throws InterruptedException {
		MainActivity main = mainScreen(PARENT);
		// This camera is offline; the tap yields a toast and must start no activity.
		tap(tile(openBabyOnline(main), KINDERGARTEN, "中一班教室"));
		idleUntil(() -> "设备离线/关机".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void favouriteGoesIntoTheFavouritesTabAndBackOut() throws InterruptedException {
		MainActivity main = mainScreen(PARENT);
		Fragment online = openBabyOnline(main);
		// The favourites grid stays hidden while the list is empty.
		idleUntil(() -> grid(online, FAVOURITES).getVisibility() == View.GONE);
		PlayActivity1 player = play(main, tile(online, KINDERGARTEN, "小一班教室")).get();
		View star = player.findViewById(R.id.play_collect);
		assertEquals(List.of("收藏"), wordsDrawn(star));
		assertEquals(R.drawable.ay_header_collect, shadowOf(star.getBackground()).getCreatedFromResId());
		// The star's background switches from the plain to the pressed drawable only after the
		// server reports success.
		star.performClick();
		idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.ay_header_collectpress, shadowOf(star.getBackground()).getCreatedFromResId());
		// The section is reopened so that the favourites tab reloads with the new entry.
		Fragment favourites = openBabyOnline(main);
		main.findViewById(R.id.babyonlien_collect2).performClick();
		tile(favourites, FAVOURITES, "小一班教室");

		// Removing switches the background back at once, before the server's delete toast arrives.
		star.performClick();
		assertEquals(R.drawable.ay_header_collect, shadowOf(star.getBackground()).getCreatedFromResId());
		idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		Fragment emptied = openBabyOnline(main);
		idleUntil(() -> grid(emptied, FAVOURITES).getVisibility() == View.GONE);
	}

	@Test
	public void guestSeesOnlyThePublicCamerasAndCantFavourite() throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Logging in as a guest starts the main screen with the side menu hidden and the public
		// cameras as its only content.
		login.findViewById(R.id.login_guang).performClick();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(login)).setup().get();
		assertEquals(View.GONE, main.findViewById(R.id.leftmenu).getVisibility());
		Fragment cameras = main.getSupportFragmentManager().findFragmentById(R.id.main_frame);
		assertEquals(BabyOnlineFragment_Public.class, cameras.getClass());
		GridView grid = (GridView) cameras.getView().findViewById(R.id.babyonline_list1_new);
		View hall = tile(grid, "彩虹幼儿园大厅");
		assertEquals(2, grid.getChildCount());
		assertEquals("8", ((TextView) hall.findViewById(R.id.babyonline_number)).getText().toString());
		PlayActivity1 player = play(main, hall.findViewById(R.id.babyonline_img)).get();
		// A guest's player hides the favourite star.
		assertEquals(View.GONE, player.findViewById(R.id.play_collect).getVisibility());
	}

	/** Opens 宝贝在线 from the side menu; its tabs are the child fragments of the returned one. */
	private static Fragment openBabyOnline(MainActivity main) {
		MainActivity.sm.findViewById(R.id.left_babyonline).performClick();
		// Idling the main looper lets the fragment transaction commit before the frame's fragment
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.main_frame);
	}

	private static GridView grid(Fragment online, int tab) {
		// For example, the favourites tab is tagged with the pager's id followed by ":2".
		Fragment page = online.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.babyonline_viewpager + ":" + tab);
		return (GridView) page.getView().findViewById(R.id.babyonline_list1_new);
	}

	private static View tile(Fragment online, int tab, String name) {
		return tile(grid(online, tab), name);
	}

	/** The tile of the named camera, once the grid shows it. */
	private static View tile(GridView grid, String name) {
		// A one-element array lets the polling lambda hand back the view it finds.
		View[] found = new View[1];
		idleUntil(() -> {
			// Robolectric does not lay views out on its own, so each poll measures and lays out
			// the grid at 480 by 800; without this, getChildCount stays zero. When several tiles
			// carry the name, the last one wins.
			grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			grid.layout(0, 0, 480, 800);
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.babyonline_content)).getText().toString())) {
					found[0] = grid.getChildAt(i);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Taps a camera. The grids refuse a tap within 3 s of the one before; then, like a user, wait and tap again. */
	private static void tap(View camera) throws InterruptedException {
		// Counting toasts first keeps an older toast with the same text from being taken as this
		// tap's refusal.
		int toasts = ShadowToast.shownToastCount();
		camera.performClick();
		if (ShadowToast.shownToastCount() > toasts && "正在处理一些事情".equals(ShadowToast.getTextOfLatestToast())) {
			// The refusal depends on the clock, so the test really sleeps. It retries only once.
			Thread.sleep(3000);
			camera.performClick();
		}
	}

	/** Taps a camera that is on and opens the player it starts, waiting until it plays and has counted the view. */
	private static ActivityController<PlayActivity1> play(MainActivity main, View camera) throws InterruptedException {
		tap(camera);
		Intent next = nextStarted(main);
		assertEquals(PlayActivity1.class.getName(), next.getComponent().getClassName());
		ActivityController<PlayActivity1> player = Robolectric.buildActivity(PlayActivity1.class, next).setup();
		// The player is ready once every dialog it showed has been dismissed.
		idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		return player;
	}
}
