/*
 * Shows the group chat for one customer, who arrives as the "customer" extra. The screen loads the
 * user's stored push history, keeps only the entries for this customer and lists them through
 * MsgChatAdapter. Each sent line goes out two ways: as a group text through the chat SDK to
 * groupId, and as an HTTP push to every phone in authInfos. onResume reloads authInfos and the raw
 * result string from the server. Incoming group messages from those phones are added live by
 * msgListener. Push replies mark failed rows in the shared index list, and sendMsgAgain reorders
 * that list when a row is resent.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordabex.pushpush.utils.PushUtils;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.chat.EMMessageBody;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.domain.AuthInfos;
import com.melvenix.maifangjinbao.domain.ChatGroup;
import com.melvenix.maifangjinbao.domain.Customer;
import com.melvenix.maifangjinbao.domain.InfoList;
import com.melvenix.maifangjinbao.domain.PushInfo;
import com.melvenix.maifangjinbao.utils.DialogSizeUtli;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.utils.SetDrawableUtli;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("RtlHardcoded")
public class MyCustomerMsgActivity extends SwipeBackActivity implements OnClickListener{

	/**
	 * Created only when the history request succeeds, so it stays null until then; send and
	 * receive paths that touch it before that either catch the exception or would throw.
	 */
	private MsgChatAdapter adapter;
	private Context context = MyCustomerMsgActivity.this;
	private Customer customer;
	/**
	 * Every push record returned for the user's phone, before it is filtered down to this
	 * customer.
	 */
	private ArrayList<PushInfo> pushInfos = new ArrayList<PushInfo>();
	private RelativeLayout msgReturn,custTeam;
	private TextView custMsg1,custMsg2,custMsg3,custMsg4,chatGroupName;
	private EditText msgWrite;
	private LinearLayout intcustMsg;
	private ChatGroup chatGroup;
	/**
	 * groupId comes from the customer's chat group in initView; an empty value makes the send
	 * button skip the SDK message and only push.
	 */
	private String groupId = "",followMsg = "";
	private Button msgSend;
	private ListView msgList;
	/**
	 * Raw JSON from the co-owner request; while it is empty, pressing send shows the line but
	 * pushes nothing.
	 */
	private String result = "";
	/**
	 * People linked to this customer, replaced on each parse of result; their phones are the push
	 * targets and the sender filter for incoming chat.
	 */
	private ArrayList<AuthInfos> authInfos = new ArrayList<AuthInfos>();
	/**
	 * content holds the last line built for pushing, in the form
	 * customerName-userName@customerId@text.
	 */
	private String thisUserPhone,content = "";
	/**
	 * The filtered list handed to the adapter; its size minus one is taken as the position of the
	 * newest row when marking a failure.
	 */
	private ArrayList<PushInfo> pushInfos2 = new ArrayList<PushInfo>();
	private String urlpush = "http://203.0.113.10/nhjbpush/servlet/AddServlet";
	private Dialog loading;
	private String pushMsg = "";
	
	/**
	 * Registered in onResume and unregistered in onPause, so it only catches "推送消息" broadcasts
	 * while the screen is in front.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("推送消息")) {
				pushMsg = intent.getStringExtra("pushMsg");
				System.out.println("收到广播消息：" + pushMsg);
			}
		}
	};
	
	EMMessageListener msgListener = new EMMessageListener() {
		
		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			//收到消息
			for(int i=0;i<messages.size();i++){
				// Only messages addressed to this customer's group are shown; other groups'
				// traffic is ignored here.
				if(messages.get(i).getTo().equals(groupId)){
					for(int j=0;j<authInfos.size();j++){
						// Matches by substring, so a sender id that is contained in an owner's
						// phone field counts as that owner.
						if(authInfos.get(j).getPhone().contains(messages.get(i).getFrom())){
							EMMessageBody messageBody = messages.get(i).getBody();
							String username = authInfos.get(j).getName();
							PushInfo pushInfo = new PushInfo();
							// Takes the text between the first two double quotes of the body's
							// string form and wraps it in the same name@id@text layout that the
							// history and local sends use.
							pushInfo.pi_content = customer.getCustomername() + "-" + username + "@" + customer.getId() + "@"+ messageBody.toString().split("\"")[1];
							adapter.addMsg(pushInfo);
						}
					}
				}
			}
		}
		
		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
			//收到透传消息
			
		}
		
		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {
			//收到已读回执
		}
		
		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> message) {
			//收到已送达回执
		}
		
		@Override
		public void onMessageChanged(EMMessage message, Object change) {
			//消息状态变动
		}
	};
	
	/**
	 * Set false before each send so that only the first push reply of that send changes the
	 * failure marks; later replies from the other recipients are ignored.
	 */
	private boolean isAddIndex = false;
	/**
	 * Positions in pushInfos2 whose rows the adapter shows as not sent.
	 */
	private ArrayList<Integer> index = new ArrayList<Integer>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(MyCustomerMsgActivity.this, Color.parseColor("#DF0E2C"));
		//始终隐藏软键盘
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_my_customer_msg);
		// initView reads the customer extra, so the activity needs that extra; without it,
		// initView fails on the first customer call.
		initView();

	}
	
	private void initView(){
		loading = DialogUtlis.setLoadingDialog(context, R.style.MyDialog3);
		thisUserPhone = PrefUtils.getString(context, "phone", "");
		customer = (Customer) getIntent().getSerializableExtra("customer");
		// The chat group that belongs to the customer; groupId is taken from it for sending,
		// receiving and marking messages as read.
		chatGroup = customer.getIosinfo();
		groupId = chatGroup.getGroupid();
		System.out.println("群id："+groupId);
		// Loads the message history; the adapter exists only after this asynchronous call
		// succeeds.
		getDateFromServer(PrefUtils.getString(context, "phone", ""));
		try {
			// The listener is removed again in onDestroy. A failure here is only logged, so the
			// screen still works for push messages without live chat.
			EMClient.getInstance().chatManager().addMessageListener(msgListener);
		} catch (Exception e) {
			System.out.println("聊天初始化失败");
		}
		msgReturn = (RelativeLayout) findViewById(R.id.msgReturn);
		intcustMsg = (LinearLayout) findViewById(R.id.intcustMsg);
		msgWrite = (EditText) findViewById(R.id.writeMsg);
		msgSend = (Button) findViewById(R.id.sendMsg);
		msgList = (ListView) findViewById(R.id.msgList);
		custTeam = (RelativeLayout) findViewById(R.id.custTeam);
		chatGroupName = (TextView) findViewById(R.id.chatGroupName);
		chatGroupName.setText(customer.getCustomername() + "的合作群");
		custMsg1 = (TextView) findViewById(R.id.custMsg1);
		custMsg2 = (TextView) findViewById(R.id.custMsg2);
		custMsg3 = (TextView) findViewById(R.id.custMsg3);
		custMsg4 = (TextView) findViewById(R.id.custMsg4);
		custMsg1.setText("意向区域：" + customer.getLocation());
		custMsg2.setText("意向户型：" + customer.getType());
		custMsg3.setText("意向价格：" + customer.getPrice());
		// Shows the last ';' segment of the follow-up record: "a;b;c" gives "c". Because split
		// drops trailing empty strings, "a;b;" gives "b".
		custMsg4.setText("最后跟进："+customer.getRequest().split(";")[customer.getRequest().split(";").length - 1]);
		msgReturn.setOnClickListener(this);
		msgSend.setOnClickListener(this);
		msgSend.setClickable(false);// 输入内容后才能发送
		custTeam.setOnClickListener(this);
		intcustMsg.setOnClickListener(this);
		msgWrite.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enables sending only for non-empty text and switches the button background to
				// match.
				if(!msgWrite.getText().toString().equals("")){
					msgSend.setBackgroundResource(R.drawable.login_btn_bg);
					msgSend.setClickable(true);
				}else{
					msgSend.setBackgroundResource(R.drawable.corner_all_gray1);
					msgSend.setClickable(false);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msgReturn:
			finish();
			break;
		case R.id.custTeam:
			
			showCustManageDialog();
			
			break;
		case R.id.intcustMsg:
			// Does nothing until the co-owner list has loaded. Unlike the dialog entry, this path
			// attaches authInfos to the customer before opening the deal screen.
			if(authInfos.size() != 0){
				ArrayList<String> phones = new ArrayList<String>();
				for(int i=0;i<authInfos.size();i++){
					phones.add(authInfos.get(i).getPhone());
				}
				Intent intent2 = new Intent(context,MyCustomerDealActivity.class);
				Bundle bundle2 = new Bundle();
				customer.setAuthInfos(authInfos);
				bundle2.putSerializable("customer", customer);
				intent2.putExtras(bundle2);
				// Request code 1 is handled in onActivityResult to close this screen or refresh
				// the follow-up line.
				startActivityForResult(intent2, 1);
			}
			break;
		case R.id.sendMsg:
			isAddIndex = false;
			if(!groupId.equals("")){
				try{
					// The SDK send is wrapped so that a chat failure does not stop the local echo
					// and the HTTP push below.
					EMMessage message = EMMessage.createTxtSendMessage(msgWrite.getText().toString(), groupId);
					message.setChatType(ChatType.GroupChat);
					EMClient.getInstance().chatManager().sendMessage(message);

				}catch (Exception e) {
					
				}
			}
			try{
				PushInfo pushInfo = new PushInfo();
				// The local echo uses the same customerName-userName@customerId@text format as
				// stored history, so resent rows can be split on '@' later.
				pushInfo.pi_content = customer.getCustomername() + "-" + PrefUtils.getString(context, "username", "") + "@" +customer.getId() + "@"+ msgWrite.getText().toString();
				adapter.addMsg(pushInfo);
			}catch(Exception e){
				
			}
			if(!result.equals("")){
				// Mode 0 re-reads the co-owners from the cached result, pushes the line to each of
				// them and clears the input.
				parseData(result,0);
			}			
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && data != null){
			switch (requestCode) {
			case 1:
				// The deal screen can ask this screen to close by returning isFinish = 1.
				if(data.getIntExtra("isFinish", -1) == 1){
					finish();
				}
				try{
					followMsg = data.getStringExtra("followMsg");
					// A missing followMsg throws inside the try and leaves the old line unchanged;
					// otherwise its last ';' segment is shown, as in initView.
					custMsg4.setText("最后跟进："+followMsg.split(";")[followMsg.split(";").length - 1]);
				}catch(Exception e){
					
				}
				
				break;

			default:
				break;
			}
		}
	}
	
	//获取客户拥有及参与联系人
	protected void getDateFromServer(String url, int cusId) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The customer id and the stored user_id (-1 when absent) identify whose co-owners to
		// fetch.
		params.addBodyParameter("cusId", cusId + "");
		params.addBodyParameter("sid",
				PrefUtils.getInt(context, "user_id", -1) + "");
		
		utils.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						// Keeps the raw reply so that later sends and resends can re-parse it
						// without another request.
						result = responseInfo.result;
						parseData(responseInfo.result,1);
						// Runs only after authInfos is filled, because the first-visit notice is
						// pushed to those co-owners.
						isfindCustomerByfirst(customer.getId());

					}

					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						System.out.println("获取拥有此客户的人网络异常");
					}
				});

	}
	
	//解析拥有客户的人的电话
	public void parseData(String result,int mode) {
		// Mode 1 only refreshes authInfos; on bad JSON the previous list is kept. Any other mode
		// also pushes the current input.
		if(mode == 1){
			try {
				Gson gson = new Gson();
				InfoList infoList = gson.fromJson(result, InfoList.class);
				authInfos = infoList.getAuthInfos();
				} catch (Exception e) {
			}
		}else{
			try {
				Gson gson = new Gson();
				InfoList infoList = gson.fromJson(result, InfoList.class);
				authInfos = infoList.getAuthInfos();
				content = customer.getCustomername() + "-" + PrefUtils.getString(context, "username", "") + "@" +customer.getId() + "@"+ msgWrite.getText().toString();
				msgWrite.setText("");
				// One push request per co-owner, all sharing the isAddIndex gate; position -1 is
				// passed but not read by pushInfom.
				for(int i=0;i<authInfos.size();i++){
					pushInfom(context, urlpush, authInfos.get(i).getPhone(),thisUserPhone,content,-1);
				}
				} catch (Exception e) {
				msgWrite.setText("");
				// A parse failure counts as a failed send of the newest row.
				index.add(pushInfos2.size() - 1);// 没能发出，标为发送失败
				adapter.sendMsgDefeat(index);
			}
        }	
	}
	
	private void getDateFromServer(String phone) {
		// The loading dialog is closed in both callbacks below.
		loading.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		utils.send(HttpMethod.POST, "http://203.0.113.10/nhjbpush/servlet/FindPushInfoByPhone", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loading.dismiss();
						Gson gson = new Gson();
						InfoList infoList = gson.fromJson(responseInfo.result,
								InfoList.class);
						pushInfos = infoList.getPushInfos();
						pushInfos2 = new ArrayList<PushInfo>();
						// Keeps entries whose second '@' field is this customer's id and that
						// split into exactly three parts. For "A-B@42@hi" with customer 42, field
						// 1 is "42" and the entry is kept. A non-numeric id is caught and skipped.
						for(int i=0;i<pushInfos.size();i++){
							try{
								int custId = Integer.parseInt(pushInfos.get(i).pi_content.split("@")[1]);
								if(custId == customer.getId() && pushInfos.get(i).pi_content.split("@", 3).length == 3){
									pushInfos2.add(pushInfos.get(i));
								}
							}catch(Exception e){
								System.out.println("聊天记录数据异常");
							}
						}
						// The adapter is given this filtered list and a reference back to the
						// activity.
						adapter = new MsgChatAdapter(context,
								MyCustomerMsgActivity.this, pushInfos2,msgList);
						msgList.setAdapter(adapter);
						msgList.setSelection(msgList.getBottom());
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						loading.dismiss();
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
					}
				});

	}
	
	/**
	 * Must be called at most once between onPause calls, because unregisterReceiver in onPause
	 * expects exactly one registration.
	 */
	public void receiveMsg() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("推送消息");

		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Sends this customer's id while the screen is in front and -1 when it goes to the
		// background.
		sendBroadcastMsg(customer.getId());
		// Reloads the co-owners on every resume, so changes made in the team or deal screens show
		// up here.
		getDateFromServer("http://server.example/NewHouseJinBao/customerinfo/findAuthsInfoTOAPP.action", customer.getId());
		receiveMsg();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		sendBroadcastMsg(-1);
		unregisterReceiver(mBroadcastReceiver);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			EMConversation conversation=EMClient.getInstance().chatManager().getConversation(groupId);
			// A null conversation throws here and is only logged.
			conversation.markAllMessagesAsRead();	
		} catch (Exception e) {
			System.out.println("该群无未读消息");
		}
		EMClient.getInstance().chatManager().removeMessageListener(msgListener);
	}
	
	private void sendBroadcastMsg(int id) {
		Intent mIntent = new Intent("广播开关");
		// The id travels as an int extra under the key "pushMsg", the same key the incoming
		// broadcast uses for its text.
		mIntent.putExtra("pushMsg", id);
		sendBroadcast(mIntent);
	}
	
	/**
	 * Resends the row at position through the chat SDK and as a push, moving it to the end of the
	 * list.
	 */
	public void sendMsgAgain(int position){
		isAddIndex = false;
		PushInfo pushInfo = pushInfos2.get(position);
		// Limit 3 keeps any '@' inside the text: "A-B@42@x@y" sends "x@y".
		EMMessage message = EMMessage.createTxtSendMessage(pushInfo.pi_content.split("@", 3)[2], groupId);
		message.setChatType(ChatType.GroupChat);
		EMClient.getInstance().chatManager().sendMessage(message);
		// 该条移到最后，它的失败标记由这次推送的结果重新决定，后面各条的标记前移一位
		index.remove(Integer.valueOf(position));
		for (int i = 0; i < index.size(); i++) {
			if (index.get(i) > position) {
				index.set(i, index.get(i) - 1);
			}
		}
		// After the row is removed and added again at the end, its new position is
		// pushInfos2.size() - 1, which is where a new failure mark is placed.
		pushInfos2.remove(position);
		adapter.addMsg(pushInfo);
		try {
			Gson gson = new Gson();
			InfoList infoList = gson.fromJson(result, InfoList.class);
			authInfos = infoList.getAuthInfos();
			// Position is passed on but not read by pushInfom; the failure mark still goes to the
			// last row.
			for(int i=0;i<authInfos.size();i++){
				pushInfom(context, urlpush, authInfos.get(i).getPhone(),thisUserPhone,pushInfo.pi_content,position);
			}
			} catch (Exception e) {
				index.add(pushInfos2.size() - 1);// 没能发出，标为发送失败
				adapter.sendMsgDefeat(index);
			}
	}
	
	//消息推送
	private void pushInfom(Context context,String urlpush, String user_phone,
			String this_user_phone, String content,final int position) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_phone", user_phone);
		params.addBodyParameter("this_user_phone", this_user_phone);
		params.addBodyParameter("content", content);

		utils.send(HttpMethod.POST, urlpush, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result+"--------------------------");
						// Any reply other than these two strings counts as a failed push, and the
						// newest row is marked as not sent. The second accepted reply does not
						// count as a failure.
						if(!responseInfo.result.equals("推送消息成功了哦")&&
								!responseInfo.result.equals("下限用户不存在")){
							// Only the first reply after a send acts. With three co-owners, three
							// replies arrive and only the first one decides the mark.
							if(!isAddIndex){
								index.add(pushInfos2.size() - 1);
								adapter.sendMsgDefeat(index);
								isAddIndex = !isAddIndex;
							}
						}else{
							if(!isAddIndex){
								// On success the current marks are reapplied without adding the
								// newest row.
								adapter.sendMsgDefeat(index);
								isAddIndex = !isAddIndex;
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						System.out.println("推送没有成功,网络异常");
						// A network error marks the newest row as failed, again only for the first
						// reply.
						if(!isAddIndex){
							try{
								index.add(pushInfos2.size() - 1);
								adapter.sendMsgDefeat(index);
								isAddIndex = !isAddIndex;
							}catch(Exception exception){
								
							}
						}
					}

				});
	}
	
	//判断是否第一次访问群
	private void isfindCustomerByfirst(int cusId) {
		
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("cusId", cusId+"");
		params.addBodyParameter("staffsId", PrefUtils.getInt(context, "user_id", -1)+"");
		// The user id and name tell the server who is visiting; the reply body is compared with
		// the literal "true".
		params.addBodyParameter("name", PrefUtils.getString(context, "username", ""));
		utils.send(HttpMethod.POST,"http://server.example/NewHouseJinBao/customerinfo/isfindCustomerByfirst.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						boolean isfindCustomerByfirst = responseInfo.result.equals("true");
						try {
							if(isfindCustomerByfirst){
								for(int i=0;i<authInfos.size();i++){
									// The notice uses the name@customerId@text layout, so the
									// history filter in getDateFromServer later accepts it under
									// this customer.
									PushUtils.pushInfom(context, urlpush, authInfos.get(i).getPhone(), thisUserPhone, PrefUtils.getString(context, "username", "")+"@"+customer.getId()+"@"+PrefUtils.getString(context, "username", "")+"获取了客户"+customer.getCustomername());
								}
							}
						} catch (Exception e) {
							
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						System.out.println("判断是否第一次访问该群网络异常");
					}

				});
	}

	private void showCustManageDialog(){
		Dialog dialog = new Dialog(context,R.style.MyDialog3);
		View v = View.inflate(context, R.layout.dialog_cust_manage, null);
		TextView custTeam = (TextView) v.findViewById(R.id.custTeam);
		TextView custMsg = (TextView) v.findViewById(R.id.custMsg);
		TextView custPhone = (TextView) v.findViewById(R.id.custPhone);
		TextView custFollow = (TextView) v.findViewById(R.id.custFollow);
		TextView custTeamGroup = (TextView) v.findViewById(R.id.custTeamGroup);
		dialog.setContentView(v);
		dialog.show();
		// Half the screen width, placed at the top-right corner with offsets of 12dp and 46dp.
		DialogSizeUtli.dialogSize(dialog, 0.5, "width");
		DialogSizeUtli.dialogLocation(dialog, Gravity.TOP | Gravity.RIGHT,
				SetDrawableUtli.dip2px(context, 12), SetDrawableUtli.dip2px(context, 46));
		SetDrawableUtli.setTextViewDrawables(context, 25, 25, R.drawable.manage_60,custTeam, "l");
		SetDrawableUtli.setTextViewDrawables(context, 25, 25, R.drawable.manage_52,custMsg, "l");
		SetDrawableUtli.setTextViewDrawables(context, 25, 25, R.drawable.manage_58,custPhone, "l");
		SetDrawableUtli.setTextViewDrawables(context, 25, 25, R.drawable.manage_61,custFollow, "l");
		SetDrawableUtli.setTextViewDrawables(context, 25, 25, R.drawable.manage_59,custTeamGroup, "l");
		
		custTeam.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MyTeamManageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("customer", customer);
				intent.putExtras(bundle);
				startActivity(intent);
				// Each entry closes the menu after it starts its action.
				dialog.dismiss();
			}
		});

		custMsg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(context,MyCustomerDealActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("customer", customer);
				intent2.putExtras(bundle2);
				// Uses request code 1, like the panel tap, so the same result handling applies.
				startActivityForResult(intent2, 1);
				dialog.dismiss();
			}
		});

		custPhone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(authInfos.size() != 0){
					// Type 1 makes the list open the phone dialer; the SMS branch is only used for
					// other types.
					showPhoneDialog(1,authInfos);
				}
				dialog.dismiss();
			}
		});

		custFollow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,MyCustFollowActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("customer", customer);
				i.putExtras(b);
				startActivity(i);
				dialog.dismiss();
			}
		});
		
		custTeamGroup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The menu is closed first; the team dialog below is a new dialog that shadows the
				// outer one.
				dialog.dismiss();
				if(authInfos.size() != 0){
					String name = "";
					if(authInfos.size() == 1){
						name = authInfos.get(0).getName();
					}else{
						// Joins the names with a full-width comma: ["A","B","C"] gives "A，B，C".
						for (int i = 0; i < authInfos.size(); i++) {
							if (i == authInfos.size() - 1) {
								name += authInfos.get(i).getName();
							} else {
								name += authInfos.get(i).getName() + "，";
							}
						}
					}
					Dialog dialog = new Dialog(context,R.style.MyDialog2);
					View view = View.inflate(context, R.layout.dialog_team, null);
					dialog.setContentView(view);
					dialog.show();
					DialogSizeUtli.dialogSize(dialog, 0.9, "width");
					TextView dialogTeam1 = (TextView) view.findViewById(R.id.dialogTeam1);
					Button dialogTeam2 = (Button) view.findViewById(R.id.dialogTeam2);
					dialogTeam1.setText(name);
					dialogTeam2.setOnClickListener(new OnClickListener() {
											
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			}
		});		
	}

	private void showPhoneDialog(final int type,final ArrayList<AuthInfos> authInfos){
		Dialog dialog2 = new Dialog(context,R.style.MyDialog2);
		View v = View.inflate(context, R.layout.dialog_list, null);
		ListView listView1 = (ListView) v.findViewById(R.id.listView1);
		TextView cancel = (TextView) v.findViewById(R.id.cancel);
		dialog2.setContentView(v);
		dialog2.show();
		DialogSizeUtli.dialogSize(dialog2, 0.9, "width");
		DialogSizeUtli.dialogLocation(dialog2, Gravity.BOTTOM, 0, 40);
		// The adapter receives the same co-owner list that the click handler reads phones from.
		PhoneAdapter phoneAdapter = new PhoneAdapter(context, authInfos, 1);
		
		listView1.setAdapter(phoneAdapter);
		listView1.setOnItemClickListener(new OnItemClickListener() {
			private Uri data;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				
				if(type == 1){
					Intent intent_call = new Intent();
					intent_call.setAction("android.intent.action.DIAL");
					// Opens the dialer with the number filled in rather than calling directly, so
					// no call permission is needed.
					data = Uri.parse("tel:" + authInfos.get(position).getPhone());
					intent_call.setData(data);
					startActivity(intent_call);
				}else{
					// Opens an SMS compose screen addressed to the chosen co-owner.
					Uri smsToUri = Uri.parse("smsto://"+authInfos.get(position).getPhone());
					Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					startActivity(mIntent);
				}			

				dialog2.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});


	}
}
