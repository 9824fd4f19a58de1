/*
 * Checks the profile screen, opened from the main screen's side menu, against seeded accounts. It
 * covers the details shown, an avatar upload that fails once and then succeeds, logout, and a
 * principal with no class.
 */
package com.bravalor.hsh.anyouphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest extends AppTestBase {

	@Test
	public void newAvatarIsPickedUploadedSavedAndShown() {
		UserCenterActivity center = openProfile(PARENT);
		assertEquals("王小明", text(center, R.id.usercenter_username));
		assertEquals(PARENT, text(center, R.id.usercenter_zhanghao));
		assertEquals("2021-05-20", text(center, R.id.usercenter_birthday));
		assertEquals("阳光幼儿园", text(center, R.id.usercenter_yuan));
		assertEquals("小一班", text(center, R.id.usercenter_class));

		center.findViewById(R.id.usercenter_userlogo).performClick();
		pickPicture(center);

		// While uploads fail, the confirm button only toasts net_error. Pressing it again once
		// uploads work must still succeed, so a failed upload leaves the screen able to retry.
		server.failUploads(true);
		center.findViewById(R.id.usercenter_yes).performClick();
		idleUntil(() -> center.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
		server.failUploads(false);
		center.findViewById(R.id.usercenter_yes).performClick();
		idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The password must not travel in the updateUserInfo query.
		assertFalse(server.addressQuery("updateUserInfo").contains(PASSWORD));
		String logo = prefs().getString("logo", "");
		assertTrue(logo, logo.startsWith("http://" + server.getAddress() + "/files/upload"));

		// A fresh profile screen, built without an Intent, reads the stored logo. The wait ends
		// only when the shown bitmap is one the image loader cached for that exact address.
		UserCenterActivity again = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		ImageView avatar = (ImageView) again.findViewById(R.id.usercenter_pic);
		idleUntil(() -> avatar.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils
				.findCachedBitmapsForImageUri(logo, ImageLoader.getInstance().getMemoryCache())
				.contains(((BitmapDrawable) avatar.getDrawable()).getBitmap()));
	}

	@Test
	public void logoutClearsTheStoredUser() {
		UserCenterActivity center = openProfile(PARENT);
		center.findViewById(R.id.usercenter_exit).performClick();
		press("是否清楚用户数据？", AlertDialog.BUTTON_POSITIVE);
		// Logout writes empty strings rather than removing the keys. The default here is null, so
		// a removed key would fail the check.
		assertEquals("", prefs().getString("userName", null));
		assertEquals("", prefs().getString("userId", null));
		assertEquals("", prefs().getString("uuid", null));
		assertTrue(center.isFinishing());
	}

	@Test
	public void aPrincipalWithoutAClassSeesNoClassRow() {
		UserCenterActivity center = openProfile(PRINCIPAL);
		assertEquals("张园长", text(center, R.id.usercenter_username));
		assertEquals(View.GONE, center.findViewById(R.id.usercenter_classlayout).getVisibility());
	}

	/**
	 * Reaches the main screen for the given user, taps the side menu's user-centre item and builds
	 * the profile screen from the Intent that tap started.
	 */
	private static UserCenterActivity openProfile(String user) {
		MainActivity main = mainScreen(user);
		MainActivity.sm.findViewById(R.id.left_usercenter).performClick();
		return Robolectric.buildActivity(UserCenterActivity.class, nextStarted(main)).setup().get();
	}

	private static SharedPreferences prefs() {
		// This is the same "user" file that the upload writes and logout clears, read from the
		// application instead of from an activity.
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
	}
}
