package com.bravalor.hsh.anyouphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SongGifiActivityTest {

	@Test
	public void tappingAGiftOpensTheBlessingFormForThatGift() {
		Intent start = new Intent().putExtra("student_id", "42");
		SongGifiActivity grid = Robolectric.buildActivity(SongGifiActivity.class, start).setup().get();
		GridView gifts = (GridView) grid.findViewById(R.id.songgift_gridview);

		gifts.getChildAt(2).findViewById(R.id.songli_all).performClick();

		Intent next = shadowOf(grid).getNextStartedActivity();
		assertEquals(SongGiftDetialActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("42", next.getStringExtra("student_id"));
		assertTrue(grid.isFinishing());
		SongGiftDetialActivity form = Robolectric.buildActivity(SongGiftDetialActivity.class, next).setup().get();
		assertEquals("神秘礼物", ((TextView) form.findViewById(R.id.songlidetail_title)).getText().toString());
	}
}
