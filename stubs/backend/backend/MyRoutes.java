// Stand-in backend paths of the 我的 tab (avatar, profile update, commission, referrals).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Store: each agent's avatar is its headpor (Base64 text, "" for none); updateAgent changes the agent in b.agents.
 * Commission comes from b.orders (see HomeRoutes): paystate "2" is a deal, commission2 and cash_prize2 its amounts.
 */
class MyRoutes {
	static final String PATH = "/NewHouseJinBao/agent/";
	/** What updateAgent may change; each only when sent. */
	static final String[] FIELDS = { "name", "ename", "phone", "city", "localation", "housename", "password" };

	static void register(Backend b) {
		// The agent's avatar as bare Base64 text; "" when it has none.
		b.on(PATH + "findHeader.action", r -> {
			JsonObject agent = b.agent(r.getInt("aid"));
			return agent == null ? "" : agent.get("headpor").getAsString();
		});
		b.on(PATH + "uploadAgent.action", r -> {
			JsonObject agent = b.agent(r.getInt("aid"));
			if (agent == null || r.get("headpor").isEmpty()) {
				return "false";
			}
			agent.addProperty("headpor", r.get("headpor"));
			return "true";
		});
		// The whole agent after the change, read by the app with plain Gson (so no registerTime); "false" if unknown.
		b.on(PATH + "updateAgent.action", r -> {
			JsonObject agent = b.agent(r.getInt("aid"));
			if (agent == null) {
				return "false";
			}
			for (String field : FIELDS) {
				if (r.has(field)) {
					agent.addProperty(field, r.get(field));
				}
			}
			JsonObject answer = Backend.publicAgent(agent);
			answer.remove("registerTime");
			return answer;
		});
		// The agents who registered with that referral code.
		b.on(PATH + "selectByIntroducCode.action", r -> {
			JsonArray agents = new JsonArray();
			for (JsonElement e : b.agents) {
				JsonObject a = e.getAsJsonObject();
				if (!r.get("introNumber").isEmpty() && a.get("introduceId").getAsString().equals(r.get("introNumber"))) {
					agents.add(Backend.publicAgent(a));
				}
			}
			JsonObject answer = new JsonObject();
			answer.add("agents", agents);
			return answer;
		});
		// The orders handed to or reported by the agent in that paystate, amounts as whole numbers; the text null if none.
		b.on("/newHouse/servlet/FindCommission", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : b.orders) {
				JsonObject o = e.getAsJsonObject();
				int uid = r.getInt("user_id");
				if ((o.get("user_id").getAsInt() == uid || (o.has("reporter") && o.get("reporter").getAsInt() == uid))
						&& o.get("paystate").getAsString().equals(r.get("paystate"))) {
					JsonObject t = o.deepCopy();
					t.addProperty("commission2", whole(o, "commission2"));
					t.addProperty("cash_prize2", whole(o, "cash_prize2"));
					list.add(t);
				}
			}
			if (list.size() == 0) {
				return "null";
			}
			JsonObject answer = new JsonObject();
			answer.add("OrderAndConList", list);
			return answer;
		});
		// The referral landing page: who invites, and where to get the app.
		b.on("/NewHouseJinBao/index.jsp", r -> {
			JsonObject agent = r.get("introduceId").isEmpty() ? null : Backend.find(b.agents, "introNumber", r.get("introduceId"));
			return Backend.Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>新房金宝</title></head><body>"
					+ "<h1>快来做全民经纪人</h1>"
					+ (agent == null ? "" : "<p>" + agent.get("name").getAsString().replace("<", "&lt;") + " 邀请您注册新房金宝</p>")
					+ "<p>推荐码：" + r.get("introduceId").replace("<", "&lt;") + "</p>"
					+ "<img src=\"image/fenxiangtubiao.png\" alt=\"新房金宝\"><p>下载新房金宝app，注册时填写推荐码。</p></body></html>");
		});
		// The share icon: the app's own logo.
		b.on("/NewHouseJinBao/image/fenxiangtubiao.png",
				r -> new Backend.Reply("image/png", Files.readAllBytes(Paths.get("src/main/res/drawable/xinfanglogo.png"))));
	}

	/** The amount as a whole number; 0 when not set. */
	private static long whole(JsonObject order, String key) {
		String amount = order.has(key) ? order.get(key).getAsString().trim() : "";
		return amount.isEmpty() ? 0 : Math.round(Double.parseDouble(amount));
	}
}
