/*
 * Builds a filing for up to five customers at a chosen property with a visit time, then sends it
 * to the server in two chained POST requests. The editable list customers2 backs the expandable
 * list adapter. addCust appends blank entries to it, and showlist expands every group again after
 * each time the adapter is set. submit validates the form and asks for confirmation, then
 * serializes the named customers to JSON for getDateFromServer. When that request succeeds, its
 * response is passed to getDateFromServer2, which closes the screen. onActivityResult fills house
 * from the property picker (request code 2) and goldid from the agent picker (request code 1).
 */
package com.melvenix.maifangjinbao.contentview.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.melvenix.maifangjinbao.contentview.business.CustAddAdapter;
import com.melvenix.maifangjinbao.domain.AddCustName;
import com.melvenix.maifangjinbao.domain.Agent;
import com.melvenix.maifangjinbao.domain.House;
import com.melvenix.maifangjinbao.domain.InfoList2;
import com.melvenix.maifangjinbao.utils.DialogSizeUtli;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomDialog;
import com.melvenix.maifangjinbao.view.CustomLinearLayout;
import com.melvenix.maifangjinbao.view.UnMoveExpandableListView;

import java.util.ArrayList;

/**
 * Handles every click in the form through one switch on the view id; the property and visit-time
 * rows use their own listeners set in initView.
 */
