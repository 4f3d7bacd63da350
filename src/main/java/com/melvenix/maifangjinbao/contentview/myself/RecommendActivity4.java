/*
 * Shows one of two reward views, chosen by the int extra "i" passed in by RecommendActivity3. Mode
 * 0 sets the title to pending tax-inclusive rewards, shows recommend4_5 and colours recommend4_4
 * one way. Any other mode shows settled rewards, hides recommend4_5 and uses another colour. In
 * both modes the list is filled by a Recommend4Adapter, and recommend4_1 closes the screen.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.UnMoveListView;

public class RecommendActivity4 extends SwipeBackActivity {

    private RelativeLayout recommend4_1;
    private Context context = this;
    private TextView recommend4_2;
    private ScrollView recommend4_3;
    private TextView recommend4_4;
    private TextView recommend4_5;
    private UnMoveListView recommend4_6;
    /**
     * Read once from the intent in initView; nothing else in this file changes it.
     */
    private int mode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
        setContentView(R.layout.activity_recommend4);
        initView();

    }

    private void initView() {
        recommend4_1 = (RelativeLayout) findViewById(R.id.recommend4_1);
        recommend4_2 = (TextView) findViewById(R.id.recommend4_2);
        recommend4_3 = (ScrollView) findViewById(R.id.recommend4_3);
        recommend4_4 = (TextView) findViewById(R.id.recommend4_4);
        recommend4_5 = (TextView) findViewById(R.id.recommend4_5);
        recommend4_6 = (UnMoveListView) findViewById(R.id.recommend4_6);
        // A missing extra falls back to 0, so the activity opened without "i" shows the pending
        // layout.
        mode = getIntent().getIntExtra("i", 0);
        if (mode == 0) {
            recommend4_2.setText("含税待结奖励");
            recommend4_5.setVisibility(View.VISIBLE);
            recommend4_4.setTextColor(Color.parseColor("#2699FB"));
        } else {
            recommend4_2.setText("已结奖励");
            recommend4_5.setVisibility(View.GONE);
            recommend4_4.setTextColor(Color.parseColor("#FF9900"));
        }

        // The adapter is given only the context, so the list content does not depend on the mode.
        recommend4_6.setAdapter(new Recommend4Adapter(context));
        recommend4_3.requestChildFocus(recommend4_4, null);

        recommend4_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
