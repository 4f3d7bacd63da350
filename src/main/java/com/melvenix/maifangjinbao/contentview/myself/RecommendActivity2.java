/*
 * Loads the agents tied to the current user's introduction number and shows them as a list.
 * getDateFromServer2 posts the saved "introNumber" preference to the server. On success it parses
 * the JSON into an InfoList with Gson and turns each Agent into a CityItem (name, pinyin of the
 * name, head portrait, formatted register time) for CityAdapter2 on recommend2_2. A loading dialog
 * covers each request. recommend2_3 is shown when no agents come back, and recommend2_4 is shown
 * when the request fails. The refresh callback on recommend2_4 runs the same request again.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.domain.Agent;
import com.melvenix.maifangjinbao.domain.InfoList;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.GetTimeUtli;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout2;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout4;
import com.melvenix.maifangjinbao.widget.CityAdapter2;
import com.melvenix.maifangjinbao.widget.CityItem;
import com.melvenix.maifangjinbao.widget.ContactItemInterface;
import com.melvenix.maifangjinbao.widget.ContactListViewImpl;
import com.melvenix.maifangjinbao.widget.PinYin;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity2 extends SwipeBackActivity {

    private RelativeLayout recommend2_1;
    private ContactListViewImpl recommend2_2;
    List<ContactItemInterface> filterList;
    private CustomRelativeLayout4 recommend2_3;
    private CustomRelativeLayout2 recommend2_4;
    boolean inSearchMode = false;
    private Context context = this;
    private Dialog loading;

    /**
     * Starts empty, so the size check in onSuccess still works if the first response cannot be
     * parsed.
     */
    private ArrayList<Agent> agents = new ArrayList<>();
    /**
     * Only ever appended to in onSuccess; the adapter is built over this same list.
     */
    List<ContactItemInterface> contactList = new ArrayList<>();
    CityAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
        setContentView(R.layout.activity_recommend2);
        initView();
    }

    private void initView() {
        loading = DialogUtlis.setLoadingDialog2(context, R.style.MyDialog3);
        recommend2_1 = (RelativeLayout) findViewById(R.id.recommend2_1);
        recommend2_2 = (ContactListViewImpl) findViewById(R.id.recommend2_2);
        recommend2_3 = (CustomRelativeLayout4) findViewById(R.id.recommend2_3);
        recommend2_4 = (CustomRelativeLayout2) findViewById(R.id.recommend2_4);
        filterList = new ArrayList<ContactItemInterface>();

        // Fast scrolling over the list, which is ordered by the pinyin keys given to each
        // CityItem.
        recommend2_2.setFastScrollEnabled(true);

        // The first load runs as soon as the views are bound, before the listeners below are set.
        getDateFromServer2();

        recommend2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recommend2_4.setOnRefreshClickListener(new CustomRelativeLayout2.OnRefreshClickListener() {
            @Override
            public void refresh() {
                getDateFromServer2();
            }
        });

    }


    /**
     * Both state views are hidden first, so only the outcome of this request decides which one
     * reappears.
     */
    protected void getDateFromServer2() {
        recommend2_3.setVisibility(View.GONE);
        recommend2_4.setVisibility(View.GONE);
        loading.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("introNumber", PrefUtils.getString(context, "introNumber", ""));

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example/NewHouseJinBao/agent/selectByIntroducCode.action", requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                loading.dismiss();
                recommend2_4.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loading.dismiss();
                try {
                    // The date pattern must match the server's timestamp text so that each agent's
                    // register time can be parsed before GetTimeUtli.getTime formats it.
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    InfoList infoList = gson.fromJson(responseInfo.result, InfoList.class);
                    // If fromJson or getAgents throws, the empty catch swallows it and agents
                    // keeps its previous value, so the code below runs on that older list.
                    agents = infoList.getAgents();

                } catch (Exception e) {

                }
                // With zero agents recommend2_3 becomes visible, but the adapter is still set
                // below over whatever contactList holds.
                if (agents.size() == 0) {
                    recommend2_3.setVisibility(View.VISIBLE);
                }
                //数据装配
                for (int i = 0; i < agents.size(); i++) {
                    // A null head portrait is passed to CityItem as an empty string; otherwise
                    // both branches build the same item.
                    if (agents.get(i).getHeadpor() == null) {
                        contactList.add(new CityItem(agents.get(i).getName(), PinYin.getPinYin(agents.get(i).getName()), "", GetTimeUtli.getTime(agents.get(i).getRegisterTime())));
                    } else {
                        contactList.add(new CityItem(agents.get(i).getName(), PinYin.getPinYin(agents.get(i).getName()), agents.get(i).getHeadpor(), GetTimeUtli.getTime(agents.get(i).getRegisterTime())));
                    }
                }
                // Each successful response builds a new adapter and replaces the one on
                // recommend2_2.
                adapter = new CityAdapter2(RecommendActivity2.this, R.layout.item_city2, contactList);
                recommend2_2.setAdapter(adapter);
            }
        });
    }
}
