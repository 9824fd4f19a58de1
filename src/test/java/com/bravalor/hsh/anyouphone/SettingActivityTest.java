/*
 * Opens settings from the parent's side menu and checks the version rows, the about and network
 * pages, the password change, a manual update check, feedback and the customer service call. Each
 * screen is built from the intent the previous one started, and the helpers at the end open
 * settings, open the password screen and fill its three fields.
 */
package com.bravalor.hsh.anyouphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestBase {

	@Test
	public void aboutShowsTheVersionAndOpensTheNetworkPage() {
		SettingActivity settings = openSettings();
		assertEquals("版本", label(settings, R.id.setting_version));
		assertEquals("当前版本v1.0", text(settings, R.id.setting_currentversion));
		settings.findViewById(R.id.setting_about).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(settings)).setup().get();
		assertEquals("版本号：v1.0", text(about, R.id.about_version));
		about.findViewById(R.id.about_net).performClick();
		NetActivity net = Robolectric.buildActivity(NetActivity.class, nextStarted(about)).setup().get();
		assertEquals(net.getString(R.string.net_text), text(net, R.id.net_text));
	}

	@Test
	public void changedPasswordWorksAtTheNextLogin() {
		ChangePWDActivity change = openChangePassword();
		// Old, new and repeated password are typed, then submitted.
		type(change, PASSWORD, "abc12345", "abc12345");
		idleUntil(() -> change.isFinishing());
		assertEquals("修改成功，请牢记新密码", ShadowToast.getTextOfLatestToast());

		// After the change, the old password is refused and the new one reaches MainActivity.
		submitLogin(PARENT, PASSWORD);
		idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MainActivity.class.getName(), nextStarted(submitLogin(PARENT, "abc12345")).getComponent().getClassName());
	}

	@Test
	public void wrongOldPasswordAndMismatchedRepeatAreRefused() {
		ChangePWDActivity change = openChangePassword();
		type(change, "111111", "abc12345", "abc12345");
		// This refusal and the mismatch below show their toasts at once, without waiting, and the
		// screen stays open.
		assertEquals("旧密码不匹配", ShadowToast.getTextOfLatestToast());
		type(change, PASSWORD, "abc12345", "abc54321");
		assertEquals("两次输入的密码不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
	}

	@Test
	public void checkingByHandOffersOnlyAnotherVersion() {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.setting_version).performClick();
		idleUntil(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
		// When the installed version equals the server's, a toast appears and no update dialog is
		// shown.
		assertNull(shownDialog("发现新版本 1.0"));
		// The update query must not carry the password.
		assertFalse(server.addressQuery("getUpdateApp").contains(PASSWORD));
		// With an older installed version, the same check shows the update dialog.
		installedVersion("0.9");
		settings.findViewById(R.id.setting_version).performClick();
		idleUntil(() -> shownDialog("发现新版本 1.0") != null);
	}

	@Test
	public void feedbackIsSentAndEmptyTextRefused() {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.setting_fankui).performClick();
		HelpAndFeedbackActivity feedback = Robolectric.buildActivity(HelpAndFeedbackActivity.class, nextStarted(settings))
				.setup().get();
		feedback.findViewById(R.id.feedback_submit).performClick();
		// Submitting empty text is refused with a toast.
		assertEquals(feedback.getString(R.string.content_notnull), ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望增加请假功能");
		feedback.findViewById(R.id.feedback_submit).performClick();
		idleUntil(() -> feedback.isFinishing());
		assertEquals(feedback.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void customerServiceIsCalledAtTheLoadConfigsNumber() {
		// The splash saves the load config's number, then moves on to the guide.
		nextStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		SettingActivity settings = openSettings();
		assertEquals("客服电话", label(settings, R.id.setting_kefu));
		assertEquals("4008001234", text(settings, R.id.setting_kefu_num));
		settings.findViewById(R.id.setting_kefu).performClick();
		Intent call = nextStarted(settings);
		// The call opens the dialer with a tel: address rather than placing the call.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:4008001234", call.getDataString());
	}

	/** The label at the start of a settings row. */
	private static String label(SettingActivity settings, int row) {
		// Each settings row is a ViewGroup whose first child is its label TextView.
		return ((TextView) ((ViewGroup) settings.findViewById(row)).getChildAt(0)).getText().toString();
	}

	private static SettingActivity openSettings() {
		MainActivity main = mainScreen(PARENT);
		// MainActivity.sm is the side menu, reached statically.
		MainActivity.sm.findViewById(R.id.left_setting).performClick();
		return Robolectric.buildActivity(SettingActivity.class, nextStarted(main)).setup().get();
	}

	private static ChangePWDActivity openChangePassword() {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.setting_changepwd).performClick();
		return Robolectric.buildActivity(ChangePWDActivity.class, nextStarted(settings)).setup().get();
	}

	private static void type(ChangePWDActivity change, String old, String password, String repeat) {
		((EditText) change.findViewById(R.id.changepwd_old_et)).setText(old);
		((EditText) change.findViewById(R.id.changepwd_new_et)).setText(password);
		((EditText) change.findViewById(R.id.changepwd_new_et1)).setText(repeat);
		// Pressing the button runs the checks on the three fields.
		change.findViewById(R.id.changepwd_btn).performClick();
	}
}
