/*
 * Shows a menu of three rows. recommend3_1 closes the screen. recommend3_2 and recommend3_3 open
 * RecommendActivity4 with the int extra "i" set to 0 or 1, which that screen reads as its display
 * mode.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.utils.ScreenUtils;

public class RecommendActivity3 extends SwipeBackActivity implements View.OnClickListener {

    private RelativeLayout recommend3_1;
    private Context context = this;
    private RelativeLayout recommend3_2;
    private RelativeLayout recommend3_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
        setContentView(R.layout.activity_recommend3);
        initView();
    }

    private void initView() {
        recommend3_1 = (RelativeLayout) findViewById(R.id.recommend3_1);
        recommend3_2 = (RelativeLayout) findViewById(R.id.recommend3_2);
        recommend3_3 = (RelativeLayout) findViewById(R.id.recommend3_3);
        recommend3_1.setOnClickListener(this);
        recommend3_2.setOnClickListener(this);
        recommend3_3.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The intent is built before the switch, even for the close row, which does not use it.
        Intent i = new Intent(context, RecommendActivity4.class);
        switch (v.getId()) {
            case R.id.recommend3_1:
                finish();
                break;
            case R.id.recommend3_2:
                // Mode 0 is the value RecommendActivity4 also uses when the extra is missing.
                i.putExtra("i", 0);
                startActivity(i);
                break;
            case R.id.recommend3_3:
                // Any value other than 0 makes RecommendActivity4 use its second layout.
                i.putExtra("i", 1);
                startActivity(i);
                break;
            default:
                break;
        }
    }


}
