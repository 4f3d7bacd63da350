/*
 * Wraps a list of Agent so the whole list can travel between screens as one Serializable extra.
 */
package com.melvenix.maifangjinbao.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 金牌经纪人列表，在界面间传递
 *
 */
public class GoldAgentList implements Serializable {
	/**
	 * Null until setAgents is called.
	 */
	private ArrayList<Agent> agents;

	public ArrayList<Agent> getAgents() {
		return agents;
	}
	public void setAgents(ArrayList<Agent> agents) {
		this.agents = agents;
	}
}