public class SubmitTransitionActivity extends SwipeBackActivity implements android.view.View.OnClickListener{
	private Context context;
	private UnMoveExpandableListView addCustoemrList;
	private CustAddAdapter custAddAdapter;
	/**
	 * The list the adapter edits in place, blank rows included; entry 0 is the customer that
	 * submit requires.
	 */
	private ArrayList<AddCustName> customers2=new ArrayList<AddCustName>();
	/**
	 * Rebuilt on each submit from customers2, keeping only entries with a non-empty name; it is
	 * what gets serialized to JSON.
	 */
	private ArrayList<AddCustName> customers=new ArrayList<AddCustName>();
	private ImageButton addCust;
	private RelativeLayout btn_back;
	private CustomLinearLayout xuanzeloupan;
	private CustomLinearLayout daofangshijian;
	private ImageButton problem;
	private LinearLayout goldMedalAgent;
	private House house;
	private CheckBox ischeck;
	private TextView ischeckText;
	private TextView goldMedalAgent2;
	private Button submitReport;
	private Dialog loading;
	/**
	 * Stays -1 until an agent comes back from request code 1; it is sent as user_id only when the
	 * checkbox is checked.
	 */
	private int goldid=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ScreenUtils.compat(this,Color.parseColor("#DF0E2C"));	
		setContentView(R.layout.activity_submit_transition);
		context=this;
		initView();
	}
	private void initView() {
		loading=DialogUtlis.setLoadingDialog(context, R.style.MyDialog2);
		xuanzeloupan=(CustomLinearLayout) findViewById(R.id.xuanzeloupan);
		daofangshijian=(CustomLinearLayout) findViewById(R.id.daofangshijian);
		addCustoemrList=(UnMoveExpandableListView) findViewById(R.id.addCustoemrList);
		addCust=(ImageButton) findViewById(R.id.addCust);
		btn_back=(RelativeLayout)findViewById(R.id.btn_back);
		problem=(ImageButton) findViewById(R.id.problem);
		ischeck=(CheckBox) findViewById(R.id.ischeck);
		ischeckText=(TextView)findViewById(R.id.ischeckText);
		submitReport=(Button)findViewById(R.id.submitReport);
		goldMedalAgent=(LinearLayout) findViewById(R.id.goldMedalAgent);
		goldMedalAgent2=(TextView) findViewById(R.id.goldMedalAgent2);
		addCust.setOnClickListener(this);
		problem.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		addCust.setOnClickListener(this);
		ischeck.setOnClickListener(this);
		submitReport.setOnClickListener(this);
		goldMedalAgent.setOnClickListener(this);
		goldMedalAgent2.setOnClickListener(this);
		// With no "house" extra, house is null and getTitle throws; the catch swaps in a
		// placeholder titled "未知" so later house calls have an object, while the row content stays
		// unset.
		try {
			house=(House) getIntent().getSerializableExtra("house");
			xuanzeloupan.setContent(house.getTitle());
		} catch (Exception e) {
			house=new House();
			house.setTitle("未知");
			
		}
		
		xuanzeloupan.setTitle("选择楼盘");		
		xuanzeloupan.setContentHint("点击选择楼盘");
		daofangshijian.setTitle("到访时间");
		daofangshijian.setContentHint("请输入到访时间");
		//初始化客户列表
		addCust();
		// The list takes focus only when none of its child views want it, so input fields inside
		// the rows can receive focus.
		addCustoemrList.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
		//去掉默认带的箭头
		addCustoemrList.setGroupIndicator(null);
		custAddAdapter = new CustAddAdapter(context,customers2);
		addCustoemrList.setAdapter(custAddAdapter);
		showlist();
		// Setting the adapter again leaves every group collapsed, so after state 0 rebinds it,
		// showlist expands the groups again.
		custAddAdapter.setOnChangeList(new CustAddAdapter.OnChangeList() {
			@Override
			public void listChange(int state) {
				if(state==0){
					addCustoemrList.setAdapter(custAddAdapter);
				}
				showlist();
			}
		});

		// The picker receives the current house, and its result returns through onActivityResult
		// with request code 2.
		xuanzeloupan.setOnAllClickListener(new CustomLinearLayout.OnAllClickListener() {
			
			@Override
			public void onClick() {
				Intent i=new Intent(context, SubmitSearchActivity.class);
				Bundle b=new Bundle();
				b.putSerializable("house", house);
				i.putExtras(b);
				startActivityForResult(i, 2);
			}
		});
		// The dialog opens prefilled with the current visit time; visitTime2 copies the edited
		// text back, while visitTime1 closes the dialog without saving.
		daofangshijian.setOnAllClickListener(new CustomLinearLayout.OnAllClickListener() {
			
			@Override
			public void onClick() {
				final Dialog dialog2=new Dialog(context, R.style.MyDialog3);
				View view=View.inflate(context, R.layout.dialog_visittime, null);
				RelativeLayout visitTime1=(RelativeLayout) view.findViewById(R.id.visitTime1);
				Button visitTime2=(Button)view.findViewById(R.id.visitTime2);
				final EditText visitTime3=(EditText)view.findViewById(R.id.visitTime3);
				dialog2.setContentView(view);
				dialog2.show();
				DialogSizeUtli.dialogSize(dialog2, 1.0, 1.0);
				visitTime3.setText(daofangshijian.getContent());
				visitTime1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog2.dismiss();	
					}
				});
				visitTime2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						daofangshijian.setContent(visitTime3.getText().toString());
						dialog2.dismiss();
					}
				});
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:			
			finish();
			break;
		case R.id.addCust:
			// Caps the list at five: with five entries the toast shows and nothing is appended.
			if(customers2.size()>=5){
				Toast.makeText(context, "最多添加5位客户", Toast.LENGTH_SHORT).show();
			}else{
				addCust();
				// Sets the adapter again so the new group appears, then expands every group.
				addCustoemrList.setAdapter(custAddAdapter);
				showlist();
			}
			
			break;
		case R.id.problem:
			final Dialog dialog=new Dialog(context, R.style.MyDialog2);
			View view=View.inflate(context, R.layout.dialog_reportmethod, null);
			Button reportmethod=(Button) view.findViewById(R.id.reportmethod);
			dialog.setContentView(view);
			dialog.show();
			DialogSizeUtli.dialogSize(dialog,0.9d, "width");
			reportmethod.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.ischeck:
			// Only the hint text and the agent row's visibility change; unchecking leaves goldid
			// and the chosen agent's name in place.
			if(ischeck.isChecked()){
				ischeckText.setText("客户判定有效后，将由金牌经纪人带访至案场");
				goldMedalAgent.setVisibility(View.VISIBLE);
			}else{
				ischeckText.setText("客户判定有效后，您需将客户带访至案场");
				goldMedalAgent.setVisibility(View.GONE);
			}
			break;
		case R.id.goldMedalAgent:
			// A property must be chosen first, because the agent picker receives the current
			// house.
			if("".equals(xuanzeloupan.getContent())){
				Toast.makeText(context, "请先选择楼盘", Toast.LENGTH_SHORT).show();
			}else{
				Intent i=new Intent(context,GoldAgentActivity.class);
				Bundle b=new Bundle();
				b.putSerializable("house", house);
				i.putExtras(b);
				startActivityForResult(i, 1);
			}
			
			break;
		case R.id.goldMedalAgent2:
			if("".equals(xuanzeloupan.getContent())){
				Toast.makeText(context, "请先选择楼盘", Toast.LENGTH_SHORT).show();
			}else{
				Intent i=new Intent(context,GoldAgentActivity.class);
				Bundle b=new Bundle();
				b.putSerializable("house", house);
				i.putExtras(b);
				startActivityForResult(i, 1);
			}
			break;
		case R.id.submitReport:
			submit();			
			break;
		default:
			break;
		}
		
	}
	//添加一个客户
	public void addCust(){
		AddCustName customer=new AddCustName();
		ArrayList<String> phone=new ArrayList<String>();
		customer.setCustName("");
		phone.add("");
		customer.setPhone(phone);
		customers2.add(customer);
		
	}
	//展开列表的所有分组
		public void showlist(){
			// Expands every group the adapter reports, from index 0 to getGroupCount minus one.
			for(int i=0;i<custAddAdapter.getGroupCount();i++){
				addCustoemrList.expandGroup(i);
			}
		}
		//提交报备
		private void submit(){
			// Only the first customer is mandatory: it needs a name and at least one non-empty
			// phone, so phones ["", "x"] count as 1 and pass.
			int filledPhones = 0;
			//统计第一个客户已填写的电话数
			for(int j=0;j<customers2.get(0).getPhone().size();j++){
				if(!customers2.get(0).getPhone().get(j).equals("")){
					filledPhones++;
				}
			}
			
			if( filledPhones==0 || customers2.get(0).getCustName().equals("")){
					Toast.makeText(context, "请填写第一个客户的完整信息", Toast.LENGTH_SHORT).show();
			}else{
				// Later customers with empty names are dropped and only logged; a named customer
				// with all-blank phones is still kept.
				customers.clear();
				for(int i=0;i<customers2.size();i++){
					if(customers2.get(i).getCustName().equals("")){
						System.out.println("客户" +(i)+ "未填写姓名");
					}else{
						customers.add(customers2.get(i));
					}
				}					
				// The checks run in order, and the first one that fails shows its toast and
				// returns before any confirm dialog opens.
				if(xuanzeloupan.getContent().equals("")){
					Toast.makeText(context, "请选择报备的楼盘", Toast.LENGTH_SHORT).show();
					return;
				}
				if(daofangshijian.getContent().equals("")){
					Toast.makeText(context, "请选择到访时间", Toast.LENGTH_SHORT).show();
					return;
				}
				if(ischeck.isChecked()&&goldMedalAgent2.getText().toString().equals("")){
					Toast.makeText(context, "请选择金牌经纪人", Toast.LENGTH_SHORT).show();
					return;
				}
				// The property's field_zhuchang must be non-empty, because it is sent as the pnum
				// form field.
				if(house.getField_zhuchang().equals("")){
					Toast.makeText(context, "该楼盘暂无驻场，请选择其他楼盘", Toast.LENGTH_SHORT).show();
					return;
				}
				System.out.println("楼盘："+xuanzeloupan.getContent()+
						"\n到访时间："+daofangshijian.getContent()+
						"\n是否给金牌经纪人："+ischeck.isChecked()+
						"\n金牌经纪人："+goldMedalAgent2.getText().toString());
				// Nothing is sent until the user confirms in this dialog.
				final CustomDialog dialog2=new CustomDialog(context, R.style.MyDialog2, "温馨提示", "报备之后，将不能修改客户信息，您确定要报备吗？", "确定");
				dialog2.show();
				dialog2.setSaveOnClickListener(new CustomDialog.SaveOnClickListener() {
					@Override
					public void save() {
						dialog2.dismiss();
						// The filtered customers are wrapped in InfoList2, and this one JSON
						// string is sent by both requests.
						Gson g=new Gson();
						InfoList2 list=new InfoList2();
						list.setCustomers(customers);
						String phoneJson=g.toJson(list);
						
						// The user_id form field carries goldid when an agent is requested, and
						// otherwise the stored user_id, which defaults to -1.
						if(ischeck.isChecked()){
							getDateFromServer(house.getTitle(), house.getField_quyuchengshi(), goldid, house.getField_zhuchang(), PrefUtils.getString(context, "username", ""), phoneJson, daofangshijian.getContent());
						}else{
							getDateFromServer(house.getTitle(), house.getField_quyuchengshi(), PrefUtils.getInt(context, "user_id", -1), house.getField_zhuchang(), PrefUtils.getString(context, "username", ""), phoneJson, daofangshijian.getContent());
						}
						
					}
				});
			
			}
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Cancelled or data-less results are ignored, so the current house and agent stay as
			// they were.
			if (resultCode == RESULT_OK && data!=null) {
				switch (requestCode) {
					case 1: 
						// For request 1, the returned agent supplies the visible name and goldid.
						Agent goldAgent=(Agent) data.getSerializableExtra("goldAgent");
						goldMedalAgent2.setText(goldAgent.getName());
						goldid=goldAgent.getAid();
						break;
					case 2:
						// For request 2, house is replaced entirely, so field_zhuchang and the
						// city value come from the newly picked property.
						house=(House) data.getSerializableExtra("house");
						xuanzeloupan.setContent(house.getTitle());
						break;
					default:
						break;
				}
			}
		}
		//提交报备信息
		protected void getDateFromServer(String house,String city, int user_id, String pnum, String username, final String phoneJson,String visitTime) {
			loading.show();
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("house",house);
			params.addBodyParameter("city",city);
			params.addBodyParameter("user_id", user_id+"");
			params.addBodyParameter("pnum",pnum);
			params.addBodyParameter("username",username);
			params.addBodyParameter("phoneJson",phoneJson);
			params.addBodyParameter("visitTime",visitTime);
			if(ischeck.isChecked()){//是否指定金牌经纪人
				params.addBodyParameter("paystate","5");
			}
			utils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/newHouse/servlet/AddJinBaoOrder", params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					error.printStackTrace();
					loading.dismiss();
					Toast.makeText(context, "网络异常，请检查您的网络后重试", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					//判断是否提交成功
					if(responseInfo.result.equals("false")){
						Toast.makeText(context, "报备失败，请重新报备", Toast.LENGTH_SHORT).show();
						loading.dismiss();
					}else{
						getDateFromServer2(responseInfo.result,phoneJson,ischeck.isChecked(),goldid);
					}
				}
				
			});
		}
		/**
		 * 把客户信息提交到服务器
		 */

		protected void getDateFromServer2(String oid, String json, boolean isGiveGoldAgent, int goldid) {
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("oid", oid);//报备返回的结果
			params.addBodyParameter("json", json);//客户姓名和电话
			params.addBodyParameter("goldid",PrefUtils.getInt(context, "user_id", -1)+"");

			utils.send(HttpRequest.HttpMethod.POST, "http://customer.example/NewHouseJinBao/customer/addCustomer.action", params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					error.printStackTrace();
					loading.dismiss();
					System.out.println("提交客户资料网络异常");
					Toast.makeText(context, "提交客户资料失败，请重新报备", Toast.LENGTH_SHORT).show();
					// Both callbacks dismiss the loading dialog and finish the activity, so after
					// a failure the user must start a new filing to try again.
					finish();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					loading.dismiss();
					System.out.println(responseInfo.result);
					Toast.makeText(context, "报备成功，请在成交管理中查看", Toast.LENGTH_SHORT).show();
					finish();
				}
				
			});
		}
	
}
