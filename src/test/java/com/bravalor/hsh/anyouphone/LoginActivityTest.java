/*
 * Checks LoginActivity's outcomes against the test server: a parent goes straight to MainActivity,
 * a wrong password or an empty field is refused with a toast, and an account in several
 * kindergartens first picks one in ChoseSchoolActivity. The terms link leads to ZhengCeActivity.
 * submitLogin returns the login screen, whose next started intent shows where the login led.
 */
package com.bravalor.hsh.anyouphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

	@Test
	public void parentReachesTheMainScreenWithTheirNameAndClassInTheMenu() {
		Intent next = nextStarted(submitLogin(PARENT, PASSWORD));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals("王小明", text(main, R.id.left_username));
		// The class line in the menu is shortened with an ellipsis in the middle, keeping its
		// start and its end.
		assertEquals("阳光幼儿……小一班", text(main, R.id.left_useraddress));
	}

	@Test
	public void wrongPasswordAndEmptyFieldsAreRefused() {
		LoginActivity login = submitLogin(PARENT, "654321");
		// A wrong password is known only once the server answers, so that toast is awaited, while
		// the empty-field refusals below toast at once.
		idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());

		submitLogin("", PASSWORD);
		assertEquals(login.getString(R.string.username_notnull), ShadowToast.getTextOfLatestToast());
		submitLogin(PARENT, "");
		assertEquals(login.getString(R.string.userpass_notnull), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void multiSchoolAccountChoosesAKindergartenFirst() {
		Intent next = nextStarted(submitLogin(MULTI_SCHOOL, PASSWORD));
		assertEquals(ChoseSchoolActivity.class.getName(), next.getComponent().getClassName());

		ChoseSchoolActivity chose = Robolectric.buildActivity(ChoseSchoolActivity.class, next).setup().get();
		ListView schools = (ListView) chose.findViewById(R.id.lv_school);
		idleUntil(() -> schools.getAdapter() != null);
		shadowOf(schools).populateItems();
		assertEquals(2, schools.getAdapter().getCount());
		// Index 1 picks the second school, and the announcement title checked below comes from
		// that school's data.
		shadowOf(schools).performItemClick(1);

		Intent main = shadowOf(chose).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// The title stays empty until the home data arrives, so the test waits for any text before
		// comparing.
		idleUntil(() -> text(home, R.id.head_title).length() > 0);
		assertEquals("亲子运动会", text(home, R.id.head_title));
	}

	@Test
	public void termsLinkOpensThePolicyStatementAndItsBackArrowClosesIt() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tiaokuan1).performClick();
		Intent terms = shadowOf(login).getNextStartedActivity();
		assertEquals(ZhengCeActivity.class.getName(), terms.getComponent().getClassName());
		ZhengCeActivity policy = Robolectric.buildActivity(ZhengCeActivity.class, terms).setup().get();
		assertTrue(text(policy, R.id.zhengce_text).contains("考勤"));
		policy.findViewById(R.id.zhengce_back).performClick();
		assertTrue(policy.isFinishing());
	}
}
