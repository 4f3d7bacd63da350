/*
 * Shows a filterable list of customers fetched from a server, filtered by city, area, source and
 * last follow-up date. At start it quietly loads the city/area data and the source list, then
 * queries customers with all filters empty. Tapping a filter box opens a full-screen choice dialog
 * through showChooseDialog, and a pick stores both an index and a filter string before the
 * customer query runs again with all four filters combined. In the city, area and source lists,
 * index 0 is always an "all" entry, so city position p matches cList entry p - 1. Opening a
 * customer starts a detail screen with request code 1, and a non-empty returned result removes
 * that customer from the list.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.melvenix.maifangjinbao.domain.ChooseCity;
import com.melvenix.maifangjinbao.domain.ClientRes;
import com.melvenix.maifangjinbao.domain.Customer;
import com.melvenix.maifangjinbao.domain.InfoList;
import com.melvenix.maifangjinbao.utils.DialogSizeUtli;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout2;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout4;
import com.melvenix.maifangjinbao.view.MonthDateView;

import java.util.ArrayList;

@SuppressLint("RtlHardcoded") public class CustomerPublicActivity extends SwipeBackActivity
    implements View.OnClickListener {

    /**
     * Kept as a field so anonymous listeners and HTTP callbacks can reach the activity, where
     * `this` would mean the inner class.
     */
    private Context context = this;

    private RelativeLayout customerPublic1_1;
    private CustomRelativeLayout customerPublic1_2;
    private CustomRelativeLayout customerPublic1_3;
    private CustomRelativeLayout customerPublic1_4;
    private CustomRelativeLayout customerPublic1_5;
    private ListView customerPublic1_6;
    private Button customerPublic1_7;
    private CustomRelativeLayout2 customerPublic1_9;
    private CustomRelativeLayout4 customerPublic1_8;

    /**
     * For all four indices, 0 means the "all" or "no limit" entry at the head of its list.
     * citySelect also addresses cList with an offset of one.
     */
    private int citySelect = 0;// 选择城市的索引
    private int locationSelect = 0;// 选择位置的索引
    private int sourceSelect = 0;// 选择来源的索引
    private int timeSelect = 0; //选择时间的索引

    /**
     * An empty string means no filter. These values are sent unchanged as the body parameters of
     * the customer query.
     */
    private String cityStr = "";// 查找的服务器城市条件 默认为全部
    private String locationStr = "";// 查找的服务器位置条件 默认为全部
    private String sourceStr = "";// 查找的服务器来源条件 默认为全部
    private String timeStr = "";// 查找的服务器时间阈值
    /**
     * The three request methods share this dialog and each shows and dismisses it.
     */
    private Dialog mLoading;// 进度条

    private CustomerMessageAdapter adapter;
    private CustomerPublicAdapter chooseAdapter;// 选框

    /**
     * Replaced by the server's city list on each successful load. Entry i here matches cityList
     * entry i + 1.
     */
    private ArrayList<ChooseCity> cList = new ArrayList<ChooseCity>();// 接受从服务器获得数据集合
    private ArrayList<String> cityList = new ArrayList<String>();// 城市的装载容器
    private ArrayList<String> areaList = new ArrayList<String>();// 位置的装载容器
    private ArrayList<String> sources = new ArrayList<String>();// 来源的装载容器
    /**
     * Holds two fixed entries. Picking index 1 opens the calendar instead of filtering directly.
     */
    private ArrayList<String> timeList = new ArrayList<String>();// 时间的装载容器

    private String result = "";// 客户信息结果返回值
    /**
     * Replaced on every customer query. Its positions match the ListView rows, which the item
     * click and onActivityResult both rely on.
     */
    private ArrayList<Customer> customerinfoList = new ArrayList<Customer>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same red colour code that showChooseDialog gives to the active filter label.
        ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
        setContentView(R.layout.activity_customer_public);
        initView();

    }

    /**
     * 视图的初始化
     */
    private void initView() {

        /*获取控件*/
        customerPublic1_1 = (RelativeLayout)findViewById(R.id.customerPublic1_1);
        customerPublic1_2 = (CustomRelativeLayout)findViewById(R.id.customerPublic1_2);
        customerPublic1_3 = (CustomRelativeLayout)findViewById(R.id.customerPublic1_3);
        customerPublic1_4 = (CustomRelativeLayout)findViewById(R.id.customerPublic1_4);
        customerPublic1_5 = (CustomRelativeLayout)findViewById(R.id.customerPublic1_5);
        customerPublic1_6 = (ListView)findViewById(R.id.customerPublic1_6);
        customerPublic1_7 = (Button)findViewById(R.id.customerPublic1_7);
        customerPublic1_8 = (CustomRelativeLayout4)findViewById(R.id.customerPublic1_8);
        customerPublic1_9 = (CustomRelativeLayout2)findViewById(R.id.customerPublic1_9);

        /* 初始化加载进度条 */
        mLoading = DialogUtlis.setLoadingDialog2(context, R.style.MyDialog3);

        /* 加载网络数据 */
        getDateFromServer(0);// 查找城市和区域
        getDateCLientResFromServer(0);// 获取客户来源
        // The first query runs with all four filters still empty, so it is unfiltered.
        getDateFromServer(cityStr, locationStr, sourceStr, timeStr);// 获取消息数据

        /*设置组件的监听器*/
        customerPublic1_1.setOnClickListener(this);
        customerPublic1_2.setOnClickListener(this);
        customerPublic1_3.setOnClickListener(this);
        customerPublic1_4.setOnClickListener(this);
        customerPublic1_5.setOnClickListener(this);
        customerPublic1_7.setOnClickListener(this);

        /* 赋初值 */
        timeList.add("不限");
        timeList.add("选择最后跟进日期");
        customerPublic1_2.setContent("城市");
        customerPublic1_2.setTextViewDrawables(context, 18, 14, R.drawable.list_nor, Gravity.RIGHT);
        customerPublic1_3.setContent("区域");
        customerPublic1_3.setTextViewDrawables(context, 18, 14, R.drawable.list_nor, Gravity.RIGHT);
        customerPublic1_4.setContent("来源");
        customerPublic1_4.setTextViewDrawables(context, 18, 14, R.drawable.list_nor, Gravity.RIGHT);
        customerPublic1_5.setContent("跟进");
        customerPublic1_5.setTextViewDrawables(context, 18, 14, R.drawable.list_nor, Gravity.RIGHT);

        customerPublic1_6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            	// 跳转到客户详情去
                Intent i = new Intent(context, CustomerPublicActivity2.class);
                

                Bundle b = new Bundle();
                // position indexes customerinfoList directly, so the list must be the one the
                // current adapter was built from.
                b.putSerializable("customer", customerinfoList.get(position));
                i.putExtras(b);
                // Request code 1 is the only case handled in onActivityResult.
                startActivityForResult(i, 1);

            }
        });
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customerPublic1_1:
                finish();
                break;
            case R.id.customerPublic1_7:// 筛选
                getDateFromServer(cityStr, locationStr, sourceStr, timeStr);
                break;
            case R.id.customerPublic1_2:// 选择城市
                // Size 1 means the startup load has not finished or has failed. The reload then
                // runs with the flag set, so a successful reply opens the dialog itself. Example:
                // the startup request failed, so the first tap fetches and the second tap shows
                // the cached list.
                if(cityList.size()<=1){// 第0项“全部”总在
                    getDateFromServer( 1);
                }else{
                    showChooseDialog(customerPublic1_2, cityList, 1);
                }
                break;
            case R.id.customerPublic1_3:// 选择位置
                // With "all" cities chosen there is no single city whose areas could be listed.
                // Example: citySelect 2 reads cList.get(1), because cityList carries the extra
                // head entry.
                if(citySelect!=0){
                    // Rebuilt on every tap so it always reflects the city chosen now.
                    areaList.clear();
                    areaList.add("全部");// 第0项为不限区域
                    for(int i = 0;i<cList.get(citySelect - 1).getAList().size();i++){
                        areaList.add(cList.get(citySelect - 1).getAList().get(i).getT_town());
                    }
                    showChooseDialog(customerPublic1_3, areaList, 2);
                }else{
                    Toast.makeText(context, "请先选择城市", Toast.LENGTH_SHORT).show();
                }
                
                break;
            case R.id.customerPublic1_4:// 选择来源
                // Same size-1 rule as the city box: only the "no limit" head is present until a
                // source load succeeds.
                if(sources.size()<=1){// 第0项“不限”总在
                    getDateCLientResFromServer(1);
                }else{
                    showChooseDialog(customerPublic1_4, sources, 3);
                }
                
                break;
            case R.id.customerPublic1_5:// 选择日期
                showChooseDialog(customerPublic1_5, timeList, 4);
                break;
            default:
                break;
        }

    }
    
    /**
     * 从分组列表跳转到详情页 做数据交互
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reset first so a value from an earlier return cannot carry over into this one.
        result = "";

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 1:
                    if (data != null) {
                        result = data.getStringExtra("result");
                        // Each customer whose name matches is removed. The i-- steps back so the
                        // element shifted into slot i is still checked, and nothing is removed
                        // when result is empty.
                        for (int i = 0; i < customerinfoList.size(); i++) {
                            if (customerinfoList.get(i).getCustomername()
                                .equals(data.getStringExtra("customerName")) && !result.equals("")) {
                                customerinfoList.remove(i--);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    break;
            }

        }
    }

    /**
     * 显示选择框
     * 
     * @param customView
     *            选择框背后的显示控件
     * @param list
     *            选择框里面的数据
     * @param what
     *            代表设置的是那个选择框
     */

    @SuppressLint("RtlHardcoded") public void showChooseDialog(final CustomRelativeLayout customView,
        ArrayList<String> list, final int what) {

        // Marks the box as active while the dialog is open. onDismiss below restores the grey look
        // however the dialog closes.
        customView.setTextViewDrawables(context, 12, 7, R.drawable.red, Gravity.RIGHT);
        customView.setContentColor(Color.parseColor("#DF0E2C"));
        final Dialog chooseDialog = new Dialog(context, R.style.MyDialog3);
        View v = View.inflate(context, R.layout.dialog_chooselist, null);
        ListView chooseList = (ListView)v.findViewById(R.id.dialogChooseList);
        // Clicking either transparent area closes the dialog without changing any filter.
        View chooseList2 = v.findViewById(R.id.dialogChooseList2); // 上半部分透明框
        View chooseList3 = v.findViewById(R.id.dialogChooseList3);// 下半部分透明框
        chooseDialog.setContentView(v);
        chooseDialog.show();
        DialogSizeUtli.dialogSize(chooseDialog, 1.0, 1.0);

        // Each case passes that filter's current index into the adapter along with the list.
        switch (what) {
            case 1:
                chooseAdapter = new CustomerPublicAdapter(context, list, citySelect);
                chooseList.setAdapter(chooseAdapter);
                break;
            case 2:
                chooseAdapter = new CustomerPublicAdapter(context, list, locationSelect);
                chooseList.setAdapter(chooseAdapter);
                break;
            case 3:
                chooseAdapter = new CustomerPublicAdapter(context, list, sourceSelect);
                chooseList.setAdapter(chooseAdapter);
                break;
            case 4:
                chooseAdapter = new CustomerPublicAdapter(context, list, timeSelect);
                chooseList.setAdapter(chooseAdapter);
                break;

            default:
                break;
        }

        chooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
                // For the date box, position 0 clears the date filter and queries at once. Any
                // other position defers to the calendar, which sets timeStr and queries by itself,
                // so timeSelect is left unchanged there.
                if(what==4){
                    if(position==0){//选择不限，即不根据日期查找
                        timeSelect = position;
                        timeStr = "";
                        customerPublic1_5.setContent("不限");
                        getDateFromServer(cityStr, locationStr, sourceStr, timeStr);
                    }else{
                        showDateDialog();
                    }
                }
                else{
                    switch (what) {
                        case 1:
                            // The area list depends on the city, so changing the city also resets
                            // the area index and filter to "all".
                            citySelect = position;
                            locationSelect = 0;// 重新初始化
                            locationStr = "";// 重新初始化
                            if (position == 0) {
                                cityStr = "";
                            } else {
                                // The displayed city name is also the value sent to the server.
                                cityStr = cityList.get(position);
                            }

                            customerPublic1_3.setContent("区域");// 当选择城市改变时，区域框恢复原名
                            customerPublic1_2.setContent(cityList.get(position));
                            break;

                        case 2:
                            locationSelect = position;

                            if (position == 0) {
                                locationStr = "";
                            } else {
                                locationStr = areaList.get(position);
                            }
                           
                            // Labels longer than two characters are cut to two and followed by
                            // "...". Example: a five-character area name shows its first two
                            // characters plus "...", while a two-character name shows whole.
                            customerPublic1_3.setContent(areaList.get(position).length()>2?areaList.get(position).substring(0, 2)+"...":areaList.get(position));
                            break;
                        case 3:
                            sourceSelect = position;
                            if (position == 0) {
                                sourceStr = "";
                            } else {
                                sourceStr = sources.get(position);
                            }
                            
                            customerPublic1_4.setContent(sources.get(position).length()>2?sources.get(position).substring(0, 2)+"...":sources.get(position));
                            break;
                        case 4:
                            timeSelect = position;
                            break;

                    }
                   
                    // Every pick in boxes 1 to 3 re-runs the query using all four current filter
                    // strings together.
                    getDateFromServer(cityStr, locationStr, sourceStr, timeStr);
                }
                
                // Dismissing fires the onDismiss listener, which restores the box's normal icon
                // and colour.
                chooseDialog.dismiss();
            }
        });

        chooseList2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                chooseDialog.dismiss();
            }
        });
        chooseList3.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                chooseDialog.dismiss();
            }
        });

        chooseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                customView.setTextViewDrawables(context, 12, 7, R.drawable.triangle, Gravity.RIGHT);
                customView.setContentColor(Color.parseColor("#666666"));
            }
        });

    }

    /***
     * 向服务器中提交，获取客户来源列表
     */

    public void getDateCLientResFromServer(final int showDialog) {
        // A nonzero flag marks a user tap. It shows the spinner, toasts on failure and opens the
        // choice dialog on success.
        if(showDialog!=0)
        mLoading.show();
        // Cleared immediately, so a tap during the request sees size 1 and asks again.
        sources.clear();
        sources.add("不限");
        
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, "http://app.example:8080/newHouse/servlet/FindCLientRes",
            null, new RequestCallBack<String>() {

                @Override public void onFailure(HttpException e, String msg) {
                    e.printStackTrace();
                    if(showDialog!=0){
                        mLoading.dismiss();
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                    System.out.println("获取客户来源网络异常");
                    

                }

                @Override public void onSuccess(ResponseInfo<String> response) {
                    if(showDialog!=0){
                        mLoading.dismiss();
                    }
                    try {
                        Gson gson = new Gson();
                        InfoList infoList = gson.fromJson(response.result, InfoList.class);
                        ArrayList<ClientRes> crList2 = infoList.crList;
                        // Trims back to the head entry before refilling. If two requests overlap,
                        // the second reply replaces the first reply's entries instead of appending
                        // duplicates.
                        sources.subList(1, sources.size()).clear();// 只留第0项，点选时可能已再次请求
                        for(int j = 0;j<crList2.size();j++){
                            sources.add(crList2.get(j).getClientRes());
                        }
                        if(showDialog!=0){
                            showChooseDialog(customerPublic1_4, sources, 3);
                        }

                    } catch (Exception e) {
                        // On a parse failure the raw response text is shown as the toast message.
                        Toast.makeText(context, response.result, Toast.LENGTH_SHORT).show();
                    }

                }
            });
    }

    /***
     * 向服务器中提交，获取服务器查找之后的结果(显示查找区域)
     */

    public void getDateFromServer(final int showDialog) {
        // Same flag rule as the source request: nonzero means the user tapped the city box.
        if(showDialog!=0)
        mLoading.show();
        // The area list is cleared too, because its entries come from the cities being replaced.
        cList.clear();
        cityList.clear();// 重新初始化
        areaList.clear();// 重新初始化
        cityList.add("全部");

        HttpUtils utils = new HttpUtils();

        utils.send(HttpRequest.HttpMethod.POST, "http://app.example:8080/newHouse/servlet/FindClientWill",
            null, new RequestCallBack<String>() {

                @Override public void onFailure(HttpException e, String msg) {
                    e.printStackTrace();
                    if(showDialog!=0){
                        mLoading.dismiss();
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                    System.out.println("查找区域网络异常");

                }

                @Override public void onSuccess(ResponseInfo<String> response) {
                    // Unlike onFailure, this dismisses the spinner whatever the flag is.
                    mLoading.dismiss();
                    try {
                        Gson gson = new Gson();
                        InfoList infoList = gson.fromJson(response.result, InfoList.class);
                        // cList now holds the server's list, and the city names below are taken
                        // from it in the same order.
                        cList = infoList.cList;
                        cityList.subList(1, cityList.size()).clear();// 只留第0项，点选时可能已再次请求
                        for(int j = 0;j<cList.size();j++){
                            cityList.add(cList.get(j).getC_city());
                        }
                        if(showDialog!=0){
                            showChooseDialog(customerPublic1_2, cityList, 1);
                        }

                    } catch (Exception e) {
                        Toast.makeText(context, response.result, Toast.LENGTH_SHORT).show();
                    }

                }
            });
    }
    
    /**
     * 显示日历日期的dialog
     */
    private void showDateDialog(){
        final Dialog timeDialog = new Dialog(context, R.style.MyDialog2);
        View v = View.inflate(context, R.layout.activity_date, null);
        final ImageView iv_left = (ImageView) v.findViewById(R.id.iv_left);
        final ImageView iv_right = (ImageView) v.findViewById(R.id.iv_right);
        final TextView tv_date = (TextView) v.findViewById(R.id.date_text);
        TextView tv_today = (TextView)v.findViewById(R.id.tv_today);
        
        final MonthDateView monthDateView = (MonthDateView) v.findViewById(R.id.monthDateView);
        timeDialog.setContentView(v);
        timeDialog.show();
        
        
        monthDateView.setTextView(tv_date);//设置显示日期的textView
        
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                // Appends the selected day to the header text with a zero pad, so day 7 becomes
                // "07" and day 12 stays "12". The label on the next line reads split parts 1 and
                // 2, so the header text must contain at least one dash.
                timeStr = tv_date.getText().toString()+"-"+(monthDateView.getmSelDay()<10? "0"+monthDateView.getmSelDay():monthDateView.getmSelDay());
                customerPublic1_5.setContent(timeStr.split("-")[1]+"-"+timeStr.split("-")[2]);
                // The date filter is applied at once using the current city, area and source
                // filters, and the calendar then closes.
                getDateFromServer(cityStr, locationStr, sourceStr, timeStr);
                timeDialog.dismiss();
            }
        }); 
        
        iv_left.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The arrows and the "today" text only move the calendar. A query runs only when a
                // date is clicked.
                monthDateView.onLeftClick();
            }
        });
        
        iv_right.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });
        
        tv_today.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                monthDateView.setTodayToView();
            }
        });
        
    }
    
    /***
     * 向服务器中提交，获取服务器查找的结果
     */

    private void getDateFromServer(String city, String area, String wanthouse,
        String followtime) {
        // Logs the four filter values before the request is sent.
        System.out.println("筛选条件："+ city+":"+area+":"+wanthouse+":"+followtime);
        // Both status views are hidden first. Failure shows view 9, and an empty result shows view
        // 8.
        customerPublic1_9.setVisibility(View.GONE);
        customerPublic1_8.setVisibility(View.GONE);
        mLoading.show();
        RequestParams params = new RequestParams();
        // Empty strings are still sent for filters that are not set.
        params.addBodyParameter("city", city); // 城市
        params.addBodyParameter("area", area); // 区域
        params.addBodyParameter("wanthouse", wanthouse); // 来源
        params.addBodyParameter("followtime", followtime); // 时间
        HttpUtils utils = new HttpUtils();

        utils.send(HttpRequest.HttpMethod.POST, "http://api.example/NewHouseJinBao/customerinfo/findCustomerToAPP.action",
            params, new RequestCallBack<String>() {

                @Override public void onFailure(HttpException e, String msg) {
                    e.printStackTrace();
                    customerPublic1_9.setVisibility(View.VISIBLE);
                    mLoading.dismiss();

                }

                @Override public void onSuccess(ResponseInfo<String> response) {
                    mLoading.dismiss();
                    System.out.println(response.result);
                    try {
                        // Cleared before parsing. If parsing then fails, the old rows are gone and
                        // the catch branch redraws an empty list.
                        customerinfoList.clear();
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .create();
                        InfoList infoList = gson.fromJson(response.result, InfoList.class);
                        // From here on, item clicks and onActivityResult use this new list.
                        customerinfoList = infoList.getCustomerinfoList();

                        // A missing list makes size() throw here, so that case ends in the catch
                        // branch.
                        if (customerinfoList.size() == 0) {
                            customerPublic1_8.setVisibility(View.VISIBLE);
                        }
                        // A new adapter is built for every reply instead of updating the old one.
                        adapter = new CustomerMessageAdapter(context, customerinfoList);
                        customerPublic1_6.setAdapter(adapter);
                    } catch (Exception e) {
                        System.out.println("数据异常");
                        // The spinner was already dismissed above, so this path only refreshes the
                        // old adapter and shows the error view.
                        if (adapter != null) adapter.notifyDataSetChanged();// 列表已被清空
                        customerPublic1_9.setVisibility(View.VISIBLE);
                    }

                }
            });
    }

}
