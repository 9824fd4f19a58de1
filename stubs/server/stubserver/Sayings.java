// Kids' sayings (童言趣语) of the back-end replacement (StubServer): each saying is a picture with
// the text drawn on it, posted by a user of the kindergarten, with its likes and comments.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Sayings {

	static void register(final StubServer server) {
		server.add("getQiuShi", request -> {
			// typ 1 the newest, 2 the most liked, 3 the user's own; all of the kindergarten.
			List<JSONObject> sayings = new ArrayList<JSONObject>();
			for (JSONObject saying : server.rows("sayings", "school_id", request.get("hi"))) {
				if (!request.get("typ").equals("3") || saying.getString("user_id").equals(request.user.getString("user_id"))) {
					sayings.add(saying);
				}
			}
			sayings.sort((a, b) -> Integer.compare(b.getIntValue("id"), a.getIntValue("id")));
			if (request.get("typ").equals("2")) {
				sayings.sort((a, b) -> Integer.compare(b.getIntValue("praise"), a.getIntValue("praise")));
			}
			List<JSONObject> shown = new ArrayList<JSONObject>();
			for (JSONObject saying : Actions.page(sayings, request.get("cup"))) {
				JSONObject author = server.row("users", "user_id", saying.getString("user_id"));
				JSONObject one = Actions.pick(saying, "id", "user_id", "thistime", "content", "praise");
				one.put("student_name", author.getString("student_name"));
				one.put("area", server.row("schools", "id", saying.getString("school_id")).getString("kind_name"));
				one.put("file", server.url(saying.getString("file")));
				one.put("logo", server.url(author.getString("logo")));
				one.put("contentcount", String.valueOf(server.rows("comments", "q_id", saying.getString("id")).size()));
				shown.add(one);
			}
			return shown;
		});
		server.add("addQiuShi", request -> {
			JSONObject form = Actions.hfb(request);
			Boards.required(form, "content");
			JSONObject saying = Boards.post(server, request, "sayings");
			saying.put("user_id", request.user.getString("user_id"));
			saying.put("content", form.getString("content"));
			saying.put("file", form.getString("file"));
			saying.put("praise", "0");
			return Collections.emptyList();
		});
		server.add("deleteQiuShi", request -> {
			for (Object id : Actions.ids(request, "hfb")) {
				JSONObject saying = server.row("sayings", "id", String.valueOf(id));
				if (saying == null || !saying.getString("user_id").equals(request.user.getString("user_id"))) {
					throw new StubServer.Failure("000004", "只能删除自己发布的内容");
				}
				server.data.getJSONArray("sayings").remove(saying);
				server.data.getJSONArray("comments").removeAll(server.rows("comments", "q_id", saying.getString("id")));
			}
			return Collections.emptyList();
		});
		server.add("updateQiuShiPraise", request -> {
			JSONObject saying = saying(server, request.get("pid"));
			saying.put("praise", String.valueOf(saying.getIntValue("praise") + 1));
			return Collections.emptyList();
		});
		server.add("getReQiuShi", request -> {
			// The comments of saying aid, newest first.
			List<JSONObject> comments = new ArrayList<JSONObject>();
			for (JSONObject comment : server.rows("comments", "q_id", request.get("aid"))) {
				JSONObject author = server.row("users", "user_id", comment.getString("user_id"));
				JSONObject one = Actions.pick(comment, "thistime", "content");
				one.put("student_name", author.getString("student_name"));
				one.put("logo", server.url(author.getString("logo")));
				comments.add(0, one);
			}
			return Actions.page(comments, request.get("cup"));
		});
		server.add("addReQiuShi", request -> {
			JSONObject form = Actions.hfb(request);
			Boards.required(form, "content");
			saying(server, form.getString("q_id"));
			JSONObject comment = Boards.post(server, request, "comments");
			comment.put("q_id", form.getString("q_id"));
			comment.put("user_id", request.user.getString("user_id"));
			comment.put("content", form.getString("content"));
			return Collections.emptyList();
		});
	}

	private static JSONObject saying(StubServer server, String id) throws StubServer.Failure {
		JSONObject saying = server.row("sayings", "id", String.valueOf(id));
		if (saying == null) {
			throw new StubServer.Failure("000004", "没有这条童言");
		}
		return saying;
	}
}
