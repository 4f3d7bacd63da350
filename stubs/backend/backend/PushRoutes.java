// Stand-in backend paths of the push server (nhjbpush/servlet/*: AddServlet, FindPushInfoByPhone, AddUser, polling, delete).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * A message waiting for its recipient's polling (in b.pushQueue) is {id, user_phone (the recipient),
 * this_user_phone (the sender), content}. A phone's history (in b.pushHistory) holds what it received
 * and what it sent, as the app's PushInfo: {pi_id, up_Phone (whose history), pi_content, pi_pushtime};
 * what it sent is kept once for all its recipients, listed in "to" [phones]. A phone registered for
 * polling (in b.pushUsers) is the app's Title {t_id, t_phone}.
 */
class PushRoutes {

	static final String PATH = "/nhjbpush/servlet/";

	static void register(Backend b) {
		b.on(PATH + "AddServlet", r -> {
			String to = r.get("user_phone"), from = r.get("this_user_phone"), content = r.get("content");
			if (Backend.find(b.agents, "phone", to) == null) {
				return "下限用户不存在";
			}
			if (from.isEmpty() || content.isEmpty()) {
				return "推送内容不全";
			}
			JsonObject message = new JsonObject();
			message.addProperty("id", Backend.nextId(b.pushHistory, "pi_id"));// the recipient's history entry's id: never reused
			message.addProperty("user_phone", to);
			message.addProperty("this_user_phone", from);
			message.addProperty("content", content);
			b.pushQueue.add(message);
			keep(b, to, content);
			// one message sent to several colleagues stays one message in the sender's history
			JsonObject last = null;
			for (JsonElement e : b.pushHistory) {
				if (e.getAsJsonObject().get("up_Phone").getAsString().equals(from)) {
					last = e.getAsJsonObject();
				}
			}
			if (last == null || !last.has("to") || !last.get("pi_content").getAsString().equals(content)
					|| last.getAsJsonArray("to").contains(new JsonPrimitive(to))) {
				last = keep(b, from, content);
				last.add("to", new JsonArray());
			}
			last.getAsJsonArray("to").add(to);
			return "推送消息成功了哦";
		});
		// the phone's history, oldest first
		b.on(PATH + "FindPushInfoByPhone", r -> {
			JsonArray mine = new JsonArray();
			for (JsonElement e : b.pushHistory) {
				if (e.getAsJsonObject().get("up_Phone").getAsString().equals(r.get("phone"))) {
					mine.add(e);
				}
			}
			return CustomerRoutes.named("pushInfos", mine);
		});
		b.on(PATH + "AddUser", r -> {
			JsonObject user = Backend.find(b.pushUsers, "t_phone", r.get("phone"));
			if (user == null) {
				user = new JsonObject();
				user.addProperty("t_id", Backend.nextId(b.pushUsers, "t_id"));
				user.addProperty("t_phone", r.get("phone"));
				b.pushUsers.add(user);
			}
			return user;
		});
		// a registered phone's title with the number of messages waiting for it; none for a phone not registered
		b.on(PATH + "FindTilteByUserId", r -> {
			JsonArray titles = new JsonArray();
			JsonObject user = Backend.find(b.pushUsers, "t_phone", r.get("user_phone"));
			if (user != null) {
				JsonObject title = user.deepCopy();
				title.addProperty("t_count", waiting(b, r.get("user_phone")).size());
				titles.add(title);
			}
			return CustomerRoutes.named("titles", titles);
		});
		// what waits for the phone, oldest first
		b.on(PATH + "FindContentByUserId", r -> {
			JsonArray contents = new JsonArray();
			for (JsonObject message : waiting(b, r.get("user_phone"))) {
				JsonObject content = new JsonObject();
				content.addProperty("c_id", message.get("id").getAsInt());
				content.addProperty("c_Content", message.get("content").getAsString());
				contents.add(content);
			}
			return CustomerRoutes.named("contents", contents);
		});
		// "info" is the body FindContentByUserId sent: exactly its messages leave the queue
		b.on(PATH + "DeleteServlet", r -> {
			int deleted = 0;
			for (JsonElement e : JsonParser.parseString(r.get("info")).getAsJsonObject().getAsJsonArray("contents")) {
				JsonObject message = Backend.find(b.pushQueue, "id", e.getAsJsonObject().get("c_id").getAsInt());
				if (message != null) {
					b.pushQueue.remove(message);
					deleted++;
				}
			}
			return "删除了" + deleted + "条";
		});
	}

	private static List<JsonObject> waiting(Backend b, String phone) {
		List<JsonObject> messages = new ArrayList<>();
		for (JsonElement e : b.pushQueue) {
			if (e.getAsJsonObject().get("user_phone").getAsString().equals(phone)) {
				messages.add(e.getAsJsonObject());
			}
		}
		return messages;
	}

	private static JsonObject keep(Backend b, String phone, String content) {
		JsonObject info = new JsonObject();
		info.addProperty("pi_id", Backend.nextId(b.pushHistory, "pi_id"));
		info.addProperty("up_Phone", phone);
		info.addProperty("pi_content", content);
		info.addProperty("pi_pushtime", Backend.now());
		b.pushHistory.add(info);
		return info;
	}
}
