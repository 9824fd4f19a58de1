// The campus corner of the back-end replacement (StubServer): the swap bar (欢欢吧) of the
// kindergarten, its posts with views, likes and comments, and the parenting articles (育儿吧),
// listed by getYuErBa and shown as pages at /article?id=.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Campus {

	/** Where an article's page is, before its id; the app puts the server's address in front. */
	private static final String ARTICLE_LINK = "article?id=";

	static void register(final StubServer server) {
		server.add("getHuanBa", request -> {
			// typ "" all posts of the kindergarten, newest first; "1" the user's own.
			List<JSONObject> posts = new ArrayList<JSONObject>();
			for (JSONObject post : server.rows("swaps", "school_id", request.get("hi"))) {
				if (!request.get("typ").equals("1") || post.getString("user_id").equals(request.user.getString("user_id"))) {
					posts.add(post);
				}
			}
			posts.sort((a, b) -> Integer.compare(b.getIntValue("id"), a.getIntValue("id")));
			List<JSONObject> shown = new ArrayList<JSONObject>();
			for (JSONObject post : Actions.page(posts, request.get("cup"))) {
				JSONObject one = Actions.pick(post, "id", "user_id", "content", "thistime", "praise", "view_count");
				author(server, one, post.getString("user_id"));
				one.put("pic_url", Boards.files(server, post.getString("pic_url")));
				one.put("cou", String.valueOf(server.rows("swap_comments", "swap_id", post.getString("id")).size()));
				shown.add(one);
			}
			return shown;
		});
		server.add("addHuanHuanBa", request -> {
			JSONObject form = Actions.hfb(request);
			Boards.required(form, "content");
			JSONObject post = Boards.post(server, request, "swaps");
			post.put("user_id", request.user.getString("user_id"));
			post.put("content", form.getString("content"));
			post.put("pic_url", form.getString("pic_url"));
			post.put("praise", "0");
			post.put("view_count", "0");
			return Collections.emptyList();
		});
		server.add("addHuanBaMu", request -> {
			// type 1 counts a view, 2 a like.
			JSONObject form = Actions.hfb(request);
			JSONObject post = swap(server, form.getString("id"));
			String field = "1".equals(form.getString("type")) ? "view_count" : "2".equals(form.getString("type")) ? "praise" : null;
			if (field == null) {
				throw new StubServer.Failure("000004", "参数错误");
			}
			post.put(field, String.valueOf(post.getIntValue(field) + 1));
			return Collections.emptyList();
		});
		server.add("delHuanBa", request -> {
			for (Object id : Actions.ids(request, "hfb")) {
				JSONObject post = swap(server, String.valueOf(id));
				if (!post.getString("user_id").equals(request.user.getString("user_id"))) {
					throw new StubServer.Failure("000004", "只能删除自己发布的内容");
				}
				server.data.getJSONArray("swaps").remove(post);
				server.data.getJSONArray("swap_comments").removeAll(server.rows("swap_comments", "swap_id", post.getString("id")));
			}
			return Collections.emptyList();
		});
		server.add("getReHuanBa", request -> {
			// The comments of post aid, newest first.
			List<JSONObject> comments = new ArrayList<JSONObject>();
			for (JSONObject comment : server.rows("swap_comments", "swap_id", request.get("aid"))) {
				JSONObject one = Actions.pick(comment, "thistime", "content");
				author(server, one, comment.getString("user_id"));
				comments.add(0, one);
			}
			return Actions.page(comments, request.get("cup"));
		});
		server.add("addReHuanBa", request -> {
			JSONObject form = Actions.hfb(request);
			Boards.required(form, "content");
			swap(server, form.getString("id"));
			JSONObject comment = Boards.post(server, request, "swap_comments");
			comment.put("swap_id", form.getString("id"));
			comment.put("user_id", request.user.getString("user_id"));
			comment.put("content", form.getString("content"));
			return Collections.emptyList();
		});
		server.add("getYuErBa", request -> {
			StubServer.Result articles = new StubServer.Result();
			for (Object article : Actions.page(server.data.getJSONArray("articles"), request.get("cup"))) {
				articles.add(Actions.urlOf(server, Actions.pick((JSONObject) article, "id", "title", "pic_url"), "pic_url"));
			}
			JSONObject link = new JSONObject();
			link.put("inLInk", ARTICLE_LINK);
			articles.fields.put("action", Collections.singletonList(link));
			return articles;
		});
	}

	/** The page of the article that the query's id names. */
	static void article(StubServer server, HttpExchange exchange) throws IOException {
		String query = String.valueOf(exchange.getRequestURI().getQuery());
		JSONObject article;
		synchronized (server) {
			article = server.row("articles", "id", query.startsWith("id=") ? query.substring(3) : "");
		}
		if (article == null) {
			StubServer.send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		String page = "<html><head><meta charset=\"utf-8\"><title>" + article.getString("title") + "</title></head><body><h3>"
				+ article.getString("title") + "</h3><p>" + article.getString("body") + "</p></body></html>";
		StubServer.send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	/** Puts the author's shown name (the account's nick name) and logo into a post or comment. */
	private static void author(StubServer server, JSONObject shown, String userId) {
		JSONObject user = server.row("users", "user_id", userId);
		shown.put("user_name", user.getString("nick_name"));
		shown.put("logo", server.url(user.getString("logo")));
	}

	private static JSONObject swap(StubServer server, String id) throws StubServer.Failure {
		JSONObject post = server.row("swaps", "id", String.valueOf(id));
		if (post == null) {
			throw new StubServer.Failure("000004", "没有这个帖子");
		}
		return post;
	}
}
