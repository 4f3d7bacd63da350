/*
 * Screen holding two CustomIntegralView items that share one callback. The activity registers
 * itself as the listener on both. In pointsFor it tells them apart by view id and prints a
 * different marker for each to standard output.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomIntegralView;

public class IntegralActivity5 extends SwipeBackActivity implements CustomIntegralView.OnPointsForClickLitenler{

	private RelativeLayout integral5_1;
	private CustomIntegralView integral5_2;
	private CustomIntegralView integral5_3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_integral5);
		
		initView();
	}

	private void initView() {
		integral5_1 = (RelativeLayout) findViewById(R.id.integral5_1);
		integral5_2 = (CustomIntegralView) findViewById(R.id.integral5_2);
		integral5_3 = (CustomIntegralView) findViewById(R.id.integral5_3);
		
		integral5_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntegralActivity5.this.finish();
			}
		});
		// Both views report to the same pointsFor, so another view would need its own case there
		// to be told apart.
		integral5_2.setOnPointsForClickLitenler(this);
		integral5_3.setOnPointsForClickLitenler(this);
	}

	@Override
	public void pointsFor(View v) {
		// v is the view handed back by CustomIntegralView; its id picks the branch, and any other
		// id reaches default.
		switch (v.getId()) {
		case R.id.integral5_2:
			System.out.println("22222222222222222222");
			break;
			
		case R.id.integral5_3:
			System.out.println("3333");
			break;
		default:
			break;
		}
	}
	

	
}
