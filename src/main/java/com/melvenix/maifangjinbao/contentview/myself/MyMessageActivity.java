/*
 * Shows and edits the signed-in agent's profile. It fills the rows from stored preferences and
 * loads the avatar from the server as Base64 text. City, area and followed buildings are chosen in
 * child screens whose results come back through onActivityResult under request codes 4 to 6. A new
 * avatar is taken with the camera or picked from the gallery, sent to the system crop screen, and
 * handed to the avatar view with the upload address and id. Saving asks for confirmation, posts
 * every field, writes the returned values to preferences and closes the screen.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.domain.Agent;
import com.melvenix.maifangjinbao.utils.DialogSizeUtli;
import com.melvenix.maifangjinbao.utils.PermissionUtils;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomDialog;
import com.melvenix.maifangjinbao.view.CustomLinearLayout3;
import com.melvenix.maifangjinbao.view.My_View;

import java.io.File;

public class MyMessageActivity extends SwipeBackActivity implements View.OnClickListener,CustomLinearLayout3.OnBtnClickListener,ActivityCompat.OnRequestPermissionsResultCallback {

	private RelativeLayout myMsg1;
	private Button myMsg2;
	/**
	 * Filled by ViewUtils.inject in onCreate rather than by findViewById, so it is null until that
	 * call has run.
	 */
	@ViewInject(R.id.head_portrait)
	private My_View head_portrait;//自定义头像
	private LinearLayout myMsg3; //头像
	
	private CustomLinearLayout3 myMsg5; //昵称
	private CustomLinearLayout3 myMsg6; //英文名
	private CustomLinearLayout3 myMsg7; //电话
	private CustomLinearLayout3 myMsg8; //城市
	private CustomLinearLayout3 myMsg9; //地区
	private CustomLinearLayout3 myMsg10; //区域
	private CustomLinearLayout3 myMsg11;
	private CustomLinearLayout3 myMsg12; //关注楼盘
	

	/**
	 * Created once in initView and reused; its isShowing state keeps a second permission grant
	 * from opening the picker twice.
	 */
	private Dialog dialog0;// 头像选择对话框
	
	private Context context;
	private String head_portrait_url="";
	/**
	 * Not sent from this class; it is passed to the avatar view when a crop result arrives. The
	 * save request uses a separate local address.
	 */
	private String post_url="http://server.example/NewHouseJinBao/agent/uploadAgent.action";
	
	/**
	 * Stays -1 when preferences hold no "user_id", and is then sent to the server as the text
	 * "-1".
	 */
	private int aid=-1;//用户或者经纪人id,默认-1
	private String phone="";
	private String name="";
	private String ename="";
	private String city="";
	private String localation="";
	/**
	 * Holds the followed buildings as one string joined with '$'. Set from preferences in setMsg
	 * or from request code 6, and sent unchanged on save.
	 */
	private String housename="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		//修改系统状态栏
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_my_message);
		// Must run after setContentView so the annotated avatar view can be found, and before
		// initView, whose server callback draws into it.
		ViewUtils.inject(this);
		
		context=MyMessageActivity.this;
		
		initView();
	}
	
	/**
	 * Binds the rows and listeners, then reads the id before the avatar request because that
	 * request sends aid. Rows 5, 6 and 11 get no button listener, so they only show and hold text.
	 */
	private void initView(){
		dialog0 = new Dialog(context, R.style.MyDialog2);
		myMsg1=(RelativeLayout) findViewById(R.id.myMsg1);
		myMsg2=(Button) findViewById(R.id.myMsg2);
		myMsg3=(LinearLayout) findViewById(R.id.myMsg3);
		
		myMsg5=(CustomLinearLayout3) findViewById(R.id.myMsg5);
		myMsg6=(CustomLinearLayout3) findViewById(R.id.myMsg6);
		myMsg7=(CustomLinearLayout3) findViewById(R.id.myMsg7);
		myMsg8=(CustomLinearLayout3) findViewById(R.id.myMsg8);
		myMsg9=(CustomLinearLayout3) findViewById(R.id.myMsg9);
		myMsg10=(CustomLinearLayout3) findViewById(R.id.myMsg10);
		myMsg11=(CustomLinearLayout3) findViewById(R.id.myMsg11);
		myMsg12=(CustomLinearLayout3) findViewById(R.id.myMsg12);
		
		myMsg1.setOnClickListener(this);
		myMsg2.setOnClickListener(this);
		myMsg3.setOnClickListener(this);
		
		myMsg7.setOnBtnClickListener(this);
		myMsg8.setOnBtnClickListener(this);
		myMsg9.setOnBtnClickListener(this);
		myMsg10.setOnBtnClickListener(this);
		myMsg12.setOnBtnClickListener(this);
		
		aid=PrefUtils.getInt(context, "user_id", -1);
		head_portrait_url="http://server.example/NewHouseJinBao/agent/findHeader.action";//网路获取头像链接
		// Asynchronous: the avatar is drawn later in the callback, while the text rows below are
		// filled straight away.
		getDateFromServer();//网路获取头像方法
		
		phone=PrefUtils.getString(context, "phone", "");
		setMsg();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume so a number changed in the phone screen shows up when the user
		// comes back.
		StringBuffer userPhone=new StringBuffer(PrefUtils.getString(context, "phone", ""));
		//变成星号显示
		if(userPhone.length()>=3){
			// StringBuffer.replace clamps the end to the length, so any number of at least three
			// characters works. For example "13812345678" becomes "138****5678", and "1234"
			// becomes "123****".
			userPhone.replace(3, 7, "****");
		}
		myMsg7.setContent(userPhone.toString());
	}
	
	protected void getDateFromServer() {
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("aid",aid+"");
		// The response body is expected to be the Base64 text of the image, and it is decoded by
		// stringtoBitmap.
		utils.send(HttpRequest.HttpMethod.POST, head_portrait_url,params,new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				System.out.println("网络异常");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				
				// stringtoBitmap returns null when the text cannot be decoded, so the view may get
				// a null bitmap here.
				Bitmap bitmap = stringtoBitmap(response.result);
				head_portrait.setImageBitmap(bitmap);
				head_portrait.CreateFile();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myMsg1:
			MyMessageActivity.this.finish();
			break;
		case R.id.myMsg2:
			// Only rows 5, 6, 8 and 9 are read; housename comes from the field, so it is whatever
			// setMsg or request code 6 last stored.
			name=myMsg5.getContent();
			ename=myMsg6.getContent();
			city=myMsg8.getContent();
			localation=myMsg9.getContent();
			// Empty values are replaced by the placeholder "未填写"; setMsg turns that placeholder
			// back into an empty row when the profile is shown again.
			if("".equals(name)){
				name="未填写";
			}
			if("".equals(ename)){
				ename="未填写";
			}
			if("".equals(city)){
				city="未填写";
			}
			if("".equals(localation)){
				localation="未填写";
			}
			if("".equals(housename)){
				housename="未填写";
			}
			
			final CustomDialog customDialog=new CustomDialog(context, R.style.MyDialog2, "温馨提示", "确定修改个人信息？", "确定");
			customDialog.show();
			
			customDialog.setSaveOnClickListener(new CustomDialog.SaveOnClickListener() {
				
				@Override
				public void save() {
					customDialog.dismiss();
					//发送修改个人信息的post请求，成功后返回修改成功信息
					getDateFromServer2(name,ename,city,localation,housename);
				}
			});
			
			break;
		case R.id.myMsg3:
			
			// Both requests report to mPermissionGrant, which opens the same picker for either
			// code.
			PermissionUtils.requestPermission(this, 4, mPermissionGrant);
			PermissionUtils.requestPermission(this, 8, mPermissionGrant);
			break;

		default:
			break;
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Hands the result to PermissionUtils, which calls mPermissionGrant.onPermissionGranted
		// for the code that was granted.
		PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
	}

	private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
		@Override
		public void onPermissionGranted(int requestCode) {
			switch (requestCode) {
			case 4:
				// When both codes are granted, the isShowing check keeps the second grant from
				// rebuilding a dialog that is already open.
				if(!dialog0.isShowing()){
					showPhoneDialog();
				}
				break;
			case 8:
				if(!dialog0.isShowing()){
					showPhoneDialog();
				}
				break;
			}
		}
	};
	
	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.myMsg7://修改电话
			
			Intent intent=new Intent(context,MyMessageActivity5.class);
			startActivity(intent);
			break;
		case R.id.myMsg8://修改城市
			Intent intent2=new Intent(context, MyMessageActivity2.class);
			startActivityForResult(intent2, 4);
			break;
		case R.id.myMsg9://修改地区
			// The area list depends on the chosen city, so the area screen opens only once a city
			// is set and gets that city as an extra.
			if(!"".equals(myMsg8.getContent())){
				Intent intent3=new Intent(context, MyMessageActivity3.class);
				intent3.putExtra("city", myMsg8.getContent());
				startActivityForResult(intent3, 5);
			}else{
				Toast.makeText(context, "请先选择城市", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.myMsg12://修改关注楼盘
			Intent intent12=new Intent(context,FocusHouseActivity2.class);
			
			intent12.putExtra("isFromMyMsg", true);
			
			startActivityForResult(intent12,6);
			break;

		default:
			break;
		}
	}

	public void showPhoneDialog(){
		
		// The layout is set again on every call, which rebuilds the list and cancel views and
		// their listeners.
		dialog0.setContentView(R.layout.dialog_list);
		dialog0.show();
		DialogSizeUtli.dialogSize(dialog0, 0.95, "width"); //设置dialog的宽为屏幕的百分比
		DialogSizeUtli.dialogLocation(dialog0, Gravity.BOTTOM, 0, 20);//设置dialog的位置
		ListView lv_call=(ListView) dialog0.findViewById(R.id.listView1);
		TextView tv_c=(TextView) dialog0.findViewById(R.id.cancel);
		
		String[] str={"拍照","从相册中选择"};
		lv_call.setAdapter(new ArrayAdapter<String>(context, R.layout.item, R.id.item_tv, str));
		lv_call.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					try {
						// 拍照
						Intent intent2 = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						// 指定调用相机拍照后照片的储存路径
						intent2.putExtra(MediaStore.EXTRA_OUTPUT,
								
								Uri.fromFile(new File(
										Environment
												.getExternalStorageDirectory(),
										"/my_photo.jpg")));
						// The photo is written to my_photo.jpg in external storage, and request
						// code 2 reads back that same path, so the two paths must match.
						startActivityForResult(intent2, 2);
					} catch (Exception e) {
						Toast.makeText(context, "没有权限", Toast.LENGTH_SHORT)
								.show();

					}
					break;

				case 1:
					try {
						// 从相册选择
						Intent intent1 = new Intent(Intent.ACTION_PICK, null);

						intent1.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						
						// 从文件中选择图片
						startActivityForResult(intent1, 1);
					} catch (Exception e) {

						Toast.makeText(context, "没有权限", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}
				
				// Runs after either choice, so the sheet closes even when starting the camera or
				// gallery failed.
				dialog0.dismiss();
				
			}
		});
		
		tv_c.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog0.dismiss();
			}
			
		});
		
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1 to 3 make up the avatar chain (gallery, camera, crop) and codes 4 to 6 the
		// profile pickers.
		switch (requestCode) {
		case 1:
			// Unlike the camera case, only a null intent is checked; the picked image's uri is
			// sent on to the crop screen.
			if (data != null) {
				// 取出文件路径的uri
				Uri uri = data.getData();
				// 进行裁剪
				startPhotoZoom(uri);
			}
			break;

		case 2:
			// A cancelled capture leaves no new file, so cropping is skipped.
			if(resultCode!=RESULT_OK){// 取消了拍照
				break;
			}
			// 将相片取出转换为位图
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/my_photo.jpg");
			Uri uri2=Uri.fromFile(temp);
			startPhotoZoom(uri2);
			
			break;

		case 3:// 取得裁剪后的图片
			if (data != null) {
				// Forwards the crop result to the avatar view together with the upload address and
				// aid.
				head_portrait.ShowView(data,head_portrait,this,2,post_url,aid);
			}
			break;
		case 4:
			if(data!=null&&resultCode==MyMessageActivity.this.RESULT_OK){
				// A returned placeholder becomes an empty row, and the area is cleared because it
				// belonged to the old city.
				myMsg8.setContent(data.getStringExtra("city").equals("未填写")?"":data.getStringExtra("city"));
				myMsg9.setContent("");
			}
			break;
		case 5:
			if(data!=null&&resultCode==MyMessageActivity.this.RESULT_OK){
				// The extra key is spelled "loaction", and the child screen has to use the same
				// spelling.
				myMsg9.setContent(data.getStringExtra("loaction"));
			}
			break;
		case 6:
			if(data!=null&&resultCode==MyMessageActivity.this.RESULT_OK){
				housename=data.getStringExtra("focuseHouses");
				setFocuseHouse(housename);
			}
			break;
		}
		
	}
	
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop screen for a 150 by 150 square and for the image back inside the
		// result intent, which arrives as request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	
	/**
	 * Base64 text that is not valid throws and is caught; bytes that are not an image make
	 * decodeByteArray return null. In both cases the method returns null.
	 */
	public Bitmap stringtoBitmap(String string) {
	     //将字符串转换成Bitmap类型
	     Bitmap bitmap = null;
	     try {
	         byte[] bitmapArray; 
	         bitmapArray = Base64.decode(string, Base64.DEFAULT);
	         bitmap =BitmapFactory.decodeByteArray(bitmapArray, 0,
                 bitmapArray.length);

	     } catch(Exception e) {
	         e.printStackTrace();
	     }
	     return bitmap;
	}
	
	 /**
     * 处理个人信息
     */
	public void setMsg(){
		// Each row shows its stored value, or stays empty when the value is missing or is the
		// placeholder.
		myMsg5.setContent(PrefUtils.getString(context, "username", "").equals("未填写")?"":PrefUtils.getString(context, "username", ""));
		myMsg6.setContent(PrefUtils.getString(context, "ename", "").equals("未填写")?"":PrefUtils.getString(context, "ename", ""));
		myMsg8.setContent(PrefUtils.getString(context, "city", "").equals("未填写")?"":PrefUtils.getString(context, "city", ""));
		myMsg9.setContent(PrefUtils.getString(context, "location", "").equals("未填写")?"":PrefUtils.getString(context, "location", ""));
		// Also loads the field, so a save without visiting the building picker sends the stored
		// value.
		setFocuseHouse(housename = PrefUtils.getString(context, "housename", ""));
	}
	
	private void setFocuseHouse(String house){
		
		// The '$' is placed in a character class so it is matched as a literal. "A$B$C" splits
		// into three parts and is shown as "A", "B" and "C" on separate lines.
		String[] focuseHouses=house.split("[$]");
		
		// An empty string splits into one empty part and takes the next branch, so the row is set
		// to empty; the placeholder leaves the row unchanged.
		if(!house.equals("未填写")&&focuseHouses.length!=1){
			String houses="";
			for(int i=0;i<focuseHouses.length;i++){
				if(i==focuseHouses.length-1){
					houses+=focuseHouses[i];
				}else{
					houses+=focuseHouses[i]+"\n";
				}
			}
			myMsg12.setContent(houses);
		}else if(!house.equals("未填写")){
			myMsg12.setContent(focuseHouses[0]);
		}
	}
	
	//用post request 上传用户输入的名字，城市，区域等到服务器
	protected void getDateFromServer2(String name,String ename ,String city,String localation,String housename) {
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		//aid  用户,经纪人id
		params.addBodyParameter("aid",aid+"");
		params.addBodyParameter("name",name);
		params.addBodyParameter("ename",ename);
		params.addBodyParameter("city",city);
		params.addBodyParameter("localation",localation);
		params.addBodyParameter("housename",housename);
		String post_url="http://server.example/NewHouseJinBao/agent/updateAgent.action";
		utils.send(HttpRequest.HttpMethod.POST, post_url,params,new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				System.out.println("网络异常");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				
				System.out.println(response.result);
				try {
					//修改成功，返回修改后的信息
					Gson gson=new Gson();
					// An empty body makes fromJson return null, and bad JSON throws; both end in
					// the catch below, which shows the failure toast with the raw response.
					Agent agent=gson.fromJson(response.result, Agent.class);
					if (agent.getName()!=null) {
						PrefUtils.setString(context, "username", agent.getName());
					}
					// Written every time, unlike the text fields, which are skipped when null so
					// older stored values are kept.
					PrefUtils.setInt(context, "user_id", agent.getAid());
					if (agent.getEname()!=null) {
						PrefUtils.setString(context, "ename", agent.getEname());
					}
					if (agent.getCity()!=null) {
						PrefUtils.setString(context, "city", agent.getCity());
					}
					if (agent.getLocalation()!=null) {
						PrefUtils.setString(context, "location", agent.getLocalation());
					}
					if (agent.getHousename()!=null) {
						PrefUtils.setString(context, "housename", agent.getHousename());
					}
					
					Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
					// Closes only after the preferences are written, so a screen that rereads them
					// sees the new values.
					MyMessageActivity.this.finish();
				} catch (Exception e) {
					Toast.makeText(context, "修改失败"+response.result, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
}
