/*
 * Static screen: it makes the same ScreenUtils colour call as the other screens, then shows
 * activity_integral3, with no view lookups or listeners.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.graphics.Color;
import android.os.Bundle;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.utils.ScreenUtils;

public class IntegralActivity3 extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_integral3);
	}

}
