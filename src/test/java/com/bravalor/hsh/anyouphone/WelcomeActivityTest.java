/*
 * Checks how the splash hands over. The config loads and then the guide and login open; leaving
 * early opens no guide; without a network there is an error toast and exactly one guide.
 */
package com.bravalor.hsh.anyouphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends AppTestBase {

	@Test
	public void splashLoadsTheConfigThenTheGuideLeadsToLogin() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		idleUntil(() -> welcome.getSharedPreferences("phone", Context.MODE_PRIVATE).contains("phone"));
		assertEquals("4008001234", welcome.getSharedPreferences("phone", Context.MODE_PRIVATE).getString("phone", ""));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent guide = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LeadActivity.class.getName(), guide.getComponent().getClassName());

		LeadActivity lead = Robolectric.buildActivity(LeadActivity.class, guide).setup().get();
		ViewPager pages = (ViewPager) lead.findViewById(R.id.lead_pager);
		// The start button stays GONE until the pager reaches its last page, at index count minus
		// one, for example 2 of 3.
		assertEquals(View.GONE, lead.findViewById(R.id.lead_start).getVisibility());
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		lead.findViewById(R.id.lead_start).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(lead).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leavingTheSplashEarlyOpensNoGuide() {
		// Runs the lifecycle all the way to destroy before the looper idles at all. Four seconds,
		// longer than the three after which the first test finds the guide, must still start
		// nothing.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().start().resume()
				.pause().stop().destroy().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void withoutANetworkTheSplashSaysSoAndOpensTheGuideOnce() {
		network(null);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The toast is already there straight after setup, before any idling.
		assertEquals(welcome.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(LeadActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity removes the Intent it returns, so a second call returning null
		// shows the guide was started only once.
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}
}
