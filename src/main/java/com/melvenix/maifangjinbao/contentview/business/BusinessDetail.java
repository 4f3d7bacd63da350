/*
 * Builds the business home panel from R.layout.view_business and routes taps on its four entries.
 * detail1 only shows a "coming soon" toast. detail2, detail3 and detail4 each start an activity
 * from the panel's context. The single instance acts as the click listener for all four views.
 */
package com.melvenix.maifangjinbao.contentview.business;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.contentview.home.SubmitTransitionActivity;

public class BusinessDetail implements View.OnClickListener {
    Context context;
    View businessDetail;//商机视图
    private Button detail1;//发布商机
    private LinearLayout detail2;//客户查询
    private LinearLayout detail3;//客户报备
    private LinearLayout detail4;//客户管理

    /**
     * The context is used both to inflate the layout and to start activities, so it must be able
     * to launch activities.
     */
    public BusinessDetail(Context context) {
        this.context = context;
        // The layout is inflated with no parent, so the host gets it through getBusinessDetail()
        // and has to attach it itself.
        businessDetail = View.inflate(context, R.layout.view_business, null);
        init();
    }

    public View getBusinessDetail() {
        return businessDetail;
    }

    private void init() {
        detail1 = (Button) businessDetail.findViewById(R.id.detail1);
        detail2 = (LinearLayout) businessDetail.findViewById(R.id.detail2);
        detail3 = (LinearLayout) businessDetail.findViewById(R.id.detail3);
        detail4 = (LinearLayout) businessDetail.findViewById(R.id.detail4);

        //监听
        detail1.setOnClickListener(this);
        detail2.setOnClickListener(this);
        detail3.setOnClickListener(this);
        detail4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by resource id. An id with no matching case falls through and
        // nothing happens.
        switch (v.getId()) {
            case R.id.detail1:
                Toast.makeText(context,"功能开发中，敬请期待！",Toast.LENGTH_SHORT).show();
                break;
            case R.id.detail2:
                context.startActivity(new Intent(context, CustSearchActivity.class));
                break;
            case R.id.detail3:
                context.startActivity(new Intent(context, SubmitTransitionActivity.class));
                break;
            case R.id.detail4:
                context.startActivity(new Intent(context, CustManageActivity.class));
                break;
        }
    }
}
