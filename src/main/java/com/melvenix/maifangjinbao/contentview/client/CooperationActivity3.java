/*
 * A form for entering a listing request: name, phone, city, area, type, average price, title and
 * details. initView binds the fields, sets hint text on the four picker rows and calls
 * setImage(false) on the price row. When the submit button is tapped, onClick reads all eight
 * values and checks them in a fixed order, stopping at the first empty one with a toast that names
 * it; when all are filled, the handler ends with no further step.
 */
package com.melvenix.maifangjinbao.contentview.client;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomLinearLayout4;

/**
 * Acts as the click listener for both the back control and the submit button.
 */
public class CooperationActivity3 extends SwipeBackActivity implements
		View.OnClickListener {

	private RelativeLayout cooperation3_1;
	private EditText cooperation3_2;
	private EditText cooperation3_3;
	private CustomLinearLayout4 cooperation3_4;
	private CustomLinearLayout4 cooperation3_5;
	private CustomLinearLayout4 cooperation3_6;
	private CustomLinearLayout4 cooperation3_7;
	private EditText cooperation3_8;
	private EditText cooperation3_9;
	private Button cooperation3_10;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));

		setContentView(R.layout.activity_cooperation3);

		initView();
	}

	private void initView() {
		cooperation3_1 = (RelativeLayout) findViewById(R.id.cooperation3_1);
		cooperation3_2 = (EditText) findViewById(R.id.cooperation3_2);
		cooperation3_3 = (EditText) findViewById(R.id.cooperation3_3);
		cooperation3_8 = (EditText) findViewById(R.id.cooperation3_8);
		cooperation3_9 = (EditText) findViewById(R.id.cooperation3_9);
		cooperation3_4 = (CustomLinearLayout4) findViewById(R.id.cooperation3_4);
		cooperation3_5 = (CustomLinearLayout4) findViewById(R.id.cooperation3_5);
		cooperation3_6 = (CustomLinearLayout4) findViewById(R.id.cooperation3_6);
		cooperation3_7 = (CustomLinearLayout4) findViewById(R.id.cooperation3_7);
		cooperation3_10 = (Button) findViewById(R.id.cooperation3_10);

		cooperation3_4.setContentHint("请选择楼盘城市");
		cooperation3_5.setContentHint("请选择楼盘区域");
		cooperation3_6.setContentHint("请选择楼盘类型");
		// The price row's hint states the unit, yuan per square metre.
		cooperation3_7.setContentHint("（单位:元/㎡）");
		cooperation3_7.setImage(false);

		// Only these two views get this listener; the picker rows are not wired to it.
		cooperation3_1.setOnClickListener(this);
		cooperation3_10.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cooperation3_1:
			finish();
			break;
		case R.id.cooperation3_10:
			// Name and phone are trimmed, so whitespace-only input counts as empty; title and
			// content are not trimmed, so a lone space passes the check.
			String name = cooperation3_2.getText().toString().trim();
			String phone = cooperation3_3.getText().toString().trim();
			// Picker values come from CustomLinearLayout4.getContent; the checks below compare
			// them with "", so only an empty string is rejected and a null would pass.
			String city = cooperation3_4.getContent();
			String location = cooperation3_5.getContent();
			String type = cooperation3_6.getContent();
			String price = cooperation3_7.getContent();
			String title = cooperation3_8.getText().toString();
			String content = cooperation3_9.getText().toString();

			// Checks run in field order, and each break leaves the switch, so only the first
			// missing field is reported; e.g. with name and city both empty, only the name prompt
			// appears.
			if ("".equals(name)) {
				Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
				break;
			}

			if ("".equals(phone)) {
				Toast.makeText(context, "请输入联系电话", Toast.LENGTH_SHORT).show();
				break;
			}

			if ("".equals(city)) {
				Toast.makeText(context, "请选择楼盘城市", Toast.LENGTH_SHORT).show();
				break;
			}
			if ("".equals(location)) {
				Toast.makeText(context, "请选择楼盘区域", Toast.LENGTH_SHORT).show();
				break;
			}
			if ("".equals(type)) {
				Toast.makeText(context, "请选择楼盘类型", Toast.LENGTH_SHORT).show();
				break;
			}
			if ("".equals(price)) {
				Toast.makeText(context, "请选择楼盘均价", Toast.LENGTH_SHORT).show();
				break;
			}
			if ("".equals(title)) {
				Toast.makeText(context, "请输入您要发布需求的标题", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if ("".equals(content)) {
				Toast.makeText(context, "请输入您要发布需求的具体内容", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			break;
		default:
			break;
		}

	}
}
