/*
 * Collects a new customer record and posts it to the server as a form. On start it silently
 * prefetches the customer-source list and the area list. Tapping the source or area field uses the
 * cached list, or refetches with a loading dialog and opens the picker once the reply arrives.
 * Area choice happens in CustomerEntryActivity2, started with request code 1; onActivityResult
 * writes the returned value back. submit() checks the required fields, asks for confirmation,
 * fills blank optional fields and joins the phone numbers, then addCustomerToServer posts them and
 * closes the screen only on an exact success reply.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.contentview.myself.MyMessageAdapter3_1;
import com.melvenix.maifangjinbao.domain.ChooseCity;
import com.melvenix.maifangjinbao.domain.ClientRes;
import com.melvenix.maifangjinbao.domain.InfoList;
import com.melvenix.maifangjinbao.utils.DialogSizeUtli;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.GetTimeUtli;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomDialog;
import com.melvenix.maifangjinbao.view.CustomDialog.SaveOnClickListener;
import com.melvenix.maifangjinbao.view.CustomLinearLayout4;
import com.melvenix.maifangjinbao.view.MonthDateView;
import com.melvenix.maifangjinbao.view.MonthDateView.DateClick;
import com.melvenix.maifangjinbao.view.UnMoveListView;

import java.util.ArrayList;

public class CustomerEntryActivity extends SwipeBackActivity implements OnClickListener{
	private Context context = this;
	private EditText name;
	private UnMoveListView phone;
	private CustomLinearLayout4 resource;
	private CustomLinearLayout4 location;
	private EditText price;
	private EditText area;
	private CustomLinearLayout4 comingTime;
	private EditText type;
	private EditText wantHouse;
	private EditText request;
	private CustomLinearLayout4 gender;
	private CustomLinearLayout4 weight;
	private CheckBox isAgree;
	private Button submit;
	/**
	 * Backs the phone ListView's adapter; blank entries are allowed here and are dropped at submit
	 * time.
	 */
	private ArrayList<String> phoneList = new ArrayList<String>();
	/**
	 * Non-blank copy of phoneList, rebuilt on every submit attempt and read later by the confirm
	 * dialog's save callback.
	 */
	private ArrayList<String> phoneList2 = new ArrayList<String>();
	private CustomerAdapter1 adapter;
	/**
	 * Source names parsed from the server; empty until a fetch succeeds, and cleared when a new
	 * fetch starts.
	 */
	private ArrayList<String> sourceList = new ArrayList<String>();
	private MyMessageAdapter3_1 myAdapter2;
	/**
	 * Row last tapped in the source dialog, -1 before any tap. It is a field, so it persists when
	 * the dialog is closed and reopened, and it is passed to each new adapter.
	 */
	private int index = -1;
	/**
	 * Text of the last tapped source row. It reaches the resource field only when the dialog's
	 * confirm button is pressed.
	 */
	private String source = "";
	private ArrayList<ChooseCity> cList = new ArrayList<ChooseCity>();
	/**
	 * Shared by both fetch methods; each onSuccess dismisses it, so it must exist before those
	 * requests are sent.
	 */
	private Dialog loading ;
	private RelativeLayout customerReturn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ScreenUtils.compat(this, Color.parseColor("#DF0E2C")); // 设置状态栏颜色
		setContentView(R.layout.activity_report_customer);
		
		initView();
	}
	private void initView() {
		// Created before the two fetches below, because their callbacks call loading.dismiss() and
		// would fail on a null dialog.
		loading = DialogUtlis.setLoadingDialog2(context, R.style.MyDialog3);
		// Argument 0 means a silent prefetch: no loading dialog, no failure toast, and no picker
		// when the reply arrives.
		getDateCLientResFromServer(0);
		getDateFromServer(0);
		// 初始化布局文件
		name = (EditText) findViewById(R.id.customerAddName);
		phone = (UnMoveListView) findViewById(R.id.customerAddPhone);
		resource = (CustomLinearLayout4) findViewById(R.id.customerAddResource);
		resource.setContentHint("选择客户信息来源");
		location = (CustomLinearLayout4) findViewById(R.id.customerAddLocation);
		location.setContentHint("选择客户意向区域");
		price = (EditText) findViewById(R.id.customerAddPrice);
		area = (EditText) findViewById(R.id.customerAddArea);
		comingTime = (CustomLinearLayout4) findViewById(R.id.customerAddComingTime);
		// Default visit time is the current time, in the same "yyyy-MM-dd HH:mm" form that
		// showTimePickDialog writes.
		comingTime.setContent(GetTimeUtli.getTime("yyyy-MM-dd HH:mm"));	// 获取系统时间
		type = (EditText) findViewById(R.id.customerAddType);
		wantHouse = (EditText) findViewById(R.id.customerAddWantHouse);
		request = (EditText) findViewById(R.id.customerAddRequest);
		gender = (CustomLinearLayout4) findViewById(R.id.customerGender);
		// Gender and weight start with a value, so submit() does not need to check them.
		gender.setContent("男");
		weight = (CustomLinearLayout4) findViewById(R.id.customerWeight);
		weight.setContent("A");
		isAgree = (CheckBox) findViewById(R.id.customerAddAgree);
		submit = (Button) findViewById(R.id.customerAddSubmit);
		customerReturn = (RelativeLayout) findViewById(R.id.customerReturn);
		
		// 设置点击事件
		isAgree.setOnClickListener(this);
		submit.setOnClickListener(this);
		customerReturn.setOnClickListener(this);
		resource.setOnClickListener(this);
		location.setOnClickListener(this);
		price.setOnClickListener(this);
		area.setOnClickListener(this);
		comingTime.setOnClickListener(this);
		type.setOnClickListener(this);
		wantHouse.setOnClickListener(this);
		request.setOnClickListener(this);
		gender.setOnClickListener(this);
		weight.setOnClickListener(this);

		
		//***********电话
		phoneList.add("");
		adapter = new CustomerAdapter1(context,phoneList);
		phone.setAdapter(adapter);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customerReturn:	// 返回按钮
			finish();
			break;
		case R.id.customerGender:	// 性别按钮
			showChooseListDialog(gender,"性别",new String[]{"男","女"},new ArrayList<String>());
			break;
		case R.id.customerWeight:	// 重要程度
			showChooseListDialog(weight,"重要程度",new String[]{"A","B","C","D"},new ArrayList<String>());
			break;
		case R.id.customerAddResource:
			// An empty list means the startup fetch has not returned or has failed. Refetching
			// with 1 shows the loading dialog and opens the picker when the data arrives.
			if(sourceList.size() == 0){
				getDateCLientResFromServer(1);
			}else{
				showSourceChooseDialog();
			}
			break;
		case R.id.customerAddLocation:
			if(cList.size() == 0){
				getDateFromServer(1);
			}else{
				// The cached list is wrapped in InfoList so it can go into the Bundle as a
				// Serializable. Request code 1 must match the check in onActivityResult.
				Intent i = new Intent(context, CustomerEntryActivity2.class);
				Bundle b = new Bundle();
				InfoList infoList = new InfoList();
				infoList.cList = cList;
				b.putSerializable("cList", infoList);
				i.putExtras(b);
				startActivityForResult(i, 1);
			}
			
			break;
		case R.id.customerAddComingTime:
			showTimePickDialog(comingTime);
			break;
		case R.id.customerAddSubmit:
			submit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends every argument as a POST body parameter; staffsId and isMyself are turned into strings
	 * by concatenation. A reply counts as success only if the whole body equals "成功". Any other
	 * body shows the retry toast and leaves the screen open, so the user can submit again.
	 */
	protected void addCustomerToServer(String url,String customername,String resource,String location,String price,String type,String area,
			String gender,String inletTime,String wanthouse,String weight,int staffsId,String request,String phone,boolean isMyself) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("customername", customername);//姓名
		params.addBodyParameter("resource", resource);//来源
		params.addBodyParameter("location", location);//区域
		params.addBodyParameter("price", price);//价格区间
		params.addBodyParameter("type", type);//类型
		params.addBodyParameter("area", area);//面积
		params.addBodyParameter("gender", gender);//性别
		params.addBodyParameter("inletTime", inletTime);//创建时间
		params.addBodyParameter("wanthouse", wanthouse);//意向楼盘
		params.addBodyParameter("weight", weight);//重要程度
		params.addBodyParameter("staffsId", staffsId+"");//staffsId--客户经理
		params.addBodyParameter("request", request);//备注
		params.addBodyParameter("phone", phone);//客户电话
		params.addBodyParameter("isMyself", isMyself + "");//isMyself--是否自报
		
		utils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// On success the activity finishes. The form is discarded, and nothing is returned
				// to the caller.
				if(response.result.equals("成功")){
					Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(context, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			}
			
		});
	}
	// 提交信息
	private void submit() {
		if (!TextUtils.isEmpty(name.getText().toString().trim())) {
			
			// Cleared first so repeated submits do not pile up numbers from earlier attempts.
			phoneList2.clear();
			for (int i = 0; i < phoneList.size(); i++) {
				if(!"".equals(phoneList.get(i))){
					phoneList2.add(phoneList.get(i));
				}
			}
			if(phoneList2.size() == 0){
				Toast.makeText(context, "至少添加一个客户电话", Toast.LENGTH_SHORT).show();
				return;
			}
			if(resource.isContentEmpty()){	// 选择客户来源
				Toast.makeText(context, "请选择客户来源", Toast.LENGTH_SHORT).show();
				return;
			}
			if(location.isContentEmpty()){	// 选择客户意向区域
				Toast.makeText(context, "请选择客户意向区域", Toast.LENGTH_SHORT).show();
				return;
			}
			if(wantHouse.getText().toString().trim().equals("")){
				Toast.makeText(context, "请填写客户意向楼盘", Toast.LENGTH_SHORT).show();
				return;
			}
			// Nothing is sent until the user confirms in this dialog. Cancelling leaves the form
			// as it is.
			final CustomDialog customDialog = new CustomDialog(context, R.style.MyDialog2, "温馨提示", "确定录入客户？", "确定");
			customDialog.show();
			customDialog.setSaveOnClickListener(new SaveOnClickListener() {
				
				@Override
				public void save() {
					String url = "http://host-a.example/NewHouseJinBao/customerinfo/addCustomerFromAPP.action";
              	   String uprice = price.getText().toString().trim();
              	   String utype = type.getText().toString().trim();
              	   String uarea = area.getText().toString().trim();
              	   String urequest = request.getText().toString().trim();
              	   
              	   // Blank optional fields are replaced with the placeholder "未填写", so price,
              	   // type, area and notes never go to the server empty.
              	   if(uprice.equals("")){
              		   uprice = "未填写";
              	   }
              	   if(utype.equals("")){
              		   utype = "未填写";
              	   }
              	   if(uarea.equals("")){
              		   uarea = "未填写";
              	   }
              	   if(urequest.equals("")){
              		   urequest = "未填写";
              	   }
              	   // Joins the phones with commas and no trailing comma. For example,
              	   // ["111","222"] gives "111,222", and a single phone gives "111".
              	   String uphone = "";
              	   for (int i = 0; i < phoneList2.size(); i++) {
              		   if(i==phoneList2.size()-1){
              			   uphone = uphone+phoneList2.get(i);
              		   }else{
              			   uphone = uphone+phoneList2.get(i)+",";
              		   }
              	   }
              	 // The staff id comes from preferences under "user_id", falling back to -1.
              	 // isMyself takes the agreement checkbox state.
              	 addCustomerToServer(
              			 url,
              			 name.getText().toString(), 
              			 resource.getContent(), 
              			 location.getContent(),
              			 uprice,
              			 utype,
              			 uarea,
              			 gender.getContent(),
              			 comingTime.getContent(),
              			 wantHouse.getText().toString().trim(),
              			 weight.getContent(),
              			 PrefUtils.getInt(context, "user_id", -1),	// 客户经理在服务器对应的id
              			 urequest,
              			 uphone,
              			 isAgree.isChecked());
              	 // Runs as soon as the request is sent, not after the reply. The outcome is
              	 // reported only by the request callbacks.
              	 customDialog.dismiss();
              	 
				}
			});
		} else {
			Toast.makeText(context, "请填写客户姓名", Toast.LENGTH_SHORT).show();
			return;
		}

	}
	
	// 日期及时间选择器
	private void showTimePickDialog(final CustomLinearLayout4 textView) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog2);
		View v = View.inflate(context, R.layout.dialog_timepic, null);
		Button save = (Button) v.findViewById(R.id.saveTimeDialog);
		ImageButton cancel = (ImageButton) v.findViewById(R.id.cancelTimeDialog);
		final TextView datePic = (TextView) v.findViewById(R.id.datePicDialog);
		final TimePicker timePicker = (TimePicker) v.findViewById(R.id.timePickerDialog);
		dialog.setContentView(v);
		dialog.show();
		datePic.setText(GetTimeUtli.getTime("yyyy-MM-dd"));
		timePicker.setIs24HourView(true);
		
		// 显示月视图
		datePic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDateDialog(datePic);
			}
		});
		// 取消按钮
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 保存按钮
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pads hour and minute to two digits. For example, hour 9 and minute 5 give
				// "<date> 09:05", matching the default format set in initView.
				textView.setContent(datePic.getText().toString()+" "+(timePicker.getCurrentHour() < 10?("0"+timePicker.getCurrentHour()):timePicker.getCurrentHour()) + ":"
						+ (timePicker.getCurrentMinute() < 10?("0"+timePicker.getCurrentMinute()):timePicker.getCurrentMinute()));
				dialog.dismiss();
			}
		});
		
	}
	
	// 日期选择器
	private void showDateDialog(final TextView textView) {
		final Dialog timeDialog = new Dialog(context, R.style.MyDialog2);
		View v = View.inflate(context, R.layout.activity_date, null);
		ImageView iv_left = (ImageView) v.findViewById(R.id.iv_left);
		ImageView iv_right = (ImageView) v.findViewById(R.id.iv_right);
		final TextView tv_date = (TextView) v.findViewById(R.id.date_text);
		TextView tv_today = (TextView) v.findViewById(R.id.tv_today);
		final MonthDateView monthDateView = (MonthDateView) v.findViewById(R.id.monthDateView);
		timeDialog.setContentView(v);
		timeDialog.show();
		monthDateView.setTextView(tv_date);
		monthDateView.setDateClick(new DateClick() {
			
			@Override
			public void onClickOnDate() {
				textView.setText(tv_date.getText().toString()+"-"+(monthDateView.getmSelDay() < 10?("0"+monthDateView.getmSelDay()):monthDateView.getmSelDay()));
				timeDialog.dismiss();
			}
		});
		
		// The arrows and the today label only move the calendar view; the date is picked by
		// clicking a day.
		iv_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				monthDateView.onLeftClick();
			}
		});
		iv_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				monthDateView.onRightClick();
			}
		});
		tv_today.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				monthDateView.setTodayToView();
			}
		});
		
	}

	// 单选列表对话框，content 为空时显示 list 中的选项
	private void showChooseListDialog(final CustomLinearLayout4 view, String title,
			final String[] content, final ArrayList<String> list) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog2);
		View v = View.inflate(context, R.layout.dialog_chooselist2, null);
		TextView dialogChooseList2_1 = (TextView) v.findViewById(R.id.dialogChooseList2_1);
		ListView dialogChooseList2_2 = (ListView) v.findViewById(R.id.dialogChooseList2_2);
		Button dialogChooseList2_3 = (Button) v.findViewById(R.id.dialogChooseList2_3);
		
		dialog.setContentView(v);
		dialog.show();
		DialogSizeUtli.dialogSize(dialog, 0.9, "width");

		
		// 设置标题
		dialogChooseList2_1.setText(title);
		// The bottom button closes the dialog and leaves the field unchanged.
		dialogChooseList2_3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 设置ListView
		dialogChooseList2_2.setAdapter(new MyAdapter(context,content,list));
		dialogChooseList2_2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Uses the same array-or-list rule as MyAdapter.getCount, so a position points at
				// the same text the row displayed.
				if(content.length != 0){
					view.setContent(content[position]);
				}else{
					view.setContent(list.get(position));
				}
				dialog.dismiss();
			}
		});
		
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only for request code 1 with RESULT_OK and data. Backing out of the area screen
		// leaves the earlier area in place.
		if(resultCode == RESULT_OK && requestCode == 1 && data != null){
			location.setContent(data.getStringExtra("location"));
		}
	}
	/**
	 * Full-screen source picker. Tapping a row only records index and source; the button copies
	 * source into the field; tapping the outer layout closes without writing. Because source is a
	 * field, confirming without a new tap writes the previous choice, or "" before any choice.
	 */
	private void showSourceChooseDialog() {
		final Dialog dialog = new Dialog(context, R.style.MyDialog3);
		View v = View.inflate(context, R.layout.dialog_source, null);
        RelativeLayout dialogsource1 = (RelativeLayout) v.findViewById(R.id.dialogsource1);
        Button dialogsource2 = (Button) v.findViewById(R.id.dialogsource2);
        ListView dialogsource3 = (ListView) v.findViewById(R.id.dialogsource3);
		
		dialog.setContentView(v);
		dialog.show();
		DialogSizeUtli.dialogSize(dialog,1.0,1.0);

		dialogsource1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialogsource2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resource.setContent(source);
				dialog.dismiss();
			}
		});
		// A new adapter is built each time the dialog opens, seeded with the stored index.
		myAdapter2 = new MyMessageAdapter3_1(context,sourceList,index);
		dialogsource3.setAdapter(myAdapter2);
		dialogsource3.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				index = position;
				source = sourceList.get(position);
				myAdapter2.setChangeIndex(index);
			}
		});
	}
	// 获取客户来源信息
	public void getDateCLientResFromServer(final int showDialog) {
		if(showDialog!=0){
			loading.show();
		}
		// Cleared before sending. If the request fails, the list stays empty, so the next tap on
		// the source field tries again.
		sourceList.clear();
		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.POST, "http://app.example:8080/newHouse/servlet/FindCLientRes", null, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				if(showDialog!=0){
					loading.dismiss();
					Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				}
				System.out.println("获取客户来源网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				loading.dismiss();
				try {
					Gson gson = new Gson();
					// Expects JSON with a crList array. A parse error, or a missing list that
					// makes the loop throw, goes to the catch block, which toasts the raw reply
					// body.
					InfoList infoList = gson.fromJson(response.result, InfoList.class);
					ArrayList<ClientRes> crList2 = infoList.crList;
					sourceList.clear();// 进入页面时的请求与点选时的请求都会回来
					for (int j = 0; j < crList2.size(); j++) {
						sourceList.add(crList2.get(j).getClientRes());
					}
					if(showDialog!=0){
						showSourceChooseDialog();
					}
				} catch (Exception e) {
					Toast.makeText(context, response.result, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	// 查找区域
		public void getDateFromServer(final int showDialog) {
			if(showDialog!=0){
				loading.show();
			}
			// Cleared before sending. If the request fails, the next tap on the area field
			// triggers a new fetch.
			cList.clear();
			HttpUtils utils = new HttpUtils();
			utils.send(HttpMethod.POST, "http://app.example:8080/newHouse/servlet/FindClientWill", null, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException e, String msg) {
					e.printStackTrace();
					if(showDialog != 0){
						loading.dismiss();
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
					}
					System.out.println("查找区域网络异常");
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					loading.dismiss();
					try {
						Gson gson = new Gson();
						InfoList infoList = gson.fromJson(response.result, InfoList.class);
						// The list is replaced, not appended to, so the startup reply and a
						// tap-triggered reply arriving together cannot duplicate entries.
						cList = infoList.cList;
						if(showDialog != 0){
							Intent i = new Intent(context, CustomerEntryActivity2.class);
							Bundle b = new Bundle();
							// Passes the whole parsed InfoList under "cList", the same key and
							// type used by the cached path in onClick.
							b.putSerializable("cList", infoList);
							i.putExtras(b);
							startActivityForResult(i,1);
						}
					} catch (Exception e) {
						Toast.makeText(context, response.result, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	// 选择列表对话框中ListView的适配器
	class MyAdapter extends BaseAdapter {
		private ArrayList<String> list;
		private Context context;
		private String[] str;
		public MyAdapter(Context context,String[] content,ArrayList<String> list) {
			this.context = context;
			this.str = content;
			this.list = list;
		}

		@Override
		public int getCount() {
			// For example, {"A","B","C","D"} gives 4 rows, and an empty array with a list of three
			// gives 3.
			return str.length == 0?list.size():str.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call and ignores convertView, so no rows are recycled.
			View view = View.inflate(context, R.layout.item_chooselist, null);
			View itemchooselist1 = view.findViewById(R.id.itemchooselist1);
			TextView itemchooselist2 = (TextView) view.findViewById(R.id.itemchooselist2);
			// The view itemchooselist1 is hidden on the first row and shown on all the others.
			if(position == 0){
				itemchooselist1.setVisibility(View.GONE);
			}else{
				itemchooselist1.setVisibility(View.VISIBLE);
			}
			if(str.length!=0){
				itemchooselist2.setText(str[position]);
			}else{
				itemchooselist2.setText(list.get(position));
			}
			
			return view;
		}
		
	}

}
