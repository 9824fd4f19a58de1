/*
 * Robolectric tests drive the attendance section as staff and as a parent, and check values from
 * the test server's seed data. They follow the per-class summary to a class's children and on to
 * one child's monthly calendar, and also cover the full-attendance and contacts tabs. Each screen
 * a click opens is built from the intent the previous screen started, so later steps depend on
 * earlier ones. Tests that check fixed counts first pin the server's day with setToday, and every
 * asynchronous load is awaited with idleUntil before its values are read.
 */
package com.bravalor.hsh.anyouphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.adapter.AttendancePersonAdapter;
import com.bravalor.hsh.anyouphone.bean.Student;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends AppTestBase {

	/** The seeded absences fall before this day. */
	private static final LocalDate SEEDED_DAY = LocalDate.of(2026, 12, 16);

	@Test
	public void staffGoFromTodayPerClassToAClassMonthAndAChildsCalendar() {
		// Pins the server's day to the seeded one so that the absence counts below come out as
		// expected.
		server.setToday(SEEDED_DAY);
		MainActivity main = section(TEACHER, R.id.left_kaoqin);
		// The summary is expected to hold two class rows.
		ListView classes = list(main, R.id.attendance_lv, 2);
		assertEquals("小一班", text(item(classes, 0), R.id.item_attendance_class));
		assertEquals("4", text(item(classes, 0), R.id.item_attendance_zongrenshu));
		assertEquals("3", text(item(classes, 0), R.id.item_attendance_yidao));
		assertEquals("1", text(item(classes, 0), R.id.item_attendance_weidao));
		// Three of four children present gives 3 / 4 = 0.75. The overall total of 4 equals the
		// first class's, so the second class contributes no children.
		assertEquals("0.75", text(item(classes, 0), R.id.item_attendance_chuqinlv));
		assertEquals("4", text(main, R.id.attendance_tv_all_zongrenshu));
		assertEquals("0.75", text(main, R.id.attendance_tv_all_chuqinlv));

		// Robolectric does not launch a started activity by itself, so the intent is taken from
		// the main screen and built into a live AttendanceClassActivity.
		classes.performItemClick(null, 0, 0);
		ActivityController<AttendanceClassActivity> roomScreen = Robolectric.buildActivity(AttendanceClassActivity.class, nextStarted(main)).setup();
		AttendanceClassActivity room = roomScreen.get();
		assertEquals("小一班", text(room, R.id.attendance_class_title));
		ListView children = list(room, R.id.attendanceClass_lv, 4);
		assertEquals("王小明", text(item(children, 0), R.id.item_attendanceClass_name));
		assertEquals("12", text(item(children, 0), R.id.item_attendanceClass_yingchuqin));
		assertEquals("10", text(item(children, 0), R.id.item_attendanceClass_shijichuqin));
		// Twelve days due minus ten attended gives two days missed.
		assertEquals("2", text(item(children, 0), R.id.item_attendanceClass_queqin));

		children.performItemClick(null, 0, 0);
		ActivityController<AttendancePersonActivity> childScreen = Robolectric.buildActivity(AttendancePersonActivity.class, nextStarted(room)).setup();
		AttendancePersonActivity child = childScreen.get();
		assertEquals("王小明", text(child, R.id.attendance_person_title));
		// The calendar loads asynchronously; the ten attended days match the count on the class
		// screen.
		idleUntil(() -> "出勤天数:10天".equals(text(child, R.id.tv_attendance_total)));
		// The adapter's static sign-in table is read directly: entry 1 holds 1 and entry 3 does
		// not.
		assertEquals(Integer.valueOf(1), AttendancePersonAdapter.getIsSignin().get(1));
		assertNotEquals(Integer.valueOf(1), AttendancePersonAdapter.getIsSignin().get(3));
		assertEquals(List.of("上个月"), wordsDrawn(child.findViewById(R.id.btn_before)));
		// Stepping back a month shows 20 days, and stepping forward again restores 10, so the
		// month moves both ways.
		child.findViewById(R.id.btn_before).performClick();
		idleUntil(() -> "出勤天数:20天".equals(text(child, R.id.tv_attendance_total)));
		child.findViewById(R.id.btn_after).performClick();
		idleUntil(() -> "出勤天数:10天".equals(text(child, R.id.tv_attendance_total)));

		// Built again, as after a turn of the phone, both pages show their class and child again.
		AttendancePersonActivity turned = childScreen.recreate().get();
		// The recreated calendar reloads asynchronously, so the test waits again for the same
		// total.
		idleUntil(() -> "出勤天数:10天".equals(text(turned, R.id.tv_attendance_total)));
		list(roomScreen.recreate().get(), R.id.attendanceClass_lv, 4);
	}

	/** On the machine's date the marks of this month fall on this month's grid: weekdays up to today. */
	@Test
	public void aParentSeesTheirChildsCalendarOfThisMonth() {
		// No day is pinned here, so the checks below compare against LocalDate.now instead of
		// fixed numbers.
		MainActivity main = section(PARENT, R.id.left_kaoqin);
		idleUntil(() -> text(main, R.id.tv_attendance_total).startsWith("出勤天数"));
		// A parent gets no class list; the section opens straight on their child's calendar.
		assertNull(main.findViewById(R.id.attendance_lv));
		GridView calendar = (GridView) main.findViewById(R.id.attendancePerson_gv);
		// Drawables loaded from one resource share a ConstantState, so cells are matched by that
		// identity and not by Drawable instance.
		Drawable.ConstantState present = main.getResources().getDrawable(R.drawable.ay_foot_yidao).getConstantState();
		LocalDate today = LocalDate.now();
		int marked = 0;
		for (int i = 0; i < items(calendar).getCount(); i++) {
			View cell = item(calendar, i);
			Drawable mark = ((ImageView) cell.findViewById(R.id.item_attendancePerson_iv)).getDrawable();
			if (mark != null && mark.getConstantState() == present) {
				// The cell's date text is a day of the current month; for example, "5" becomes the
				// fifth of this month.
				LocalDate day = today.withDayOfMonth(Integer.parseInt(text(cell, R.id.item_attendancePerson_date)));
				assertFalse(day.isAfter(today));
				// getValue counts Monday as 1, so values up to 5 mean marks only fall on weekdays.
				assertTrue(day.getDayOfWeek().getValue() <= 5);
				marked++;
			}
		}
		// The total must equal the number of cells that carry the present mark.
		assertEquals("出勤天数:" + marked + "天", text(main, R.id.tv_attendance_total));
	}

	@Test
	public void fullAttendanceListsTheChildrenByClass() {
		server.setToday(SEEDED_DAY);
		MainActivity main = section(TEACHER, R.id.left_kaoqin);
		// Switches the section to the full-attendance tab.
		main.findViewById(R.id.attendande_all_tv).performClick();
		ExpandableListView byClass = (ExpandableListView) main.findViewById(R.id.expandableListView);
		idleUntil(() -> byClass.getExpandableListAdapter() != null);
		// The expandable list has no child views until it is laid out, so getChildCount would
		// otherwise be zero.
		layOut(byClass);
		// The two rows are a class header followed by a grid of that class's children with full
		// attendance.
		assertEquals(2, byClass.getChildCount());
		assertEquals("小一班", ((TextView) byClass.getChildAt(0)).getText().toString());
		GridView full = (GridView) byClass.getChildAt(1);
		assertEquals(2, full.getAdapter().getCount());
		assertEquals("刘小红", text(item(full, 0), R.id.qx_item_item_tv_name));
		assertEquals("孙小美", text(item(full, 1), R.id.qx_item_item_tv_name));
	}

	@Test
	public void contactsShowAClassAndStaffSwitchClassAndCall() {
		MainActivity main = section(TEACHER, R.id.left_kaoqin);
		main.findViewById(R.id.contact_tv).performClick();
		GridView teachers = (GridView) main.findViewById(R.id.contact_gv_teacher);
		GridView students = (GridView) main.findViewById(R.id.contact_gv_student);
		// Contacts load asynchronously; the student adapter is set only when they arrive.
		idleUntil(() -> students.getAdapter() != null);
		assertEquals("小一班", text(main, R.id.contact_class_tv));
		assertEquals(1, teachers.getAdapter().getCount());
		assertEquals("李老师", text(item(teachers, 0), R.id.item_Tcontact_tv_name));
		assertEquals(4, students.getAdapter().getCount());
		assertEquals("王小明", ((Student) students.getAdapter().getItem(0)).getStudent_name());

		// Tapping a student opens the dialer with their number through ACTION_DIAL rather than
		// placing the call.
		students.performItemClick(null, 0, 0);
		Intent call = nextStarted(main);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());

		// For staff the class title opens a popup that lists classes; choosing the second one
		// reloads the contacts for that class.
		main.findViewById(R.id.contact_class_tv).performClick();
		ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_lv);
		classes.performItemClick(null, 1, 1);
		assertEquals("中一班", text(main, R.id.contact_class_tv));
		// The chosen class has no students, so the grid empties and a no-data toast is shown.
		assertEquals(0, students.getAdapter().getCount());
		assertEquals("暂时没有数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aParentsContactsAreTheirClassWithoutSwitching() {
		MainActivity main = section(PARENT, R.id.left_kaoqin);
		main.findViewById(R.id.contact_tv).performClick();
		GridView students = (GridView) main.findViewById(R.id.contact_gv_student);
		idleUntil(() -> students.getAdapter() != null);
		assertEquals(4, students.getAdapter().getCount());
		main.findViewById(R.id.contact_class_tv).performClick();
		// For a parent no popup window is ever shown, so the class cannot be switched.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}
}
