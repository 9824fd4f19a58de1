/*
 * Drives the app's screens in order: splash, guide, login, main screen and side menu. Each screen
 * is built from the Intent its predecessor started, because Robolectric records startActivity
 * calls instead of launching anything. Between steps the test idles the main looper until some
 * condition on preferences or views holds. It then dumps each screen's visible view tree through
 * the two show overloads.
 */
package com.bravalor.hsh.anyouphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app from its splash screen against the server replacement,
 * follows its own navigation to the main screen with a seeded parent's account and prints what
 * each screen shows. Not part of the test run: its name matches none of the test patterns.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		System.out.println("Server replacement at " + server.getAddress());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		show(welcome);
		// The splash has finished loading once the "phone" preferences hold the customer-service
		// number. Printing any earlier would show only the empty default.
		idleUntil(() -> welcome.getSharedPreferences("phone", Context.MODE_PRIVATE).contains("phone"));
		System.out.println("  [splash picture] load config: customer service "
				+ welcome.getSharedPreferences("phone", Context.MODE_PRIVATE).getString("phone", ""));
		// Advances the main looper's clock by three seconds so the splash starts the guide.
		// WelcomeActivityTest relies on the same wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		LeadActivity lead = Robolectric.buildActivity(LeadActivity.class, nextStarted(welcome)).setup().get();
		ViewPager pages = (ViewPager) lead.findViewById(R.id.lead_pager);
		// Flipping through every page leaves the pager on the last one, for example index 2 of 3,
		// where the start button shows. That button is GONE on the first page.
		for (int page = 0; page < pages.getAdapter().getCount(); page++) {
			pages.setCurrentItem(page);
			System.out.println("Guide page " + (page + 1) + " of " + pages.getAdapter().getCount());
		}
		show(lead);
		lead.findViewById(R.id.lead_start).performClick();

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(lead)).setup().get();
		((EditText) login.findViewById(R.id.login_userName)).setText(PARENT);
		((EditText) login.findViewById(R.id.login_userPass)).setText(PASSWORD);
		show(login);
		login.findViewById(R.id.login_login).performClick();

		MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(login)).setup().get();
		WebView intro = (WebView) main.findViewById(R.id.shouye_webview);
		// String.valueOf turns a null URL, before anything has loaded, into "null", which fails
		// the http check instead of throwing.
		idleUntil(() -> text(main, R.id.head_title).length() > 0
				&& String.valueOf(shadowOf(intro).getLastLoadedUrl()).startsWith("http"));
		show(main);
		// show() prints nothing beneath a view that is not VISIBLE, so the menu is opened before
		// it is printed.
		main.findViewById(R.id.leftmenu).performClick();
		System.out.println("== side menu");
		View menu = main.findViewById(R.id.left_home);
		// Climbs from one menu item to the view just inside the SlidingMenu, so the whole menu
		// layout prints and not only that item.
		while (!(menu.getParent() instanceof SlidingMenu)) {
			menu = (View) menu.getParent();
		}
		show(menu, "  ");
	}

	private static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		show(screen.getWindow().getDecorView(), "  ");
	}

	private static void show(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// WebView and ViewPager are ViewGroups too, so they are matched first and summarised
		// instead of walked child by child. A TextView with empty text prints nothing.
		if (view instanceof WebView) {
			System.out.println(indent + "[page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
		} else if (view instanceof ViewPager) {
			System.out.println(indent + "[" + ((ViewPager) view).getAdapter().getCount() + " pictures]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				show(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
