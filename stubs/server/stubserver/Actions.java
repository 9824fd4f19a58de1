// The actions of the back-end replacement (StubServer): what each one reads from the request,
// keeps in the data and answers, in the shapes that the app's beans parse.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Actions {

	private static final String[] USER_FIELDS = { "user_id", "power", "school_id", "class_id", "nick_name", "logo",
			"student_sex", "telephone", "student_birthday", "student_name" };

	private static final String[] CAMERA_FIELDS = { "id", "name", "count", "share_id", "uk" };

	private static final int PAGE_SIZE = 10;

	static void register(final StubServer server) {
		server.add("getLoadConfig", request -> {
			JSONObject config = server.data.getJSONObject("config");
			JSONObject load = new JSONObject(true);
			load.put("welcomePic", server.url(config.getString("welcomePic")));
			load.put("telephone", config.getString("telephone"));
			load.put("serverIp", server.getAddress());
			return Collections.singletonList(load);
		});
		server.add("getLogin", request -> {
			JSONObject user = server.row("users", "user_name", request.get("un"));
			if (user == null || !user.getString("password").equals(request.get("up"))) {
				throw new StubServer.Failure("000001", "用户名或密码错误");
			}
			server.login(user, request.get("us"));
			JSONObject login = new JSONObject(true);
			for (String field : USER_FIELDS) {
				login.put(field, user.getString(field));
			}
			login.put("logo", server.url(user.getString("logo")));
			JSONObject school = server.row("schools", "id", user.getString("school_id"));
			JSONObject room = server.row("classes", "id", user.getString("class_id"));
			login.put("school_name", school == null ? "" : school.getString("kind_name"));
			login.put("class_name", room == null ? "" : room.getString("class_name"));
			return Collections.singletonList(login);
		});
		server.add("getSchoolIds", request -> {
			List<JSONObject> schools = new ArrayList<JSONObject>();
			for (Object id : request.user.getJSONArray("schools")) {
				JSONObject school = server.row("schools", "id", (String) id);
				schools.add(pick(school, "id", "kind_name"));
			}
			return schools;
		});
		server.add("getUpdateApp", request -> Collections.singletonList(urlOf(server, server.data.getJSONObject("app"), "down_url")));
		server.add("getMailList", request -> {
			// A parent's class; the whole kindergarten for staff, who pick the class in the app.
			boolean parent = request.user.getString("power").equals("0");
			String field = parent ? "class_id" : "school_id";
			String value = parent ? request.get("li") : request.get("hi");
			List<JSONObject> students = new ArrayList<JSONObject>();
			List<JSONObject> teachers = new ArrayList<JSONObject>();
			for (JSONObject user : server.rows("users", field, value)) {
				JSONObject room = server.row("classes", "id", user.getString("class_id"));
				JSONObject school = server.row("schools", "id", user.getString("school_id"));
				JSONObject person = pick(user, "user_id", "student_name", "telephone");
				person.put("class_name", room == null ? "" : room.getString("class_name"));
				person.put("kind_name", school.getString("kind_name"));
				person.put("logo", server.url(user.getString("logo")));
				person.put("POWER", user.getString("power"));
				(user.getString("power").equals("0") ? students : teachers).add(person);
			}
			JSONObject book = new JSONObject(true);
			book.put("student", students);
			book.put("teacher", teachers);
			return Collections.singletonList(book);
		});
		server.add("getHomeSlides", request -> slides(server, request.get("hi"), "home"));
		server.add("getSlides", request -> slides(server, request.get("hi"), request.get("typ")));
		server.add("getYeyVideo", request -> {
			// The kindergarten's own cameras; those with a type are public.
			List<JSONObject> cameras = new ArrayList<JSONObject>();
			for (JSONObject camera : server.rows("cameras", "school_id", request.get("hi"))) {
				if (camera.getString("type").isEmpty()) {
					cameras.add(pick(camera, CAMERA_FIELDS));
				}
			}
			return cameras;
		});
		server.add("getGongVideo", request -> {
			List<JSONObject> cameras = new ArrayList<JSONObject>();
			for (JSONObject camera : server.data.getJSONArray("cameras").toJavaList(JSONObject.class)) {
				String type = camera.getString("type");
				if (!type.isEmpty() && (request.get("typ").isEmpty() || request.get("typ").equals(type))) {
					JSONObject video = pick(camera, "id", "class_id", "name", "school_id", "share_id", "uk", "count",
							"status", "type");
					JSONObject room = server.row("classes", "id", camera.getString("class_id"));
					video.put("school_name", server.row("schools", "id", camera.getString("school_id")).getString("kind_name"));
					video.put("class_name", room == null ? "" : room.getString("class_name"));
					video.put("type_name", server.row("camera_types", "id", type).getString("type_name"));
					video.put("sequence", String.valueOf(cameras.size() + 1));
					video.put("access_token", "");
					cameras.add(video);
				}
			}
			JSONObject videos = new JSONObject(true);
			videos.put("video_type", server.data.getJSONArray("camera_types"));
			videos.put("video_list", page(cameras, request.get("cup")));
			return Collections.singletonList(videos);
		});
		server.add("addVideoCount", request -> {
			JSONObject camera = camera(server, request.get("pid"));
			camera.put("count", String.valueOf(camera.getIntValue("count") + 1));
			return Collections.emptyList();
		});
		server.add("addVideoColl", request -> {
			camera(server, request.get("pid"));
			if (!favourites(request).contains(request.get("pid"))) {
				favourites(request).add(request.get("pid"));
			}
			return Collections.emptyList();
		});
		server.add("delVideoColl", request -> {
			// hfb is a JSON array of the camera ids, written bare: [3]
			for (Object id : ids(request, "hfb")) {
				if (!favourites(request).remove(String.valueOf(id))) {
					throw new StubServer.Failure("000004", "没有收藏这个视频");
				}
			}
			return Collections.emptyList();
		});
		server.add("getCollVideo", request -> {
			List<JSONObject> cameras = new ArrayList<JSONObject>();
			for (Object id : favourites(request)) {
				cameras.add(pick(camera(server, (String) id), CAMERA_FIELDS));
			}
			return cameras;
		});
		server.add("getNotices", request -> {
			// Oldest first for the home page, which shows the last; the list shows the newest ten.
			List<JSONObject> notices = new ArrayList<JSONObject>(server.rows("notices", "school_id", request.get("hi")));
			notices.sort((a, b) -> a.getString("thistime").compareTo(b.getString("thistime")));
			if (request.get("typ").equals("2")) {
				Collections.reverse(notices);
				return notices.subList(0, Math.min(10, notices.size()));
			}
			return notices;
		});
		server.add("updateUserInfo", request -> {
			request.user.put("logo", hfb(request).getString("logo"));
			return Collections.emptyList();
		});
		server.add("updatePassword", request -> {
			if (!request.user.getString("password").equals(request.get("up"))) {
				throw new StubServer.Failure("000001", "原密码错误");
			}
			if (request.get("rep").isEmpty()) {
				throw new StubServer.Failure("000004", "新密码不能为空");
			}
			request.user.put("password", request.get("rep"));
			return Collections.emptyList();
		});
		server.add("upHelpAndFeedback", request -> {
			String content = hfb(request).getString("content");
			if (content == null || content.trim().isEmpty()) {
				throw new StubServer.Failure("000004", "内容不能为空");
			}
			JSONObject feedback = new JSONObject(true);
			feedback.put("user_id", request.user.getString("user_id"));
			feedback.put("content", content);
			server.data.getJSONArray("feedback").add(feedback);
			return Collections.emptyList();
		});
		server.add("getHelpAndFeedback", request -> Collections.singletonList(pick(server.data.getJSONObject("help"), "content")));
		for (String page : new String[] { "getKindInfo", "getTeachersShowInfo", "getKindScenery" }) {
			server.add(page, request -> {
				JSONObject school = server.row("schools", "id", request.get("hi"));
				if (school == null) {
					throw new StubServer.Failure("000003", "没有这个幼儿园");
				}
				JSONObject html = new JSONObject();
				html.put("url", server.url(school.getJSONObject("pages").getString(page)));
				return Collections.singletonList(html);
			});
		}
	}

	/** The ids that a parameter lists as a bare JSON array: [3] or [3,4]. */
	static JSONArray ids(StubServer.Request request, String parameter) throws StubServer.Failure {
		try {
			return JSONArray.parseArray(request.get(parameter));
		} catch (RuntimeException e) {
			throw new StubServer.Failure("000004", "参数错误");
		}
	}

	/** The first object of the request's hfb, the JSON array that the app's forms send. */
	static JSONObject hfb(StubServer.Request request) throws StubServer.Failure {
		try {
			return JSONArray.parseArray(request.get("hfb")).getJSONObject(0);
		} catch (RuntimeException e) {
			throw new StubServer.Failure("000004", "参数错误");
		}
	}

	/** The slides of a kindergarten's banner of this type. */
	static List<JSONObject> slides(StubServer server, String school, String typ) {
		List<JSONObject> slides = new ArrayList<JSONObject>();
		for (JSONObject slide : server.rows("slides", "school_id", school)) {
			if (slide.getString("typ").equals(typ)) {
				slides.add(urlOf(server, slide, "pic_url"));
			}
		}
		return slides;
	}

	static JSONObject camera(StubServer server, String id) throws StubServer.Failure {
		JSONObject camera = server.row("cameras", "id", id);
		if (camera == null) {
			throw new StubServer.Failure("000004", "没有这个视频");
		}
		return camera;
	}

	/** The ids of the cameras that the request's user has made favourites. */
	static JSONArray favourites(StubServer.Request request) {
		if (!request.user.containsKey("favourites")) {
			request.user.put("favourites", new JSONArray());
		}
		return request.user.getJSONArray("favourites");
	}

	/** Page cup (from 1) of a list, ten to a page. */
	static <T> List<T> page(List<T> list, String cup) {
		int from = (Integer.parseInt(cup.isEmpty() ? "1" : cup) - 1) * PAGE_SIZE;
		return list.subList(Math.min(from, list.size()), Math.min(from + PAGE_SIZE, list.size()));
	}

	/** A copy of the named fields of a row. */
	static JSONObject pick(JSONObject row, String... fields) {
		JSONObject copy = new JSONObject(true);
		for (String field : fields) {
			copy.put(field, row.getString(field));
		}
		return copy;
	}

	/** A copy of a row whose field, a file name, is replaced by the file's address. */
	static JSONObject urlOf(StubServer server, JSONObject row, String field) {
		JSONObject copy = new JSONObject(true);
		copy.putAll(row);
		copy.put(field, server.url(row.getString(field)));
		return copy;
	}
}
