// Attendance in the back-end replacement (StubServer). A child is present on every weekday up to
// the replacement's calendar day (StubServer.today), except the days that seed.json lists among the
// absences; the answers are counted from that.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

class Attendance {

	static void register(final StubServer server) {
		server.add("getAttendCount", request -> {
			// Today, each class of the kindergarten.
			LocalDate today = server.today();
			List<JSONObject> classes = new ArrayList<JSONObject>();
			for (JSONObject room : server.rows("classes", "school_id", request.get("hi"))) {
				List<JSONObject> children = server.rows("users", "class_id", room.getString("id"));
				children.removeIf(child -> !child.getString("power").equals("0"));
				int present = 0;
				for (JSONObject child : children) {
					present += present(server, child, today) ? 1 : 0;
				}
				JSONObject shown = Actions.pick(room, "id", "class_name");
				shown.put("co", String.valueOf(children.size()));
				counts(shown, children.size(), present);
				classes.add(shown);
			}
			return classes;
		});
		server.add("getAttendCountByClassMonth", request -> {
			// This month up to today, each child of class cid.
			List<LocalDate> days = schoolDays(server, server.today().withDayOfMonth(1));
			List<JSONObject> children = new ArrayList<JSONObject>();
			for (JSONObject child : server.rows("users", "class_id", request.get("cid"))) {
				if (child.getString("power").equals("0")) {
					JSONObject shown = Actions.pick(child, "user_id", "student_name", "telephone");
					shown.put("logo", server.url(child.getString("logo")));
					shown.put("allDays", String.valueOf(days.size()));
					counts(shown, days.size(), presentDays(server, child, days).size());
					children.add(shown);
				}
			}
			return children;
		});
		server.add("getAttendance", request -> {
			// hfb [{type, month: now (this month), month (the one before) or lmonth (two before), user_id}]
			JSONObject form = Actions.hfb(request);
			int back = "month".equals(form.getString("month")) ? 1 : "lmonth".equals(form.getString("month")) ? 2 : 0;
			JSONObject child = server.row("users", "user_id", form.getString("user_id"));
			if (child == null) {
				throw new StubServer.Failure("000004", "没有这个小朋友");
			}
			List<JSONObject> days = new ArrayList<JSONObject>();
			LocalDate first = server.today().withDayOfMonth(1).minusMonths(back);
			for (LocalDate day : presentDays(server, child, schoolDays(server, first))) {
				JSONObject shown = new JSONObject();
				shown.put("atime", day + " 08:00:00");
				days.add(shown);
			}
			return days;
		});
		server.add("getQuanQin", request -> {
			// The kindergarten's children present on every school day of this month so far.
			List<LocalDate> days = schoolDays(server, server.today().withDayOfMonth(1));
			List<JSONObject> children = new ArrayList<JSONObject>();
			for (JSONObject child : server.rows("users", "school_id", request.get("hi"))) {
				if (child.getString("power").equals("0") && presentDays(server, child, days).size() == days.size()) {
					JSONObject room = server.row("classes", "id", child.getString("class_id"));
					JSONObject shown = Actions.pick(child, "student_name");
					shown.put("class_name", room == null ? "" : room.getString("class_name"));
					shown.put("logo", server.url(child.getString("logo")));
					children.add(shown);
				}
			}
			return children;
		});
	}

	/** The weekdays of the month that starts on first, up to today. */
	private static List<LocalDate> schoolDays(StubServer server, LocalDate first) {
		List<LocalDate> days = new ArrayList<LocalDate>();
		for (LocalDate day = first; day.getMonth() == first.getMonth() && !day.isAfter(server.today()); day = day.plusDays(1)) {
			if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) {
				days.add(day);
			}
		}
		return days;
	}

	private static List<LocalDate> presentDays(StubServer server, JSONObject child, List<LocalDate> days) {
		List<LocalDate> present = new ArrayList<LocalDate>(days);
		present.removeIf(day -> !present(server, child, day));
		return present;
	}

	private static boolean present(StubServer server, JSONObject child, LocalDate day) {
		if (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
			return false;
		}
		for (JSONObject absence : server.rows("absences", "user_id", child.getString("user_id"))) {
			if (absence.getString("date").equals(day.toString())) {
				return false;
			}
		}
		return true;
	}

	/** yidao (present), weidao (absent) and chuqinlv (the share present, two decimals). */
	private static void counts(JSONObject shown, int all, int present) {
		shown.put("yidao", String.valueOf(present));
		shown.put("weidao", String.valueOf(all - present));
		shown.put("chuqinlv", all == 0 ? "0" : String.valueOf(Math.round(present * 100.0 / all) / 100.0));
	}
}
