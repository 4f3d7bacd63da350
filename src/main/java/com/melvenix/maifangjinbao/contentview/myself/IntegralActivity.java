/*
 * Hub screen that routes taps through one shared onClick registered on six views and dispatched by
 * view id. The back area closes the screen, and the check-in button opens a dialog. Two tiles
 * start IntegralActivity4 and IntegralActivity5.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.utils.DialogSizeUtli;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomButton;

public class IntegralActivity extends SwipeBackActivity implements View.OnClickListener{

	private Context context;
	private RelativeLayout integral1_1;
	private TextView integral1_2;
	private CustomButton integral1_3;
	private RelativeLayout integral1_4;
	private RelativeLayout integral1_5;
	private RelativeLayout integral1_6;
	private RelativeLayout integral1_7;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_integral);
		// context is assigned only here, after setContentView; the click handlers that use it run
		// only after onCreate has finished.
		context = this;
		initView();
	}

	private void initView() {
		integral1_1 = (RelativeLayout) findViewById(R.id.integral1_1);
		integral1_2 = (TextView) findViewById(R.id.integral1_2);
		integral1_3 = (CustomButton) findViewById(R.id.integral1_3);
		integral1_4 = (RelativeLayout) findViewById(R.id.integral1_4);
		integral1_5 = (RelativeLayout) findViewById(R.id.integral1_5);
		integral1_6 = (RelativeLayout) findViewById(R.id.integral1_6);
		integral1_7 = (RelativeLayout) findViewById(R.id.integral1_7);
		
		// The activity is the listener for every view here, so a new tile needs both a
		// registration here and a case in onClick.
		integral1_1.setOnClickListener(this);
		integral1_3.setOnClickListener(this);
		integral1_4.setOnClickListener(this);
		integral1_5.setOnClickListener(this);
		integral1_6.setOnClickListener(this);
		integral1_7.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.integral1_1:
			finish();
			break;
		case R.id.integral1_3:
			//签到
			final Dialog dialog = new Dialog(context, R.style.MyDialog2);
			View view = View.inflate(context, R.layout.dialog_qiandao, null);
			TextView dialogQD1 = (TextView) view.findViewById(R.id.dialogQD1);
			Button dialogQD2  = (Button) view.findViewById(R.id.dialogQD2);
			dialog.setContentView(view);
			dialog.show();
			DialogSizeUtli.dialogSize(dialog,0.9,0.75);
			dialogQD2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog's button does nothing but dismiss it.
					dialog.dismiss();
				}
			});
			// The +3 label is a fixed string set here, not read from any data.
			dialogQD1.setText("+3");
			break;
		case R.id.integral1_6:
			startActivity(new Intent(context, IntegralActivity4.class));
			break;
		case R.id.integral1_7:
			startActivity(new Intent(context, IntegralActivity5.class));
			break;
		default:
			break;
		}
	}
	
	

	
	
}
