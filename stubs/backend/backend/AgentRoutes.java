// Stand-in backend paths of the agent family (NewHouseJinBao/agent/*): signing in; the other agent paths are in the file of the tab that calls them.
package backend;

import com.google.gson.JsonObject;

class AgentRoutes {

	static void register(Backend b) {
		// Sign-in: the agent with that phone and password, without the password; else "false".
		b.on("/NewHouseJinBao/agent/login.action", r -> {
			JsonObject agent = Backend.find(b.agents, "phone", r.get("phone"));
			if (agent == null || !agent.get("password").getAsString().equals(r.get("password"))) {
				return "false";
			}
			return Backend.publicAgent(agent);
		});
	}
}
