// Stand-in backend paths of the push server (nhjbpush/servlet/*: AddServlet, FindPushInfoByPhone, AddUser, polling, delete).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * A message waiting for its recipient's polling (in b.pushQueue) is {id, user_phone (the recipient),
 * this_user_phone (the sender), content}. A phone's history (in b.pushHistory) holds what it received
 * and what it sent, as the app's PushInfo: {pi_id, up_Phone (whose history), pi_content, pi_pushtime};
 * what it sent is kept once for all its recipients, listed in "to" [phones].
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
			message.addProperty("id", Backend.nextId(b.pushQueue, "id"));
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
