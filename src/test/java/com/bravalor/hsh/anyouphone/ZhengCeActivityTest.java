package com.bravalor.hsh.anyouphone;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZhengCeActivityTest {

	@Test
	public void backButtonClosesThePolicyPage() {
		ZhengCeActivity activity = Robolectric.buildActivity(ZhengCeActivity.class).setup().get();

		activity.findViewById(R.id.zhengce_back).performClick();

		assertTrue(activity.isFinishing());
	}
}
