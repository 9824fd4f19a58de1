// The information island's other tabs in the back-end replacement (StubServer): the class's
// course plan (the month and each weekday), the kindergarten's meals of the day, and the birthday
// board with its blessings. Birthdays count from the replacement's calendar day (StubServer.today).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class IslandTabs {

	/** Plan types: 0 the month, 1 to 5 Monday to Friday. */
	private static final String[] PLAN_TITLES = { "本月计划", "星期一", "星期二", "星期三", "星期四", "星期五" };

	/** How many days ahead the birthday board looks. */
	private static final int UPCOMING_DAYS = 30;

	static void register(final StubServer server) {
		server.add("getJiHuaInfo", request -> {
			// The month first, then Monday to Friday; a plan not written yet is empty.
			List<JSONObject> plans = new ArrayList<JSONObject>();
			for (int type = 0; type < PLAN_TITLES.length; type++) {
				JSONObject plan = plan(server, request.get("hi"), request.get("li"), String.valueOf(type));
				JSONObject shown = new JSONObject(true);
				shown.put("id", plan == null ? "0" : plan.getString("id"));
				shown.put("title", PLAN_TITLES[type]);
				shown.put("info", plan == null ? "" : plan.getString("info"));
				plans.add(shown);
			}
			return plans;
		});
		server.add("addJiHuaInfo", request -> {
			JSONObject form = Actions.hfb(request);
			String type = form.getString("type");
			if (type == null || !type.matches("[0-5]")) {
				throw new StubServer.Failure("000004", "没有这一天的计划");
			}
			JSONObject plan = plan(server, form.getString("school_id"), form.getString("class_id"), type);
			if (plan == null) {
				plan = Boards.post(server, request, "plans");
				plan.put("school_id", form.getString("school_id"));
				plan.put("class_id", form.getString("class_id"));
				plan.put("type", type);
			}
			plan.put("info", form.getString("info"));
			return Collections.emptyList();
		});
		server.add("getYingYangInfo", request -> {
			// Breakfast, morning snack, lunch, afternoon snack, dinner.
			List<JSONObject> meals = new ArrayList<JSONObject>();
			for (int meal = 0; meal < 5; meal++) {
				List<JSONObject> dishes = new ArrayList<JSONObject>();
				for (JSONObject dish : server.rows("meals", "school_id", request.get("hi"))) {
					if (dish.getString("meal").equals(String.valueOf(meal))) {
						dishes.add(Actions.urlOf(server, Actions.pick(dish, "name", "pic_url"), "pic_url"));
					}
				}
				JSONObject shown = new JSONObject();
				shown.put("list", dishes);
				meals.add(shown);
			}
			return meals;
		});
		server.add("getShengRiInfo", request -> {
			// result[0] is not read; result[1].today and result[2].upcoming (soonest first).
			LocalDate today = server.today();
			List<JSONObject> todays = new ArrayList<JSONObject>();
			List<JSONObject> upcoming = new ArrayList<JSONObject>();
			for (JSONObject child : server.rows("users", "power", "0")) {
				String room = child.getString("class_id");
				if (!child.getString("school_id").equals(request.get("hi"))
						|| !(request.get("li").isEmpty() || room.equals(request.get("li")))) {
					continue;
				}
				LocalDate birthday = MonthDay.from(LocalDate.parse(child.getString("student_birthday"))).atYear(today.getYear());
				if (birthday.isBefore(today)) {
					birthday = birthday.plusYears(1);
				}
				long days = ChronoUnit.DAYS.between(today, birthday);
				if (days <= UPCOMING_DAYS) {
					(days == 0 ? todays : upcoming).add(birthdayChild(server, child, birthday));
				}
			}
			upcoming.sort((a, b) -> a.getString("thistime").compareTo(b.getString("thistime")));
			JSONObject todayList = new JSONObject();
			todayList.put("today", todays);
			JSONObject upcomingList = new JSONObject();
			upcomingList.put("upcoming", upcoming);
			return List.of(new JSONObject(), todayList, upcomingList);
		});
		server.add("updateBlessing", request -> {
			JSONObject form = Actions.hfb(request);
			Boards.required(form, "content");
			JSONObject child = server.row("users", "user_id", form.getString("student_id"));
			if (child == null || !child.getString("power").equals("0")) {
				throw new StubServer.Failure("000004", "没有这个小朋友");
			}
			JSONObject blessing = Boards.post(server, request, "blessings");
			blessing.put("bid", blessing.getString("id"));
			blessing.put("student_id", form.getString("student_id"));
			blessing.put("nick_name", form.getString("nick_name"));
			blessing.put("content", form.getString("content"));
			blessing.put("img", form.getString("img"));
			blessing.put("logo", request.user.getString("logo"));
			return Collections.emptyList();
		});
	}

	private static JSONObject plan(StubServer server, String school, String room, String type) {
		for (JSONObject plan : server.rows("plans", "class_id", room)) {
			if (plan.getString("school_id").equals(school) && plan.getString("type").equals(type)) {
				return plan;
			}
		}
		return null;
	}

	/** A child of the birthday board with the blessings received, newest first. */
	private static JSONObject birthdayChild(StubServer server, JSONObject child, LocalDate birthday) {
		JSONObject shown = Actions.pick(child, "student_name", "student_birthday", "student_sex");
		JSONObject room = server.row("classes", "id", child.getString("class_id"));
		shown.put("student_id", child.getString("user_id"));
		shown.put("school_name", server.row("schools", "id", child.getString("school_id")).getString("kind_name"));
		shown.put("class_name", room == null ? "" : room.getString("class_name"));
		shown.put("thistime", birthday.toString());
		shown.put("logo", server.url(child.getString("logo")));
		List<JSONObject> blessings = new ArrayList<JSONObject>();
		for (JSONObject blessing : server.rows("blessings", "student_id", child.getString("user_id"))) {
			JSONObject given = Actions.pick(blessing, "bid", "thistime", "nick_name", "student_id", "content", "img");
			given.put("logo", server.url(blessing.getString("logo")));
			blessings.add(0, given);
		}
		shown.put("blessings", blessings);
		return shown;
	}
}
