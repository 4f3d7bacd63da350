// Stand-in backend paths of the agent family (NewHouseJinBao/agent/*): signing in now; later issues add the other agent paths here.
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
