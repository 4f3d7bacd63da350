/*
 * Filters a list of agents passed in by GoldAgentActivity as the user types, and returns the
 * tapped agent as the activity result. The full list is copied from the "agentList" extra in
 * onCreate. Each text change rebuilds matchedAgents and binds it to a new search-mode
 * GoldAgentAdapter, and a row tap indexes into that same list. No adapter is set until the first
 * edit, so the list stays blank until the user types.
 */
package com.melvenix.maifangjinbao.contentview.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.domain.Agent;
import com.melvenix.maifangjinbao.domain.GoldAgentList;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout4;

import java.util.ArrayList;

/**
 * 类描述：搜索置业顾问界面
 */
public class SearchAgentActivity extends SwipeBackActivity {

	private EditText searchAgent1;
	private TextView searchAgent2;
	private ListView searchAgent3;
	private CustomRelativeLayout4 searchAgent4;
	
	private Context context;
	/**
	 * agents holds the full list that is searched; matchedAgents holds the current matches and
	 * backs the adapter, so row positions index into it.
	 */
	private ArrayList<Agent> agents = new ArrayList<Agent>();
	private ArrayList<Agent> matchedAgents = new ArrayList<Agent>();
	private GoldAgentList agentList;
	
	private GoldAgentAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		
		setContentView(R.layout.activity_search_agent);
		
		context = this;
		// The intent must carry a GoldAgentList under "agentList"; addAll copies its entries into
		// this activity's own list.
		agentList = (GoldAgentList)getIntent().getSerializableExtra("agentList");
		agents.addAll(agentList.getAgents());
		initView();
	}

	private void initView() {
		searchAgent1 = (EditText) findViewById(R.id.searchAgent1);
		searchAgent2 = (TextView) findViewById(R.id.searchAgent2);
		searchAgent3 = (ListView) findViewById(R.id.searchAgent3);
		searchAgent4 = (CustomRelativeLayout4) findViewById(R.id.searchAgent4);
		
		// The empty-state view depends only on the full list and is set once here; filtering does
		// not change it.
		if(agents.size()==0){
			searchAgent4.setVisibility(View.VISIBLE);
		}else{
			searchAgent4.setVisibility(View.GONE);
		}
		
		searchAgent2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		searchAgent1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Matching is case-sensitive on substrings of the name or phone; empty text
				// matches every agent, and typing "13" keeps any agent whose phone contains "13".
				matchedAgents.clear();
				for(int i = 0; i < agents.size(); i++){
					if(agents.get(i).getName().contains(s) || 
							agents.get(i).getPhone().contains(s)){
						matchedAgents.add(agents.get(i));
					}
				}
				// Select -1 with search mode on means rows show no selection image.
				adapter = new GoldAgentAdapter(context, matchedAgents, -1, true);
				searchAgent3.setAdapter(adapter);
			}
		});
		
		searchAgent3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent i = new Intent(context, GoldAgentActivity.class);
				Bundle b = new Bundle();
				// The agent is returned under "goldAgent", which GoldAgentActivity's
				// onActivityResult forwards to its own caller.
				b.putSerializable("goldAgent", matchedAgents.get(position));
				i.putExtras(b);
				setResult(RESULT_OK, i);
				finish();
			}
		});
	}

	
}
