/*
 * Checks the help screen reached from the side menu. The menu entry starts HelpActivity, whose
 * WebView is filled through loadDataWithBaseURL with the styled 使用帮助 heading, and whose back
 * control, drawn as 返回, finishes the activity.
 */
package com.bravalor.hsh.anyouphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest extends AppTestBase {

	@Test
	public void helpPageShowsAndItsBackArrowClosesIt() {
		MainActivity main = mainScreen(PARENT);
		MainActivity.sm.findViewById(R.id.left_help).performClick();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, nextStarted(main)).setup().get();
		WebView page = (WebView) help.findViewById(R.id.help_web);
		// The page data arrives after setup, so the test idles until the shadow WebView records a
		// loadDataWithBaseURL call before reading it.
		idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("color:#2e7d32\">使用帮助"));
		assertEquals(List.of("返回"), wordsDrawn(help.findViewById(R.id.help_back)));
		help.findViewById(R.id.help_back).performClick();
		assertTrue(help.isFinishing());
	}
}
