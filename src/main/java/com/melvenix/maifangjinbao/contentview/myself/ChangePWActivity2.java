/*
 * Changes the stored user's password. Tapping the submit button runs changePW, which checks the
 * inputs against the password kept encrypted in PrefUtils2 and asks for confirmation before
 * getDateFromServer2 posts the new one. When the reply parses, the new password is stored back
 * encrypted and the screen closes, so the next change is checked against it.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.melvenix.maifangjinbao.utils.AESEncryptor;
import com.melvenix.maifangjinbao.utils.DialogSizeUtli;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.PrefUtils2;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomDialog;

/**
 * 
 * @Description: 密码修改2
 * @ClassName:ChangePWActivity2 
 */
public class ChangePWActivity2 extends SwipeBackActivity implements View.OnClickListener{
	private Context context = this;
	private RelativeLayout changePW2_1;
	private EditText changePW2_2;  //旧密码
	private EditText changePW2_3;  //新密码1
	private EditText changePW2_4;  //新密码2
	private Button changePW2_5;
	/**
	 * Created once in initView and shared by the request callbacks, so getDateFromServer2 needs
	 * initView to have run first.
	 */
	private Dialog loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_change_pw2);
		initView();
	}
	
	private void initView() {
		loading = DialogUtlis.setLoadingDialog2(context,R.style.MyDialog2);
		changePW2_1 = (RelativeLayout) findViewById(R.id.changePW2_1);
		changePW2_2 = (EditText) findViewById(R.id.changePW2_2);
		changePW2_3 = (EditText) findViewById(R.id.changePW2_3);
		changePW2_4 = (EditText) findViewById(R.id.changePW2_4);
		changePW2_5 = (Button) findViewById(R.id.changePW2_5);
		changePW2_1.setOnClickListener(this);
		changePW2_5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changePW2_1:
			finish();
			break;
		case R.id.changePW2_5:
			changePW();
			break;
		default:
			break;
		}
	}

	/**
	 * 	1、旧密码不能为空
		2、旧密码必须和本地保存的一致
		3、新密码必须和确认密码一致
	 */
	private void changePW() {
		String oldpw = changePW2_2.getText().toString().trim();
		String newpw = changePW2_3.getText().toString().trim();
		String newpw2 = changePW2_4.getText().toString().trim();
		if("".equals(oldpw)){
			Toast.makeText(context, "请输入旧密码", Toast.LENGTH_SHORT).show();
		}else{
			String password = PrefUtils2.getString(context, "password", "");	
			try {
				// If decryption throws, password keeps the raw stored value (empty when nothing
				// was saved), and the equals check below compares the input against that.
				password = AESEncryptor.decrypt("AES_KEY_PLACEHOLDER", password);
			} catch (Exception e1) {
			}
			if(!password.equals(oldpw)){
				Toast.makeText(context, "旧密码输入错误", Toast.LENGTH_SHORT).show();
			}else{
				// An empty new password fails here and shows the same mismatch message as two
				// differing entries.
				if(!"".equals(newpw)&&newpw2.equals(newpw)){
					final CustomDialog customDialog = new CustomDialog(context,
							R.style.MyDialog2,"温馨提示","确定修改密码？","确定");
					customDialog.show();
					DialogSizeUtli.dialogSize(customDialog, 0.8, "width");
					customDialog.setSaveOnClickListener(new CustomDialog.SaveOnClickListener() {
						@Override
						public void save() {
							customDialog.dismiss();
							// newpw is captured by the anonymous listener; the user id defaults to
							// -1 when none is stored.
							getDateFromServer2(
									PrefUtils.getInt(context,"user_id", -1),newpw);
						}
					});
				}else{
					Toast.makeText(context, "新密码两次输入不相同", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * 修改密码
	 */
	protected void getDateFromServer2(int aid, String password) {
		loading.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("aid", aid+"");				
		params.addBodyParameter("password", password);		
		// The loading dialog stays up until one of the two callbacks dismisses it.
		utils.send(HttpRequest.HttpMethod.POST, "http://agent-api.example/NewHouseJinBao/agent/updateAgent.action", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				loading.dismiss();
				Toast.makeText(context, "网络异常，请重试", Toast.LENGTH_SHORT).show();
				System.out.println("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				loading.dismiss();
				try {
					Gson gson = new Gson();
					// The reply is only checked for being parseable as Agent; its fields are not
					// inspected before the change is treated as done.
					Agent agent = gson.fromJson(response.result, Agent.class);
					System.out.println(agent.toString());
					// Runs only after parsing and toString succeeded, so the stored password is
					// replaced only on a counted success; if this line throws, the screen stays
					// open with the failure toast.
					PrefUtils2.setString(context, "password", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", password));
					Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
					finish();
				} catch (Exception e) {
					// Any exception in the try, including a null agent from an empty body, lands
					// here and shows the raw reply.
					Toast.makeText(context, "修改失败"+response.result, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
