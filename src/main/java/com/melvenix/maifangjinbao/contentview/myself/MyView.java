/*
 * Builds the profile view from the view_my layout and routes its taps. The constructor inflates
 * the layout into my, and init() then looks up the widgets and registers this object as their
 * click listener, so getMy() returns a fully wired view. onClick either launches an activity
 * through the stored context or shows a short "in development" toast. setMyMsg() fills the name,
 * city, area and followed-property labels from preferences, then starts an asynchronous POST whose
 * Base64 reply becomes the avatar through stringtoBitmap. setMyMsg() relies on the widget fields,
 * which stay null until the constructor has run init().
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.SetDrawableUtli;
import com.melvenix.maifangjinbao.view.My_View;

public class MyView implements View.OnClickListener{
	
	/**
	 * Used to inflate the layout, read preferences, show toasts and start every activity launched
	 * from onClick.
	 */
	private Context context;
	private ImageButton myView1;
	private My_View myView2;
	private TextView myView3;
	private TextView myView4;
	private TextView myView5;
	private TextView myView6;
	private TextView myView7;
	private TextView myView8;
	private TextView myView9;
	private TextView myView10;
	private LinearLayout myView11;
	private LinearLayout myView12;
	private LinearLayout myView13;
	private LinearLayout myView14;
	private LinearLayout myView15;
	private LinearLayout myView16;
	private LinearLayout myView17;
	private LinearLayout myView18;
	private LinearLayout myView19;
	private LinearLayout myView20;
	private LinearLayout myView21;
	private TextView myView22;
	/**
	 * Root of the inflated layout, created with no parent; whoever calls getMy() is responsible
	 * for attaching it.
	 */
	private View my;
	
	public MyView(Context context) {
		this.context =context;
		my = View.inflate(context, R.layout.view_my, null);
		// Must come after the inflate, because every findViewById call in init() searches inside
		// my.
		init();
	}
	public View getMy() {
		return my;
	}
	private void init() {
		myView1 = (ImageButton) my.findViewById(R.id.myView1);
		myView2 = (My_View) my.findViewById(R.id.myView2);
		myView3 = (TextView) my.findViewById(R.id.myView3);
		myView4 = (TextView) my.findViewById(R.id.myView4);
		myView5 = (TextView) my.findViewById(R.id.myView5);
		myView6 = (TextView) my.findViewById(R.id.myView6);
		myView7 = (TextView) my.findViewById(R.id.myView7);
		myView8 = (TextView) my.findViewById(R.id.myView8);
		myView9 = (TextView) my.findViewById(R.id.myView9);
		myView10 = (TextView) my.findViewById(R.id.myView10);
		myView11 = (LinearLayout) my.findViewById(R.id.myView11);
		myView12 = (LinearLayout) my.findViewById(R.id.myView12);
		myView13 = (LinearLayout) my.findViewById(R.id.myView13);
		myView14 = (LinearLayout) my.findViewById(R.id.myView14);
		myView15 = (LinearLayout) my.findViewById(R.id.myView15);
		myView16 = (LinearLayout) my.findViewById(R.id.myView16);
		myView17 = (LinearLayout) my.findViewById(R.id.myView17);
		myView18 = (LinearLayout) my.findViewById(R.id.myView18);
		myView19 = (LinearLayout) my.findViewById(R.id.myView19);
		myView20 = (LinearLayout) my.findViewById(R.id.myView20);
		
		myView21 = (LinearLayout) my.findViewById(R.id.myView21);
		myView22 = (TextView) my.findViewById(R.id.myView22);
		
		// Only myView1, myView2 and myView11 to myView21 get this listener; the text views myView3
		// to myView10 and myView22 only display data here.
		myView1.setOnClickListener(this);
		myView2.setOnClickListener(this);
		myView11.setOnClickListener(this);
		myView12.setOnClickListener(this);
		myView13.setOnClickListener(this);
		myView14.setOnClickListener(this);
		myView15.setOnClickListener(this);
		myView16.setOnClickListener(this);
		myView17.setOnClickListener(this);
		myView18.setOnClickListener(this);
		myView19.setOnClickListener(this);
		myView20.setOnClickListener(this);
		
		myView21.setOnClickListener(this);
		
		SetDrawableUtli.setTextViewDrawables(context, 15, 15, R.drawable.putong, myView4,"l" );
	}
	@Override
	public void onClick(View v) {
		// Ids without a case fall to default and do nothing; myView11, 13, 15, 16, 18 and 20 only
		// show the placeholder toast.
		switch (v.getId()) {
		case R.id.myView1://设置
			context.startActivity(new Intent(context, MySettingActivity.class));
			break;
		case R.id.myView2://我的头像
			context.startActivity(new Intent(context, MyMessageActivity.class));
			break;
		case R.id.myView21://关注楼盘
			context.startActivity(new Intent(context, FocusHouseActivity.class));
			break;
		case R.id.myView11:
			Toast.makeText(context, "功能开发中，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.myView12://我的提成
			context.startActivity(new Intent(context, CommissionActivity.class));
			break;
		case R.id.myView13:
			Toast.makeText(context, "功能开发中，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.myView14://我的推荐
			context.startActivity(new Intent(context, RecommendActivity.class));
			break;
		case R.id.myView15:
			Toast.makeText(context, "功能开发中，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.myView16:
			Toast.makeText(context, "功能开发中，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.myView17://修改密码
			context.startActivity(new Intent(context, ChangePWActivity.class));
			break;
		case R.id.myView18:
			Toast.makeText(context, "功能开发中，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.myView19://意见反馈
			context.startActivity(new Intent(context, SuggestActivity.class));
			break;
		case R.id.myView20:
			Toast.makeText(context, "功能开发中，敬请期待！", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
	/**
	 * Both the stored placeholder "未填写" and an empty or missing preference are replaced by a
	 * default label, so the screen never shows a blank field; call it again to refresh after the
	 * preferences change.
	 */
	public void setMyMsg() {
			String name = PrefUtils.getString(context, "username", "");
			String city = PrefUtils.getString(context, "city", "");
			String location =PrefUtils.getString(context, "location", "");
			if (name.equals("未填写")||name.equals("")) {
				name = "姓名";
			}
			if (city.equals("未填写")||"".equals(city)) {
				city = "城市名称";
			}
			if (location.equals("未填写")||location.equals("")) {
				location = "区域名称";
			}
			myView3.setText(name);
			myView5.setText(city);
			myView6.setText(location);
			// housename holds a list of names joined by '$'; the regex "[$]" matches that literal
			// dollar sign.
			String housename = PrefUtils.getString(context, "housename", "");
			if (housename.equals("未填写")||housename.equals("")) {
				myView22.setText("未填写(0)");
			}else {
				// The label shows the first name and the entry count: "A$B$C" gives "A(3)", and
				// "A$B$" gives "A(2)", because split drops trailing empty strings.
				myView22.setText(housename.split("[$]")[0]+"("+housename.split("[$]").length+")");
			}
			
			//加载网络头像
			getDateFromServer();
		
		
	}
	/**
	 * Returns null rather than throwing: invalid Base64 or a null input raises an exception that
	 * is caught here, and bytes that are not an image make decodeByteArray return null.
	 */
	public Bitmap stringtoBitmap(String photo){  
		Bitmap bitmap = null;  
		try {  
			byte[] bitmapArray;  
			bitmapArray = Base64.decode(photo, Base64.DEFAULT);  
			bitmap =BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);  
		} catch (Exception e) {  
			e.printStackTrace();  
		}  
		return bitmap;  
		} 
    /**
     * 发送请求数据
     */
    protected void getDateFromServer() {
        // 去服务器获取文本数据
        HttpUtils utils = new HttpUtils();
        // The id is sent as text; with no stored user_id the request carries "-1".
        RequestParams params = new RequestParams();
        // 传入url ,传入参数,传入回调（把访问到的数据回调）
        params.addBodyParameter("aid",PrefUtils.getInt(context, "user_id", -1)+"");
        // xUtils delivers these callbacks on the main thread, which is what lets onSuccess update
        // myView2 directly.
        utils.send(HttpRequest.HttpMethod.POST, "http://app.example/NewHouseJinBao/agent/findHeader.action", params, new RequestCallBack<String>() {

            // 服务请求成功
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                
                try {
                	
                	// The response body is the Base64 image text itself, not JSON. A body that
                	// decodes to no picture is skipped and any exception from myView2 is swallowed,
                	// so the avatar silently keeps its previous state.
                	Bitmap bitmap = stringtoBitmap(responseInfo.result);
                	// CreateFile runs only after a picture was actually decoded and shown.
                	if (bitmap != null) {
                		myView2.setImageBitmap(bitmap);
                		myView2.CreateFile();
                	}
				} catch (Exception e) {
				}
            }

            // 服务请求异常
            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request is only logged; the avatar keeps its previous state and the
                // user sees no message.
                error.printStackTrace();
                System.out.println("网络异常");

            }

        });
    }
}
