// Stand-in backend paths of the home tab (house lists, city table, detail pages, reporting customers, gold agents).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Store written here, read by the deal-management paths (BusinessRoutes):
 * - b.orders: one report each, {id, house, city, address, user_id (the agent it is assigned to: the chosen gold
 *   agent, else the reporter), reporter (the reporting agent's aid, set when its customers arrive), username (the
 *   reporter's name), pnum (on-site staff "phone(name)", comma-separated), visitTime, paystate ("5" = waiting for the
 *   gold agent to confirm, else "0"), ordertime "yyyy-MM-dd HH:mm:ss", record (comma-separated log lines),
 *   commission and cash (the house's net commission and cash bonus), commission2, cash_prize2, money, suretime ("" until
 *   a deal), protect, residue (0)}.
 * - b.orderCustomers: one per reported customer, {oid, goldid (the reporter's aid, as the app sends it), cusName,
 *   cusPhones [..]} (empty phone entries dropped).
 */
class HomeRoutes {

	static final int PAGE_SIZE = 10;

	static void register(Backend b) {
		// The city table: each city with its regions, price bands, types and statuses, comma-separated.
		b.on("/apilist", r -> b.cities);

		// Houses matching every filter sent (a city or one of its regions, type, price band, status), 10 a page from 0.
		b.on("/services/api", r -> {
			JsonArray found = new JsonArray();
			for (JsonElement e : b.houses) {
				JsonObject h = e.getAsJsonObject();
				String place = r.get("term_node_tid_depth");
				if ((place.isEmpty() || place.equals(text(h, "field_quyuchengshi")) || place.equals(text(h, "field_quyu")))
						&& matches(r, "field_zhuzhaileixing_target_id", h, "field_zhuzhaileixing")
						&& matches(r, "field_junjia_target_id", h, "field_junjia")
						&& matches(r, "field_zhuangtai_target_id", h, "field_zhuangtai")) {
					found.add(h);
				}
			}
			int page = Math.max(r.getInt("page"), 0);
			JsonArray answer = new JsonArray();
			for (int i = page * PAGE_SIZE; i < Math.min(found.size(), (page + 1) * PAGE_SIZE); i++) {
				answer.add(found.get(i));
			}
			return answer;
		});

		// Every house, for searching by title.
		b.on("/services/views", r -> b.houses);

		// The detail page of a house, by its node id or (cloud-distribution houses) by its title and city.
		b.on("/newhouse/*", r -> page(Backend.find(b.houses, "nid", r.path.substring(r.path.lastIndexOf('/') + 1))));
		b.on("/newHouse/servlet/FindPageDataToPhone2", r -> {
			for (JsonElement e : b.houses) {
				JsonObject h = e.getAsJsonObject();
				if (text(h, "title").equals(r.get("housename")) && text(h, "field_quyuchengshi").equals(r.get("city"))) {
					return page(h);
				}
			}
			return null;
		});

		// The gold agents of that house in that city; the app reads them with plain Gson, so no registerTime.
		b.on("/NewHouseJinBao/agent/findGoldAgentInfo.action", r -> {
			JsonArray agents = new JsonArray();
			for (JsonElement e : b.goldAgents) {
				JsonObject g = e.getAsJsonObject();
				if (text(g, "housename").equals(r.get("housename")) && text(g, "city").equals(r.get("city"))) {
					for (JsonElement aid : g.getAsJsonArray("aids")) {
						JsonObject a = Backend.publicAgent(b.agent(aid.getAsInt()));
						a.remove("registerTime");
						agents.add(a);
					}
				}
			}
			JsonObject answer = new JsonObject();
			answer.add("agents", agents);
			return answer;
		});

		// A report: a new order for that house, assigned to user_id; answers its id, or "false" for an unknown agent.
		b.on("/newHouse/servlet/AddJinBaoOrder", r -> {
			if (b.agent(r.getInt("user_id")) == null || r.get("house").isEmpty()) {
				return "false";
			}
			JsonObject house = null;
			for (JsonElement e : b.houses) {
				JsonObject h = e.getAsJsonObject();
				if (text(h, "title").equals(r.get("house")) && text(h, "field_quyuchengshi").equals(r.get("city"))) {
					house = h;
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", Backend.nextId(b.orders, "id"));
			o.addProperty("house", r.get("house"));
			o.addProperty("city", r.get("city"));
			o.addProperty("address", house == null ? "" : text(house, "field_dezhi"));
			o.addProperty("user_id", r.getInt("user_id"));
			o.addProperty("username", r.get("username"));
			o.addProperty("pnum", r.get("pnum"));
			o.addProperty("visitTime", r.get("visitTime"));
			o.addProperty("paystate", r.get("paystate").equals("5") ? "5" : "0");
			o.addProperty("ordertime", Backend.now());
			o.addProperty("record", Backend.now() + " " + r.get("username") + "报备客户，到访时间：" + r.get("visitTime"));
			o.addProperty("commission", house == null ? "" : text(house, "field_shishouyongjin"));
			o.addProperty("cash", house == null ? "" : text(house, "field_xianjinjiang"));
			for (String key : new String[] { "commission2", "cash_prize2", "money", "suretime" }) {
				o.addProperty(key, "");
			}
			o.addProperty("protect", 0);
			o.addProperty("residue", 0);
			b.orders.add(o);
			return "" + o.get("id").getAsInt();
		});

		// The customers of a report ({"customers":[{"cusName","cusPhones"}]}), stored under its order.
		b.on("/NewHouseJinBao/customer/addCustomer.action", r -> {
			JsonObject order = Backend.find(b.orders, "id", r.get("oid"));
			if (order == null) {
				return "false";
			}
			order.addProperty("reporter", r.getInt("goldid"));
			for (JsonElement e : JsonParser.parseString(r.get("json")).getAsJsonObject().getAsJsonArray("customers")) {
				JsonObject c = e.getAsJsonObject();
				JsonArray phones = new JsonArray();
				for (JsonElement p : c.getAsJsonArray("cusPhones")) {
					if (!p.getAsString().trim().isEmpty()) {
						phones.add(p.getAsString().trim());
					}
				}
				JsonObject stored = new JsonObject();
				stored.addProperty("oid", order.get("id").getAsInt());
				stored.addProperty("goldid", r.getInt("goldid"));
				stored.addProperty("cusName", text(c, "cusName"));
				stored.add("cusPhones", phones);
				b.orderCustomers.add(stored);
			}
			return "true";
		});
	}

	/** A filter left out (不限) matches every house. */
	private static boolean matches(Backend.Request r, String param, JsonObject house, String key) {
		return !r.has(param) || r.get(param).equals(text(house, key));
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	/** A plain page of the house, with the functions the app calls: appxs(), back() and appshow(). */
	private static Backend.Reply page(JsonObject h) {
		if (h == null) {
			return null;
		}
		StringBuilder staff = new StringBuilder();
		for (String s : text(h, "field_zhuchang").split(",")) {
			if (!s.isEmpty()) {
				staff.append("<li>").append(escape(s)).append("</li>");
			}
		}
		return Backend.Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(text(h, "title"))
				+ "</title><script>"
				+ "function appxs(){document.getElementById('top').style.display='none';}"
				+ "function appshow(){document.getElementById('more').style.display='block';}"
				+ "function back(){android.getShareInfo();}"
				+ "</script></head><body><h1 id=\"top\">" + escape(text(h, "title")) + "</h1>"
				+ "<img src=\"" + escape(text(h, "field_fengmiantu")) + "\" alt=\"\">"
				+ "<p>" + escape(text(h, "field_quyuchengshi") + " " + text(h, "field_quyu") + " " + text(h, "field_dezhi")) + "</p>"
				+ "<p>均价：" + escape(text(h, "field_loupanjunjia")) + "　" + escape(text(h, "field_zhuangtai")) + "</p>"
				+ "<div id=\"more\" style=\"display:none\"><p>类型：" + escape(text(h, "field_zhuzhaileixing")) + "</p>"
				+ "<p>实收佣金：" + escape(text(h, "field_shishouyongjin")) + "　最高佣金：" + escape(text(h, "field_zuigaoyongjin"))
				+ "　现金奖：" + escape(text(h, "field_xianjinjiang")) + "</p><p>驻场：</p><ul>" + staff + "</ul></div>"
				+ "</body></html>");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
