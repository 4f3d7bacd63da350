/*
 * Signs an agent in with phone and password. A button tap checks both fields, then login posts
 * them with xUtils. A reply of the exact text false means bad credentials; any other reply is
 * parsed as an Agent. The Agent's fields go into PrefUtils, while phone, name and the password run
 * through AESEncryptor.encrypt go into PrefUtils2. Then MainActivity opens.
 */
package com.melvenix.maifangjinbao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvenix.maifangjinbao.domain.Agent;
import com.melvenix.maifangjinbao.utils.AESEncryptor;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.PrefUtils2;
import com.melvenix.maifangjinbao.utils.ScreenUtils;

/**
 * 
 * @Description: 登录
 * @ClassName:LoginActivity 
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private Context context = this;
	private EditText login1;  //手机号
	private EditText login2;  //密码
	private Button login3;
	private Dialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_login);
		// Built once here and shown for each login request; both callbacks dismiss it.
		loading = DialogUtlis.setLoadingDialog2(context, R.style.MyDialog3);
		login1 = (EditText) findViewById(R.id.login1);
		login2 = (EditText) findViewById(R.id.login2);
		login3 = (Button) findViewById(R.id.login3);
		login3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both values are trimmed, so spaces alone count as empty; with both empty only the phone
		// prompt appears.
		String phone = login1.getText().toString().trim();
		String password = login2.getText().toString().trim();
		if ("".equals(phone)) {
			Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if ("".equals(password)) {
			Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			login(phone, password);
		}
	}

	private void login(final String phone, final String password) {
		loading.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("password", password);
		utils.send(HttpRequest.HttpMethod.POST, "http://server.example/NewHouseJinBao/agent/login.action", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				loading.dismiss();
				Toast.makeText(context, "网络异常，请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				loading.dismiss();
				// Only the exact reply false means wrong credentials; any other reply goes on to
				// JSON parsing.
				if ("false".equals(response.result)) {
					Toast.makeText(context, "手机号或密码错误", Toast.LENGTH_SHORT).show();
					return;
				}
				// The date pattern lets Gson parse date strings into Agent's registerTime field.
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				Agent agent = gson.fromJson(response.result, Agent.class);
				// MainActivity tests user_id against -1 to decide whether someone is signed in, so
				// it must be stored before MainActivity starts.
				PrefUtils.setInt(context, "user_id", agent.getAid());
				PrefUtils.setString(context, "username", agent.getName());
				PrefUtils.setString(context, "phone", agent.getPhone());
				PrefUtils.setString(context, "introNumber", agent.getIntroNumber());
				PrefUtils.setString(context, "ename", agent.getEname());
				PrefUtils.setString(context, "city", agent.getCity());
				PrefUtils.setString(context, "location", agent.getLocalation());
				PrefUtils.setString(context, "housename", agent.getHousename());
				PrefUtils2.setString(context, "phone", agent.getPhone());
				PrefUtils2.setString(context, "username", agent.getName());
				// If encryption throws, the trace is printed and login still completes without a
				// stored password.
				try {
					PrefUtils2.setString(context, "password", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", password));
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivity(new Intent(context, MainActivity.class));
				// Finishing removes the login screen from the back stack.
				finish();
			}
		});
	}
}
