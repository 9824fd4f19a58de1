// The information island's boards of the back-end replacement (StubServer): notices (tongzhi),
// homework (zuoye), parents' instructions (zhutuo) with the staff's replies, and the mailbox
// (xinxiang). Each board keeps its posts in a table of the data, newest first by id.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Boards {

	static void register(final StubServer server) {
		for (String board : new String[] { "TongZhi", "ZuoYe" }) {
			String table = board.toLowerCase();
			server.add("get" + board, request -> {
				List<JSONObject> posts = new ArrayList<JSONObject>();
				for (JSONObject post : Actions.page(visible(server, request, table, false), request.get("cup"))) {
					JSONObject shown = Actions.pick(post, "id", "title", "content", "thistime", "tfrom");
					// Homework without pictures has no files at all: its screens check for null.
					if (board.equals("TongZhi") || !post.getString("files").isEmpty()) {
						shown.put("files", files(server, post.getString("files")));
					}
					posts.add(shown);
				}
				return posts;
			});
			server.add("add" + board, request -> {
				JSONObject form = Actions.hfb(request);
				required(form, "title", "content");
				JSONObject post = post(server, request, table);
				post.put("title", form.getString("title"));
				post.put("content", form.getString("content"));
				post.put("files", form.getString("files"));
				return Collections.emptyList();
			});
		}
		server.add("deleteTongZhi", request -> delete(server, request, "tongzhi", "tzi"));
		server.add("deleteZuoYe", request -> delete(server, request, "zuoye", "zyi"));
		server.add("deleteZhuTuo", request -> delete(server, request, "zhutuo", "zti"));
		server.add("deleteXinXiang", request -> delete(server, request, "xinxiang", "xxi"));

		server.add("getZhuTuo", request -> {
			List<JSONObject> posts = new ArrayList<JSONObject>();
			for (JSONObject post : Actions.page(visible(server, request, "zhutuo", true), request.get("cup"))) {
				JSONObject shown = Actions.pick(post, "id", "content", "thistime");
				shown.put("files", server.url(post.getString("files")));
				List<JSONObject> replies = new ArrayList<JSONObject>();
				for (JSONObject reply : post.getJSONArray("rezhutuo").toJavaList(JSONObject.class)) {
					replies.add(Actions.urlOf(server, reply, "rlogo"));
				}
				shown.put("rezhutuo", replies);
				posts.add(shown);
			}
			return posts;
		});
		server.add("addZhuTuo", request -> {
			JSONObject form = Actions.hfb(request);
			required(form, "title", "content");
			JSONObject post = post(server, request, "zhutuo");
			post.put("title", form.getString("title"));
			post.put("content", form.getString("content"));
			post.put("files", form.getString("files"));
			post.put("rezhutuo", new JSONArray());
			return Collections.emptyList();
		});
		server.add("addReZhuTuo", request -> {
			JSONObject form = Actions.hfb(request);
			required(form, "content");
			JSONObject post = server.row("zhutuo", "id", form.getString("zhutuo_id"));
			if (post == null || !visible(server, request, "zhutuo", true).contains(post)) {
				throw new StubServer.Failure("000004", "没有这条嘱托");
			}
			// The latest reply comes first: the list shows rezhutuo[0].
			JSONObject reply = new JSONObject(true);
			reply.put("content", form.getString("content"));
			reply.put("thistime", now());
			reply.put("rlogo", request.user.getString("logo"));
			post.getJSONArray("rezhutuo").add(0, reply);
			return Collections.emptyList();
		});

		server.add("getXinXiang", request -> {
			List<JSONObject> letters = new ArrayList<JSONObject>();
			for (JSONObject letter : Actions.page(visible(server, request, "xinxiang", true), request.get("cup"))) {
				JSONObject shown = Actions.pick(letter, "id", "content", "thistime", "tfrom", "rexinxiang");
				shown.put("files", server.url(letter.getString("files")));
				letters.add(shown);
			}
			return letters;
		});
		server.add("addXinXiang", request -> {
			JSONObject form = Actions.hfb(request);
			required(form, "content");
			JSONObject letter = post(server, request, "xinxiang");
			letter.put("content", form.getString("content"));
			letter.put("files", form.getString("files"));
			letter.put("rexinxiang", "");
			return Collections.emptyList();
		});
	}

	/**
	 * The posts of a board that the request's user sees, newest first: those of the user's class
	 * and of the whole kindergarten, or all of the kindergarten's for staff without a class. On a
	 * board of the parents' own posts, a parent sees only their own.
	 */
	static List<JSONObject> visible(StubServer server, StubServer.Request request, String table, boolean own) {
		List<JSONObject> posts = new ArrayList<JSONObject>();
		for (JSONObject post : server.rows(table, "school_id", request.get("hi"))) {
			String room = post.getString("class_id");
			boolean mine = post.getString("tfrom").equals(request.user.getString("user_name"));
			if ((request.get("li").isEmpty() || room.isEmpty() || room.equals(request.get("li")))
					&& (!own || !request.user.getString("power").equals("0") || mine)) {
				posts.add(post);
			}
		}
		posts.sort((a, b) -> Integer.compare(b.getIntValue("id"), a.getIntValue("id")));
		return posts;
	}

	/** A new post of the request's user in a board, with the next id and the time now. */
	static JSONObject post(StubServer server, StubServer.Request request, String table) {
		JSONObject post = new JSONObject(true);
		post.put("id", nextId(server, table));
		post.put("school_id", request.get("hi"));
		post.put("class_id", request.get("li"));
		post.put("thistime", now());
		post.put("tfrom", request.user.getString("user_name"));
		server.data.getJSONArray(table).add(post);
		return post;
	}

	/** The id after the highest of a table. */
	static String nextId(StubServer server, String table) {
		int id = 0;
		for (JSONObject row : server.data.getJSONArray(table).toJavaList(JSONObject.class)) {
			id = Math.max(id, row.getIntValue("id"));
		}
		return String.valueOf(id + 1);
	}

	/** Deletes the posts whose ids the parameter lists ([id, ...]); only their author may. */
	static List<?> delete(StubServer server, StubServer.Request request, String table, String parameter)
			throws StubServer.Failure {
		for (Object id : Actions.ids(request, parameter)) {
			JSONObject post = server.row(table, "id", String.valueOf(id));
			if (post == null || !post.getString("tfrom").equals(request.user.getString("user_name"))) {
				throw new StubServer.Failure("000004", "只能删除自己发布的内容");
			}
			server.data.getJSONArray(table).remove(post);
		}
		return Collections.emptyList();
	}

	static void required(JSONObject form, String... fields) throws StubServer.Failure {
		for (String field : fields) {
			if (form.getString(field) == null || form.getString(field).trim().isEmpty()) {
				throw new StubServer.Failure("000004", (field.equals("title") ? "标题" : "内容") + "不能为空");
			}
		}
	}

	/** The addresses of the pictures of a post, "a|b|c". */
	static String files(StubServer server, String files) {
		List<String> urls = new ArrayList<String>();
		for (String file : files.split("\\|")) {
			urls.add(server.url(file));
		}
		return String.join("|", urls);
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}
}
