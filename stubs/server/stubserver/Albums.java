// The photo wall of the back-end replacement (StubServer): the kindergarten's classes (also for
// the contacts), the albums (typ 1 a child's own, 2 a class's, 3 the kindergarten's) and their
// photos, with the upload of a photo to an album (/api/UploadClassAlbum.do).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Albums {

	/** How many of an album's newest photos a class or school album shows on the wall. */
	private static final int COVER_PHOTOS = 4;

	static void register(final StubServer server) {
		server.add("getClasses", request -> {
			// A parent has their child's class; staff have all classes of the kindergarten.
			List<JSONObject> classes = new ArrayList<JSONObject>();
			for (JSONObject room : server.rows("classes", "school_id", request.get("hi"))) {
				if (!request.user.getString("power").equals("0") || room.getString("id").equals(request.get("li"))) {
					classes.add(Actions.pick(room, "id", "class_name"));
				}
			}
			return classes;
		});
		server.add("getClassAlbums", request -> {
			String typ = request.get("typ");
			List<JSONObject> albums = new ArrayList<JSONObject>();
			for (JSONObject album : server.rows("albums", "typ", typ)) {
				boolean shown;
				if (typ.equals("3")) {
					shown = album.getString("school_id").equals(request.get("hi"));
				} else if (typ.equals("1") && request.user.getString("power").equals("0")) {
					// A parent has their own child's album.
					shown = album.getString("owner").equals(request.user.getString("user_id"));
				} else {
					shown = album.getString("class_id").equals(request.get("cid"));
				}
				if (shown) {
					albums.add(typ.equals("1") ? person(server, album) : wall(server, album));
				}
			}
			return page(albums, request, typ.equals("1") ? null : "info");
		});
		server.add("addClassAlbum", request -> {
			String name = URLDecoder.decode(request.get("anm"), StandardCharsets.UTF_8).trim();
			if (name.isEmpty() || !(request.get("typ").equals("2") || request.get("typ").equals("3"))) {
				throw new StubServer.Failure("000004", "相册名不能为空");
			}
			JSONObject album = Boards.post(server, request, "albums");
			album.put("typ", request.get("typ"));
			album.put("class_id", request.get("typ").equals("2") ? request.get("li") : "");
			album.put("owner", "");
			album.put("name", name);
			album.put("createtime", album.getString("thistime"));
			return Collections.emptyList();
		});
		server.add("deleteAlbum", request -> {
			if (request.user.getString("power").equals("0")) {
				throw new StubServer.Failure("000004", "家长不能删除");
			}
			for (Object id : Actions.ids(request, "hfb")) {
				JSONObject album = server.row("albums", "id", String.valueOf(id));
				if (album == null) {
					throw new StubServer.Failure("000004", "没有这个相册");
				}
				server.data.getJSONArray("albums").remove(album);
				server.data.getJSONArray("photos").removeAll(server.rows("photos", "album_id", album.getString("id")));
			}
			return Collections.emptyList();
		});
		server.add("getClassAlbum", request -> {
			List<JSONObject> photos = new ArrayList<JSONObject>();
			for (JSONObject photo : photos(server, request.get("aid"))) {
				JSONObject shown = Actions.urlOf(server, Actions.pick(photo, "id", "update_user", "thistime", "pic_url"), "pic_url");
				shown.put("aid", photo.getString("album_id"));
				shown.put("info", "");
				photos.add(shown);
			}
			return page(photos, request, "info");
		});
		server.add("deleteClassAlbum", request -> {
			for (Object id : Actions.ids(request, "hfb")) {
				JSONObject photo = server.row("photos", "id", String.valueOf(id));
				if (photo == null || !photo.getString("update_user").equals(request.user.getString("user_id"))) {
					throw new StubServer.Failure("000004", "此照片非您所传");
				}
				server.data.getJSONArray("photos").remove(photo);
			}
			return Collections.emptyList();
		});
	}

	/** Adds the uploaded file to the album that the form names: {"msg": "Success"}, or "Fail". */
	static void upload(StubServer server, HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		StubServer.Part file = null;
		for (StubServer.Part part : StubServer.parts(exchange)) {
			if (part.filename == null) {
				fields.put(part.name, new String(part.content, StandardCharsets.UTF_8));
			} else if (part.name.equals("file")) {
				file = part;
			}
		}
		JSONObject answer = new JSONObject();
		synchronized (server) {
			if (file == null || server.row("albums", "id", String.valueOf(fields.get("album_id"))) == null
					|| server.row("users", "user_id", String.valueOf(fields.get("register_name"))) == null) {
				answer.put("msg", "Fail");
			} else {
				JSONObject photo = new JSONObject(true);
				photo.put("id", Boards.nextId(server, "photos"));
				photo.put("album_id", fields.get("album_id"));
				photo.put("update_user", fields.get("register_name"));
				photo.put("thistime", Boards.now());
				photo.put("pic_url", server.keep(file));
				server.data.getJSONArray("photos").add(photo);
				answer.put("msg", "Success");
			}
		}
		StubServer.send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
	}

	/** An album's photos, newest first. */
	private static List<JSONObject> photos(StubServer server, String album) {
		List<JSONObject> photos = server.rows("photos", "album_id", album);
		photos.sort((a, b) -> Integer.compare(b.getIntValue("id"), a.getIntValue("id")));
		return photos;
	}

	/** A child's album as the strip and a parent's wall show it. */
	private static JSONObject person(StubServer server, JSONObject album) {
		List<JSONObject> photos = photos(server, album.getString("id"));
		JSONObject shown = Actions.pick(album, "id", "name", "createtime");
		shown.put("cou", String.valueOf(photos.size()));
		shown.put("pic_url", photos.isEmpty() ? "" : server.url(photos.get(0).getString("pic_url")));
		return shown;
	}

	/** A class or school album with its newest photos, as the wall shows it. */
	private static JSONObject wall(StubServer server, JSONObject album) {
		List<JSONObject> photos = photos(server, album.getString("id"));
		List<JSONObject> covers = new ArrayList<JSONObject>();
		for (JSONObject photo : photos.subList(0, Math.min(COVER_PHOTOS, photos.size()))) {
			JSONObject cover = Actions.urlOf(server, Actions.pick(photo, "thistime", "pic_url"), "pic_url");
			cover.put("bid", photo.getString("id"));
			cover.put("praise", "0");
			cover.put("cou", "0");
			covers.add(cover);
		}
		JSONObject shown = Actions.pick(album, "name", "createtime");
		shown.put("cid", album.getString("id"));
		shown.put("allcou", String.valueOf(photos.size()));
		shown.put("listClassAlbum", covers);
		shown.put("info", "");
		return shown;
	}

	/**
	 * Page cup of lis rows. When more follow, the next row comes too with its info "更多"; the app
	 * drops it and asks for the next page.
	 */
	private static List<JSONObject> page(List<JSONObject> rows, StubServer.Request request, String info) {
		int size = Integer.parseInt(request.get("lis").isEmpty() ? "10" : request.get("lis"));
		int from = (Integer.parseInt(request.get("cup").isEmpty() ? "1" : request.get("cup")) - 1) * size;
		List<JSONObject> page = new ArrayList<JSONObject>();
		for (int i = from; i < Math.min(from + size, rows.size()); i++) {
			JSONObject row = rows.get(i);
			row.put("current_page", request.get("cup"));
			page.add(row);
		}
		if (info != null && from + size < rows.size()) {
			JSONObject more = rows.get(from + size);
			more.put(info, "更多");
			page.add(more);
		}
		return page;
	}
}
