// Stand-in backend paths of the customer tab (sources, area tree, entered and pool customers, sharing, follow-ups).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.function.Predicate;

/**
 * A stored customer (in b.customers) holds the Customer keys the app reads: id, customername, gender,
 * weight, resource, location ("city-town-place"), price, area, type, wanthouse, comingtime and
 * writetime ("yyyy-MM-dd HH:mm:ss"), request (";"-separated follow-ups), followtime (time of the last
 * one), cusphone [{id,cusId,phone}], customerTag {id, sId = owner's aid (0 while in the pool),
 * state = 1 while owned}, iosinfo {groupid} (the chat group, once owned); and beside them staffsId
 * (who entered it) and auths [{sid, authSid}] (who shared it with whom).
 */
class CustomerRoutes {

	static final String PATH = "/NewHouseJinBao/customerinfo/";
	static final int PAGE_SIZE = 20;

	static void register(Backend b) {
		b.on("/newHouse/servlet/FindCLientRes", r -> named("crList", b.sources));
		b.on("/newHouse/servlet/FindClientWill", r -> named("cList", b.areas));
		b.on(PATH + "addCustomerFromAPP.action", r -> add(b, r));
		// the pool: customers nobody owns; the source filter comes as wanthouse
		b.on(PATH + "findCustomerToAPP.action",
				r -> named("customerinfoList", select(b, c -> owner(c) == 0 && matches(c, r))));
		b.on(PATH + "getCustomerByIdToAPP.action", r -> {
			JsonObject c = Backend.find(b.customers, "id", r.getInt("cusId"));
			if (c == null || b.agent(r.getInt("staffsid")) == null) {
				return "客户或业务员不存在";
			}
			if (owner(c) != 0) {
				return "客户已被获取";
			}
			own(c, r.getInt("staffsid"));
			return "成功";
		});
		// the customers this agent entered, a page of 20
		b.on(PATH + "findCustomerByIdTOAPP.action", r -> {
			int staff = r.getInt("id");
			JsonArray all = select(b, c -> c.get("staffsId").getAsInt() == staff && matches(c, r));
			int page = Math.max(1, r.getInt("pageNow"));
			JsonArray one = new JsonArray();
			for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
				one.add(all.get(i));
			}
			JsonObject o = named("CustomerinfoCustomerList", one);
			o.addProperty("pageNum", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
			o.addProperty("pageNow", page);
			return o;
		});
		// my customers: owned (claimed or self-reported) or shared with me
		b.on(PATH + "findMyCustomerToAPP.action", r -> {
			int sid = r.getInt("sid");
			return named("customerinfoList", select(b, c -> owner(c) == sid || sharedWith(c, sid)));
		});
	}

	private static Object add(Backend b, Backend.Request r) {
		int staff = r.getInt("staffsId");
		if (b.agent(staff) == null) {
			return "业务员不存在";
		}
		JsonObject c = new JsonObject();
		int id = Backend.nextId(b.customers, "id");
		c.addProperty("id", id);
		for (String key : new String[] { "customername", "gender", "weight", "resource", "location", "price",
				"area", "type", "wanthouse", "request" }) {
			c.addProperty(key, r.get(key));
		}
		try {
			c.addProperty("comingtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(r.get("inletTime"))));
		} catch (ParseException e) {
			return "来访时间格式不对";
		}
		c.addProperty("writetime", Backend.now());
		c.addProperty("followtime", Backend.now());// the entry's remarks are the first follow-up
		int phoneId = 1;
		for (JsonElement e : b.customers) {
			phoneId = Math.max(phoneId, Backend.nextId(e.getAsJsonObject().getAsJsonArray("cusphone"), "id"));
		}
		JsonArray phones = new JsonArray();
		for (String phone : r.get("phone").split(",")) {
			JsonObject p = new JsonObject();
			p.addProperty("id", phoneId++);
			p.addProperty("cusId", id);
			p.addProperty("phone", phone);
			phones.add(p);
		}
		c.add("cusphone", phones);
		c.addProperty("staffsId", staff);
		c.add("auths", new JsonArray());
		JsonObject tag = new JsonObject();
		tag.addProperty("id", id);
		c.add("customerTag", tag);
		own(c, r.get("isMyself").equals("true") ? staff : 0);
		b.customers.add(c);
		return "成功";
	}

	/** Gives the customer to the agent (0: back to the pool); an owned customer has a chat group. */
	static void own(JsonObject c, int aid) {
		JsonObject tag = c.getAsJsonObject("customerTag");
		tag.addProperty("sId", aid);
		tag.addProperty("state", aid == 0 ? 0 : 1);
		if (aid == 0) {
			c.remove("iosinfo");
		} else {
			JsonObject group = new JsonObject();
			group.addProperty("groupid", "group" + c.get("id").getAsInt());
			c.add("iosinfo", group);
		}
	}

	static int owner(JsonObject c) {
		return c.getAsJsonObject("customerTag").get("sId").getAsInt();
	}

	static boolean sharedWith(JsonObject c, int aid) {
		return Backend.find(c.getAsJsonArray("auths"), "authSid", aid) != null;
	}

	/** The filters of the lists; "" means any: city and area are the first two parts of the location,
	 *  wanthouse is the source, followtime a day on or after the last follow-up. */
	static boolean matches(JsonObject c, Backend.Request r) {
		String[] place = c.get("location").getAsString().split("-");
		return (r.get("city").isEmpty() || place[0].equals(r.get("city")))
				&& (r.get("area").isEmpty() || place.length > 1 && place[1].equals(r.get("area")))
				&& (r.get("wanthouse").isEmpty() || c.get("resource").getAsString().equals(r.get("wanthouse")))
				&& (r.get("followtime").isEmpty()
						|| c.get("followtime").getAsString().substring(0, 10).compareTo(r.get("followtime")) <= 0);
	}

	/** The customers that pass, newest first. */
	static JsonArray select(Backend b, Predicate<JsonObject> keep) {
		JsonArray list = new JsonArray();
		for (int i = b.customers.size() - 1; i >= 0; i--) {
			if (keep.test(b.customers.get(i).getAsJsonObject())) {
				list.add(b.customers.get(i));
			}
		}
		return list;
	}

	static JsonObject named(String key, JsonArray list) {
		JsonObject o = new JsonObject();
		o.add(key, list);
		return o;
	}
}
