/*
 * Exercises MainActivity as a whole: the side menu reached through MainActivity.sm and the
 * sections and screens it opens, the version check and its download service, the address book
 * copied into local storage, leaving with two back presses, rebuilding the screen, and being sent
 * back to login by a second login. Tests run against the shared test server, waiting with
 * idleUntil or linger where the app answers asynchronously.
 */
package com.bravalor.hsh.anyouphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.fragment.AttendanceContactFragment;
import com.bravalor.hsh.anyouphone.fragment.BabyOnlineFragment1;
import com.bravalor.hsh.anyouphone.fragment.NewBaByQiuShiFragment;
import com.bravalor.hsh.anyouphone.fragment.NewIslandFragment;
import com.bravalor.hsh.anyouphone.fragment.NewXiaoYuanYiJiao;
import com.bravalor.hsh.anyouphone.fragment.PhotoWallFragment;
import com.bravalor.hsh.anyouphone.fragment.ShouYeFragment1;
import com.bravalor.hsh.anyouphone.huanxin.HXSDKHelper;
import com.bravalor.hsh.anyouphone.service.VersionService;
import com.bravalor.hsh.anyouphone.utils.LocationInfoUtil;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMGroup;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

	@Test
	public void eachSideMenuEntryOpensItsSection() {
		MainActivity main = mainScreen(PARENT);
		// Each row pairs a menu entry id with the title bar text and the fragment class expected
		// in main_frame; home comes last, so the loop ends where it began.
		Object[][] sections = { { R.id.left_babyonline, "宝贝在线", BabyOnlineFragment1.class },
				{ R.id.left_island, "信息岛", NewIslandFragment.class },
				{ R.id.left_babyshow, "照片墙", PhotoWallFragment.class },
				{ R.id.left_qiushi, "童言趣语", NewBaByQiuShiFragment.class },
				{ R.id.left_conter, "校园一角", NewXiaoYuanYiJiao.class },
				{ R.id.left_kaoqin, "考勤及园讯", AttendanceContactFragment.class },
				{ R.id.left_home, "安幼", ShouYeFragment1.class } };
		assertEquals(List.of("菜单"), wordsDrawn(main.findViewById(R.id.leftmenu)));
		for (Object[] section : sections) {
			main.findViewById(R.id.leftmenu).performClick();
			View entry = MainActivity.sm.findViewById((Integer) section[0]);
			assertTrue(entry.isShown());
			entry.performClick();
			// The pause gives the menu time to close before its entry is checked as hidden.
			linger(300);
			assertFalse("menu closed after " + section[1], entry.isShown());
			assertEquals(section[1], text(main, R.id.title_title));
			assertEquals(section[2], main.getSupportFragmentManager().findFragmentById(R.id.main_frame).getClass());
		}
		// These entries start separate activities instead of swapping the fragment, so they are
		// checked by the started intent.
		Object[][] screens = { { R.id.left_usercenter, UserCenterActivity.class },
				{ R.id.left_setting, SettingActivity.class }, { R.id.left_help, HelpActivity.class } };
		for (Object[] screen : screens) {
			MainActivity.sm.findViewById((Integer) screen[0]).performClick();
			assertEquals(((Class<?>) screen[1]).getName(), nextStarted(main).getComponent().getClassName());
		}
	}

	@Test
	public void versionCheckOffersTheServersNewerVersion() throws Exception {
		// Reporting an installed version below the server's makes the check raise the update
		// dialog.
		installedVersion("0.9");
		MainActivity main = mainScreen(PARENT);
		press("发现新版本 1.0", AlertDialog.BUTTON_POSITIVE);

		Intent download = shadowOf(main).getNextStartedService();
		// Other services may be started first, so started services are taken one by one until the
		// one carrying the download URL appears.
		while (!download.hasExtra(VersionService.DOWN_URL)) {
			download = shadowOf(main).getNextStartedService();
		}
		assertEquals("http://" + server.getAddress() + "/files/anyou.apk", download.getStringExtra(VersionService.DOWN_URL));
		// The service is run by hand with startCommand; after downloading it starts the installer
		// intent checked below.
		Robolectric.buildService(VersionService.class, download).create().startCommand(0, 1);
		Intent install = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A non-empty file at the intent's path shows the package was written to disk.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void versionCheckSaysNothingWhenTheVersionsMatch() {
		mainScreen(PARENT);
		// The wait proves the version request was answered, and the pause lets a dialog appear
		// before checking that none did.
		idleUntil(() -> server.answered("getUpdateApp") > 0);
		linger(300);
		assertNull(shownDialog("发现新版本 1.0"));
	}

	@Test
	public void addressBookLandsInTheLocalContacts() {
		mainScreen(PARENT);
		LocationInfoUtil contacts = new LocationInfoUtil(RuntimeEnvironment.getApplication());
		contacts.open();
		// Entries are keyed by anyor_ plus the phone number; the teacher's entry is awaited
		// because the address book arrives after the main screen opens.
		idleUntil(() -> "李老师".equals(contacts.fetchData("anyor_13800000002").getStudent_name()));
		assertEquals("王小明", contacts.fetchData("anyor_" + PARENT).getStudent_name());
		assertEquals("13800000002", contacts.fetchData("anyor_13800000002").getTelephone());
		contacts.close();
	}

	@Test
	public void backPressedTwiceLeavesAndSignsOutOfChat() {
		MainActivity main = mainScreen(PARENT);
		assertEquals(1, chatGroups().size());
		back(main);
		assertEquals(main.getString(R.string.exit_again), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
		// The second back press kills the process as well as finishing the activity, and the chat
		// server then reports no groups.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals(0, chatGroups().size());
	}

	@Test
	public void theMainScreenBuiltAgainFromAnySectionStartsAtHome() {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
				nextStarted(submitLogin(PARENT, PASSWORD))).setup();
		int[] entries = { R.id.left_babyonline, R.id.left_island, R.id.left_babyshow, R.id.left_qiushi,
				R.id.left_conter, R.id.left_kaoqin };
		for (int entry : entries) {
			MainActivity.sm.findViewById(entry).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Built again, as after a turn of the phone or a return to a stopped app.
			screen.recreate();
			shadowOf(Looper.getMainLooper()).idle();
			// Whichever section was showing, the rebuilt screen puts the home fragment back in
			// main_frame.
			assertEquals(ShouYeFragment1.class, screen.get().getSupportFragmentManager().findFragmentById(R.id.main_frame).getClass());
		}
	}

	@Test
	public void aSectionLeftBeforeItsSlidesArriveLeavesQuietly() {
		MainActivity main = mainScreen(PARENT);
		for (int entry : new int[] { R.id.left_babyonline, R.id.left_island }) {
			// The count before the click lets the wait below tell this section's slides request
			// from earlier ones.
			int answered = server.answered("getSlides");
			MainActivity.sm.findViewById(entry).performClick();
			MainActivity.sm.findViewById(R.id.left_home).performClick();
			// The section's slides arrive after the section has gone.
			idleUntil(() -> server.answered("getSlides") > answered);
			linger(500);
			// The slides reply that arrives after the section left must not end in the app_error
			// toast.
			assertNotEquals(main.getString(R.string.app_error), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aSecondLoginElsewhereSendsTheFirstBackToTheLoginScreen() throws Exception {
		MainActivity main = mainScreen(PARENT);
		// A plain HTTP login from outside the app, as another phone, replaces this phone's session
		// on the server.
		try (InputStream otherPhone = new URL(UrlConfig.login(PARENT, PASSWORD, "other-phone")).openStream()) {
			otherPhone.readAllBytes();
		}
		// Returning home makes a request that brings up the lost-session dialog, whose confirm
		// button leads back to LoginActivity.
		MainActivity.sm.findViewById(R.id.left_home).performClick();
		press("您的账号在别处登录", AlertDialog.BUTTON_POSITIVE);
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	private static List<EMGroup> chatGroups() {
		// A one-slot array lets the anonymous callback hand back the groups; it is read right
		// after the call, so it stays null unless onSuccess ran before getGroupsFromServer
		// returned.
		final List<EMGroup>[] groups = new List[1];
		HXSDKHelper.getGroupsFromServer(new EMValueCallBack<List<EMGroup>>() {
			@Override
			public void onSuccess(List<EMGroup> value) {
				groups[0] = value;
			}

			@Override
			public void onError(int code, String message) {
			}
		});
		return groups[0];
	}
}
