// Stand-in backend paths of the business and cooperation tabs (orders, order detail, feedback).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class BusinessRoutes {

	static void register(Backend b) {
		// 我的客户: the orders handed to this agent (the app adds 1000000 to its id), by paystate; "5" asks for all.
		b.on("/newHouse/servlet/FindOrderByUserIdServlet", r -> orderList(b, r.get("paystate"),
				o -> o.get("user_id").getAsInt() == r.getInt("user_id") - 1000000));
		// 我报备的客户: what this agent reported (the app hands it on unread to FindOrderByJsonId), or "false".
		b.on("/NewHouseJinBao/customer/findOrderById.action", r -> {
			JsonArray reported = new JsonArray();
			for (JsonElement e : b.orderCustomers) {
				if (e.getAsJsonObject().get("goldid").getAsInt() == r.getInt("id")) {
					reported.add(e);
				}
			}
			return reported.size() == 0 ? "false" : reported;
		});
		// The orders of the reported customers in json, by state; "5" asks for all.
		b.on("/newHouse/servlet/FindOrderByJsonId", r -> {
			Set<String> oids = new HashSet<String>();
			for (JsonElement e : JsonParser.parseString(r.get("json")).getAsJsonArray()) {
				oids.add(e.getAsJsonObject().get("oid").getAsString());
			}
			return orderList(b, r.get("state"), o -> oids.contains(o.get("id").getAsString()));
		});
		// 客户查询: every order handed to or reported by this agent.
		b.on("/newHouse/servlet/findAllJinBaoOrder", r -> orderList(b, "5",
				o -> o.get("user_id").getAsInt() == r.getInt("userid") || reporter(o) == r.getInt("userid")));
		// Accept: an order waiting for its agent (5) goes on to the on-site staff, waiting for the visit (0).
		b.on("/newHouse/servlet/ChangeState", r -> {
			JsonObject o = Backend.find(b.orders, "id", r.get("oid"));
			if (o == null || !o.get("paystate").getAsString().equals("5")) {
				return "false";
			}
			o.addProperty("paystate", "0");
			String record = o.get("record").getAsString();
			o.addProperty("record", (record.isEmpty() ? "" : record + ",") + Backend.now() + " " + r.get("name") + "接收客户");
			return "true";
		});
		// Sets the order's paystate (the app sends 33 to refuse it).
		b.on("/newHouse/servlet/IsSureReceive", r -> {
			JsonObject o = Backend.find(b.orders, "id", r.get("oid"));
			if (o == null || r.get("state").isEmpty()) {
				return "false";
			}
			o.addProperty("paystate", r.get("state"));
			return "true";
		});
		// The agent who reported the order, as {name, phone}; "false" if none.
		b.on("/NewHouseJinBao/agent/findAgentByOid.action", r -> {
			JsonObject o = Backend.find(b.orders, "id", r.get("oid"));
			return salesman(o == null ? null : b.agent(reporter(o)));
		});
		// The agent with that id, as {name, phone}; "false" if none.
		b.on("/NewHouseJinBao/agent/findAgentByUserId.action", r -> salesman(b.agent(r.getInt("userId"))));
		// Feedback: the text and the pictures (multipart files) of an agent.
		b.on("/NewHouseJinBao/advice/addAdviceByAndroid.action", r -> {
			if (b.agent(r.getInt("aid")) == null || r.get("message").trim().isEmpty()) {
				return "false";
			}
			JsonObject advice = new JsonObject();
			advice.addProperty("id", Backend.nextId(b.advice, "id"));
			advice.addProperty("aid", r.getInt("aid"));
			advice.addProperty("message", r.get("message"));
			advice.addProperty("time", Backend.now());
			JsonArray images = new JsonArray();
			for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
				JsonObject image = new JsonObject();
				image.addProperty("name", r.fileNames.get(file.getKey()));
				image.addProperty("data", Base64.getEncoder().encodeToString(file.getValue()));
				images.add(image);
			}
			advice.add("images", images);
			b.advice.add(advice);
			return "true";
		});
	}

	/**
	 * InfoList JSON: {"orderList": [...]} of the orders chosen, in that paystate ("5" = all); each order as the app's
	 * Transactions, with its reported customers' names (clientname) and the first one's first phone (clientpho).
	 */
	private static JsonObject orderList(Backend b, String paystate, Predicate<JsonObject> chosen) {
		JsonArray list = new JsonArray();
		for (JsonElement e : b.orders) {
			JsonObject o = e.getAsJsonObject();
			if (chosen.test(o) && (paystate.equals("5") || o.get("paystate").getAsString().equals(paystate))) {
				StringBuilder names = new StringBuilder();
				String phone = "";
				for (JsonElement c : b.orderCustomers) {
					JsonObject customer = c.getAsJsonObject();
					if (customer.get("oid").getAsInt() == o.get("id").getAsInt()) {
						names.append(names.length() == 0 ? "" : "、").append(customer.get("cusName").getAsString());
						JsonArray phones = customer.getAsJsonArray("cusPhones");
						phone = !phone.isEmpty() || phones.size() == 0 ? phone : phones.get(0).getAsString();
					}
				}
				JsonObject t = o.deepCopy();
				t.addProperty("clientname", names.toString());
				t.addProperty("clientpho", phone);
				list.add(t);
			}
		}
		JsonObject info = new JsonObject();
		info.add("orderList", list);
		return info;
	}

	/** The aid of the agent who reported the order, or -1. */
	private static int reporter(JsonObject order) {
		return order.has("reporter") ? order.get("reporter").getAsInt() : -1;
	}

	private static Object salesman(JsonObject agent) {
		if (agent == null) {
			return "false";
		}
		JsonObject salesman = new JsonObject();
		salesman.addProperty("name", agent.get("name").getAsString());
		salesman.addProperty("phone", agent.get("phone").getAsString());
		return salesman;
	}
}
