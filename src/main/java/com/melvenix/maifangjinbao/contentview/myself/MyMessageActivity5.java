/*
 * Edits the agent's phone number. Tapping save posts the stored user id as aid along with the
 * trimmed number. If the reply parses as an Agent, its phone is written to PrefUtils and
 * PrefUtils2 and the screen closes. Otherwise the raw reply is shown.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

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
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.PrefUtils2;
import com.melvenix.maifangjinbao.utils.ScreenUtils;

/**
 * 个人信息-修改电话：保存后本地两处 "phone" 都是新号码
 */
public class MyMessageActivity5 extends SwipeBackActivity implements View.OnClickListener {
	private Context context = this;
	private EditText myMsg5_2;// 新号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_my_message5);
		myMsg5_2 = (EditText) findViewById(R.id.myMsg5_2);
		findViewById(R.id.myMsg5_1).setOnClickListener(this);
		findViewById(R.id.myMsg5_3).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = myMsg5_2.getText().toString().trim();
		// The back button is checked first, so leaving never triggers the empty-number prompt.
		if (v.getId() == R.id.myMsg5_1) {
			finish();
		} else if ("".equals(phone)) {
			Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			// A missing user id is sent as -1.
			params.addBodyParameter("aid", PrefUtils.getInt(context, "user_id", -1) + "");
			params.addBodyParameter("phone", phone);
			new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://server.example/NewHouseJinBao/agent/updateAgent.action", params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException e, String msg) {
					Toast.makeText(context, "网络异常，请重试", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					try {
						Agent agent = new Gson().fromJson(response.result, Agent.class);
						// The number saved is the one in the reply, not the typed text, so the
						// local copy follows what the server stored.
						PrefUtils.setString(context, "phone", agent.getPhone());
						PrefUtils2.setString(context, "phone", agent.getPhone());
						Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
						finish();
					} catch (Exception e) {
						Toast.makeText(context, "修改失败" + response.result, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
}
