// Stand-in backend paths of the customer tab (sources, area tree, entered and pool customers, sharing, follow-ups).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.function.Predicate;

/**
 * A stored customer (in b.customers) holds the Customer keys the app reads: id, customername, gender,
 * weight, resource, location ("city-town-place"), price, area, type, wanthouse, comingtime and
 * writetime ("yyyy-MM-dd HH:mm:ss"), request (";"-separated follow-ups), followtime (time of the last
 * one), cusphone [{id,cusId,phone}], customerTag {id, sId = owner's aid (0 while in the pool),
 * state = 1 while owned}, iosinfo {groupid} (the chat group, once owned); and beside them staffsId
 * (who entered it), auths [{sid, authSid}] (who shared it with whom) and visits [{aid}] (who has
 * opened its group). Follow-ups are also kept in b.followups {id, cusId, staffsname, followup, time}.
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
		// the people sharing the customer (owner and colleagues), without the caller
		b.on(PATH + "findAuthsInfoTOAPP.action", r -> {
			JsonArray people = new JsonArray();
			for (JsonElement aid : members(customer(b, r))) {
				if (aid.getAsInt() != r.getInt("sid")) {
					people.add(person(b.agent(aid.getAsInt())));
				}
			}
			return named("authInfos", people);
		});
		// "true" on the agent's first visit to the customer's group
		b.on(PATH + "isfindCustomerByfirst.action", r -> {
			JsonObject c = customer(b, r);
			if (!c.has("visits")) {
				c.add("visits", new JsonArray());
			}
			if (Backend.find(c.getAsJsonArray("visits"), "aid", r.getInt("staffsId")) != null) {
				return "false";
			}
			JsonObject visit = new JsonObject();
			visit.addProperty("aid", r.getInt("staffsId"));
			c.getAsJsonArray("visits").add(visit);
			return "true";
		});
		b.on(PATH + "addFollowupToCustomer.action", r -> {
			JsonObject c = customer(b, r);
			JsonObject f = new JsonObject();
			f.addProperty("id", Backend.nextId(b.followups, "id"));
			f.addProperty("cusId", c.get("id").getAsInt());
			f.addProperty("staffsname", r.get("staffsname"));
			f.addProperty("followup", r.get("followup"));
			f.addProperty("time", Backend.now());
			b.followups.add(f);
			c.addProperty("request", c.get("request").getAsString() + ";" + r.get("followup"));
			c.addProperty("followtime", f.get("time").getAsString());
			return "成功";
		});
		b.on(PATH + "findflowerByCusId.action", r -> customer(b, r));
		// the log: the entry's remarks, then each follow-up with its time and who wrote it
		b.on(PATH + "findLogByCusId.action", r -> {
			JsonObject c = customer(b, r);
			StringBuilder log = new StringBuilder(c.get("writetime").getAsString() + " "
					+ b.agent(c.get("staffsId").getAsInt()).get("name").getAsString() + "录入："
					+ c.get("request").getAsString().split(";")[0]);
			for (JsonElement e : b.followups) {
				JsonObject f = e.getAsJsonObject();
				if (f.get("cusId").getAsInt() == c.get("id").getAsInt()) {
					log.append(";" + f.get("time").getAsString() + " " + f.get("staffsname").getAsString() + "："
							+ f.get("followup").getAsString());
				}
			}
			return log.toString();
		});
		// the owner returns it to the pool, not while it is shared
		b.on(PATH + "sendbackCustomerFromApp.action", r -> {
			JsonObject c = customer(b, r);
			if (owner(c) != r.getInt("sId")) {
				return "该客户不属于你";
			}
			if (c.getAsJsonArray("auths").size() > 0) {
				return "有合作方，不能回退";
			}
			own(c, 0);
			c.remove("visits");
			return "成功";
		});
		// a colleague gives back a shared one, not while they shared it further
		b.on(PATH + "sendbackCustomer2FromApp.action", r -> {
			JsonObject c = customer(b, r);
			JsonObject auth = Backend.find(c.getAsJsonArray("auths"), "authSid", r.getInt("sId"));
			if (auth == null) {
				return "该客户不属于你";
			}
			if (Backend.find(c.getAsJsonArray("auths"), "sid", r.getInt("sId")) != null) {
				return "有合作方，不能回退";
			}
			leave(c, auth);
			return "成功";
		});
		// the chains of sharing, each from the owner to one who shared it with nobody
		b.on(PATH + "getAuthPersonInfoToAPP.action", r -> {
			JsonObject c = customer(b, r);
			JsonArray chains = new JsonArray();
			chains(b, c, owner(c), new JsonArray(), chains);
			return named("authInfoss", chains);
		});
		// one down the caller's chain who shared it with nobody loses it
		b.on(PATH + "recycleCustomerFromAPP.action", r -> {
			JsonObject c = customer(b, r);
			JsonArray auths = c.getAsJsonArray("auths");
			JsonObject auth = Backend.find(auths, "authSid", r.getInt("authSid"));
			if (auth == null || Backend.find(auths, "sid", r.getInt("authSid")) != null) {
				return "只能收回链尾的合作人";
			}
			for (JsonObject up = auth; up.get("sid").getAsInt() != r.getInt("sid");) {
				if (up.get("sid").getAsInt() == owner(c)) {
					return "不在你的共享链上";
				}
				up = Backend.find(auths, "authSid", up.get("sid").getAsInt());
			}
			leave(c, auth);
			return "成功";
		});
		// the agents who don't have it yet
		b.on(PATH + "findUnauthStaffsToAPP.action", r -> {
			JsonArray members = members(customer(b, r));
			JsonArray agents = new JsonArray();
			for (JsonElement a : b.agents) {
				if (!members.contains(a.getAsJsonObject().get("aid"))) {
					agents.add(person(a.getAsJsonObject()));
				}
			}
			return named("agents", agents);
		});
		b.on(PATH + "authCustomerFromAPP.action", r -> {
			JsonObject c = customer(b, r);
			JsonArray members = members(c);
			if (b.agent(r.getInt("authsid")) == null || !members.contains(new JsonPrimitive(r.getInt("staffsId")))) {
				return "客户或业务员不存在";
			}
			if (members.contains(new JsonPrimitive(r.getInt("authsid")))) {
				return "该业务员已共享此客户";
			}
			JsonObject auth = new JsonObject();
			auth.addProperty("sid", r.getInt("staffsId"));
			auth.addProperty("authSid", r.getInt("authsid"));
			c.getAsJsonArray("auths").add(auth);
			return "成功";
		});
	}

	/** The customer named by cusId; the routes of an owned customer's group need it to exist. */
	private static JsonObject customer(Backend b, Backend.Request r) {
		JsonObject c = Backend.find(b.customers, "id", r.getInt("cusId"));
		if (c == null) {
			throw new IllegalArgumentException("no customer " + r.get("cusId"));
		}
		return c;
	}

	/** The aids of the owner and of everyone it was shared with. */
	static JsonArray members(JsonObject c) {
		JsonArray aids = new JsonArray();
		if (owner(c) != 0) {
			aids.add(owner(c));
		}
		for (JsonElement a : c.getAsJsonArray("auths")) {
			aids.add(a.getAsJsonObject().get("authSid"));
		}
		return aids;
	}

	/** An agent as the team screens read it (their Gson has no date format for the rest). */
	private static JsonObject person(JsonObject agent) {
		JsonObject p = new JsonObject();
		for (String key : new String[] { "aid", "name", "phone" }) {
			p.add(key, agent.get(key));
		}
		return p;
	}

	/** The colleague of that share leaves the group: the share and their visit go. */
	private static void leave(JsonObject c, JsonObject auth) {
		c.getAsJsonArray("auths").remove(auth);
		if (c.has("visits")) {
			c.getAsJsonArray("visits").remove(Backend.find(c.getAsJsonArray("visits"), "aid", auth.get("authSid")));
		}
	}

	/** Adds to chains each path from aid down to one who shared it with nobody. */
	private static void chains(Backend b, JsonObject c, int aid, JsonArray path, JsonArray chains) {
		JsonArray here = path.deepCopy();
		here.add(person(b.agent(aid)));
		boolean shared = false;
		for (JsonElement a : c.getAsJsonArray("auths")) {
			if (a.getAsJsonObject().get("sid").getAsInt() == aid) {
				shared = true;
				chains(b, c, a.getAsJsonObject().get("authSid").getAsInt(), here, chains);
			}
		}
		if (!shared) {
			chains.add(here);
		}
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
