/*
 * Lets the user pick one agent for the house passed in the intent and returns that agent to the
 * caller as the activity result. On setup, getDateFromServer posts the house title and city,
 * parses the JSON reply into agents and binds it to a GoldAgentAdapter. A row tap records the
 * index in select, and the confirm button returns that agent. The search button hands the loaded
 * list to SearchAgentActivity, and a pick made there is passed back up under the same "goldAgent"
 * key.
 */
package com.melvenix.maifangjinbao.contentview.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.domain.Agent;
import com.melvenix.maifangjinbao.domain.GoldAgentList;
import com.melvenix.maifangjinbao.domain.House;
import com.melvenix.maifangjinbao.domain.InfoList;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout2;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout4;

import java.util.ArrayList;

/**
 * 选择楼盘的金牌置业顾问
 */
public class GoldAgentActivity extends SwipeBackActivity implements
		View.OnClickListener {

	private RelativeLayout goldAgent1;
	private Button goldAgent2;
	private LinearLayout goldAgent3;
	private ListView goldAgent4;

	private Context context;
	private House house;
	private Dialog loading;
	/**
	 * Index into agents of the tapped row; -1 means nothing has been chosen yet, which blocks the
	 * confirm button.
	 */
	private int select = -1;

	/**
	 * Starts empty and is replaced only when the server returns a non-null list, so the size check
	 * and the search handoff still work before or without a reply.
	 */
	private ArrayList<Agent> agents = new ArrayList<Agent>();

	private GoldAgentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));

		setContentView(R.layout.activity_gold_agent);

		context = this;
		loading = DialogUtlis.setLoadingDialog(context, R.style.MyDialog3);

		initView();
	}

	private CustomRelativeLayout2 goldAgent5;
	private CustomRelativeLayout4 goldAgent6;

	private void initView() {
		// The caller must put a House under "house"; its title and its field_quyuchengshi value
		// are sent as the request parameters.
		house = (House) getIntent().getSerializableExtra("house");
		goldAgent1 = (RelativeLayout) findViewById(R.id.goldAgent1);
		goldAgent2 = (Button) findViewById(R.id.goldAgent2);
		goldAgent3 = (LinearLayout) findViewById(R.id.goldAgent3);
		goldAgent4 = (ListView) findViewById(R.id.goldAgent4);
		goldAgent5 = (CustomRelativeLayout2) findViewById(R.id.goldAgent5);
		goldAgent6 = (CustomRelativeLayout4) findViewById(R.id.goldAgent6);
		
		goldAgent1.setOnClickListener(this);
		goldAgent2.setOnClickListener(this);
		goldAgent3.setOnClickListener(this);
		
		getDateFromServer(house.getTitle(), house.getField_quyuchengshi());
		
		goldAgent4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter redraws on setSelect, so only this row shows the selected image and
				// every other row shows the unselected one.
				select = position;
				adapter.setSelect(select);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goldAgent1:
			finish();
			break;
		case R.id.goldAgent2:
			// Until a row is tapped, select is -1 and the confirm press does nothing.
			if(select != -1){
				Intent result = new Intent(context, SubmitTransitionActivity.class);
				Bundle extras = new Bundle();
				// The caller reads the chosen Agent from the "goldAgent" extra.
				extras.putSerializable("goldAgent", agents.get(select));
				result.putExtras(extras);
				setResult(RESULT_OK, result);
				finish();
			}
			break;
		case R.id.goldAgent3:
			// Wraps the current list in a serializable GoldAgentList so the search screen filters
			// it locally without another request; request code 1 is the one onActivityResult
			// checks.
			GoldAgentList agentList = new GoldAgentList();
			agentList.setAgents(agents);
			Intent i = new Intent(context, SearchAgentActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("agentList", agentList);
			i.putExtras(b);
			startActivityForResult(i, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled search leaves this screen open; a pick is re-emitted under the same key, so
		// the caller gets the same result shape whichever path was used.
		if (resultCode == RESULT_OK && requestCode == 1) {
			// 如果请求是从searchAgentActivity返回
			if (data != null) {
				Intent i = new Intent(context, GoldAgentActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("goldAgent", data.getSerializableExtra("goldAgent"));
				i.putExtras(b);
				setResult(RESULT_OK, i);
				finish();
			}
		}
	}

	/**
	 * 获取置业顾问信息
	 */
	protected void getDateFromServer(String housename, String city) {
		System.out.println(housename + "    " + city);
		// Both state views are hidden first so that only the view for this request's outcome
		// becomes visible.
		goldAgent5.setVisibility(View.GONE);
		goldAgent6.setVisibility(View.GONE);
		loading.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("housename", housename);
		params.addBodyParameter("city", city);
		utils.send(HttpRequest.HttpMethod.POST,
				"http://agent.site-a.example/NewHouseJinBao/agent/findGoldAgentInfo.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						loading.dismiss();
						goldAgent5.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loading.dismiss();
						Gson gson = new Gson();
						InfoList infoList = null;
						try {
							infoList = gson.fromJson(
									responseInfo.result, InfoList.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 空的或不是JSON的回复与网络异常一样处理；没有列表就是没有置业顾问
						if (infoList == null) {
							goldAgent5.setVisibility(View.VISIBLE);
							return;
						}
						// A reply with no agents array keeps the previous list rather than setting
						// agents to null.
						if (infoList.getAgents() != null) {
							agents = infoList.getAgents();
						}
						// The adapter receives the current select, so any earlier selection index
						// is kept when the list is rebound.
						adapter = new GoldAgentAdapter(context, agents,
								select, false);
						goldAgent4.setAdapter(adapter);
						// goldAgent6 marks an empty result, while goldAgent5 is shown for a
						// network failure or an unparsable reply.
						if(agents.size() == 0){
							goldAgent6.setVisibility(View.VISIBLE);
						}
					}
				});
	}
}
