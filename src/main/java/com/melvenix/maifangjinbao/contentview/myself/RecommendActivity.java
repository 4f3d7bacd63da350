/*
 * Shows the agent's referral page. onCreate sets the layout and calls initView, which builds the
 * share link from the stored introNumber, wires the clickable widgets and shows a count of 0
 * before asking the server for the real count. onClick dispatches by widget id to closing the
 * page, opening RecommendActivity2, copying the code or link, showing a QR dialog, composing an
 * SMS, or opening a ShareSDK one-key share for one platform through showShare. getDateFromServer2
 * posts introNumber, parses the JSON reply with Gson into an InfoList and writes the number of
 * returned agents into both count labels. The url field is set once and reused by the link label,
 * the SMS text and every share.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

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
import com.melvenix.maifangjinbao.utils.DialogSizeUtli;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.ScreenUtils;

import java.util.ArrayList;

public class RecommendActivity extends SwipeBackActivity implements View.OnClickListener{
	private RelativeLayout recommend1_1;
	private TextView recommend1_2;
	private TextView recommend1_3;
	private TextView recommend1_4;
	private RelativeLayout recommend1_5;
	private RelativeLayout recommend1_6;
	private RelativeLayout recommend1_7;
	private TextView recommend1_8;
	private Button recommend1_9;
	private Button recommend1_10;
	private TextView recommend1_11;
	private LinearLayout recommend1_12;
	private LinearLayout recommend1_13;
	private LinearLayout recommend1_14;
	private LinearLayout recommend1_15;
	private LinearLayout recommend1_16;
	private LinearLayout recommend1_17;
	private LinearLayout recommend1_18;
	private LinearLayout recommend1_19;
	private LinearLayout recommend1_20;
	private TextView recommend1_21;
	/**
	 * Refers to the activity itself; it is only used from initView onward, once the activity is
	 * set up.
	 */
	private Context context = this;
	/**
	 * Built once in initView; if no introNumber is stored, the link ends with an empty id.
	 */
	private String url;
	/**
	 * Starts empty and is replaced wholesale by the list parsed from the server reply.
	 */
	private ArrayList<Agent> agents = new ArrayList<Agent>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_recommend);
		// Must run after setContentView, because initView looks up its widgets in that layout.
		initView();
	}

	private void initView() {
		// ShareSDK is initialised here, before any share button can be tapped, since showShare is
		// only reachable from clicks wired below.
		ShareSDK.initSDK(context);
		url = "http://app.example/NewHouseJinBao/index.jsp?introduceId="+PrefUtils.getString(context, "introNumber", "");
		this.recommend1_1 = (RelativeLayout) findViewById(R.id.recommend1_1);
		this.recommend1_2 = (TextView) findViewById(R.id.recommend1_2);
		this.recommend1_3 = (TextView) findViewById(R.id.recommend1_3);
		this.recommend1_4 = (TextView) findViewById(R.id.recommend1_4);
		this.recommend1_5 = (RelativeLayout) findViewById(R.id.recommend1_5);
		this.recommend1_6 = (RelativeLayout) findViewById(R.id.recommend1_6);
		this.recommend1_7 = (RelativeLayout) findViewById(R.id.recommend1_7);
		this.recommend1_8 = (TextView) findViewById(R.id.recommend1_8);
		this.recommend1_9 = (Button) findViewById(R.id.recommend1_9);
		this.recommend1_10 = (Button) findViewById(R.id.recommend1_10);
		this.recommend1_11 = (TextView) findViewById(R.id.recommend1_11);
		this.recommend1_12 = (LinearLayout) findViewById(R.id.recommend1_12);
		this.recommend1_13 = (LinearLayout) findViewById(R.id.recommend1_13);
		this.recommend1_14 = (LinearLayout) findViewById(R.id.recommend1_14);
		this.recommend1_15 = (LinearLayout) findViewById(R.id.recommend1_15);
		this.recommend1_16 = (LinearLayout) findViewById(R.id.recommend1_16);
		this.recommend1_17 = (LinearLayout) findViewById(R.id.recommend1_17);
		this.recommend1_18 = (LinearLayout) findViewById(R.id.recommend1_18);
		this.recommend1_19 = (LinearLayout) findViewById(R.id.recommend1_19);
		this.recommend1_20 = (LinearLayout) findViewById(R.id.recommend1_20);
		this.recommend1_21 = (TextView) findViewById(R.id.recommend1_21);
		// The labels recommend1_2, 3, 4, 8, 11 and 21 are display-only; every other looked-up
		// widget gets this listener.
		recommend1_1.setOnClickListener(this);
		recommend1_5.setOnClickListener(this);
		recommend1_6.setOnClickListener(this);
		recommend1_7.setOnClickListener(this);
		recommend1_9.setOnClickListener(this);
		recommend1_10.setOnClickListener(this);
		recommend1_12.setOnClickListener(this);
		recommend1_13.setOnClickListener(this);
		recommend1_14.setOnClickListener(this);
		recommend1_15.setOnClickListener(this);
		recommend1_16.setOnClickListener(this);
		recommend1_17.setOnClickListener(this);
		recommend1_18.setOnClickListener(this);
		recommend1_19.setOnClickListener(this);
		recommend1_20.setOnClickListener(this);
		// Html.fromHtml renders the font tag so the count appears in red; 0 is a placeholder until
		// getDateFromServer2 rebuilds the same markup with the real number.
		String str = "您好，您目前推荐的人数为 <font color='#FF0000'>0</font>人"; 
		recommend1_21.setText(Html.fromHtml(str)); 
		recommend1_3.setText(0+"人");
		// The copy actions read this label rather than the url field, so they copy whatever text
		// the label currently shows.
		recommend1_11.setText(url);
		recommend1_8.setText(PrefUtils.getString(context,"introNumber", ""));
		//从服务器获取推荐人数
		getDateFromServer2();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// This is the older android.text ClipboardManager, hence the deprecation suppression; it
		// is fetched on every click, including clicks that copy nothing.
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		switch (v.getId()) {
		case R.id.recommend1_1://返回
			finish();
			break;
		case R.id.recommend1_5:
			startActivity(new Intent(context, RecommendActivity2.class));
			break;
		case R.id.recommend1_6:
			Toast.makeText(context, "功能开发中，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.recommend1_7:
			Toast.makeText(context, "功能开发中，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.recommend1_9://复制推荐码
			// Copies the referral code as displayed in recommend1_8, which initView filled from
			// the introNumber preference.
			cmb.setText(recommend1_8.getText().toString());
			Toast.makeText(context, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
			break;
		case R.id.recommend1_10://复制链接
			cmb.setText(recommend1_11.getText().toString());
			Toast.makeText(context, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
			break;
		case R.id.recommend1_12://二维码
			// Declared final so that both anonymous listeners below can dismiss this same dialog;
			// each tap builds a fresh dialog from the layout.
			final Dialog dialog = new Dialog(context,R.style.MyDialog2);
			View view = View.inflate(context, R.layout.dialog_tuijianerweima, null);
			RelativeLayout cancel = (RelativeLayout)view.findViewById(R.id.dialog_erweima);
			TextView cancel2 = (TextView)view.findViewById(R.id.dialog_erweima2);
			dialog.setContentView(view);
			dialog.show();
			// The dialog is sized only after show(), with both factors set to 1.
			DialogSizeUtli.dialogSize(dialog, 1, 1);
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			cancel2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.recommend1_13://短信
			String smsBody = "我在新房金宝上注册了，你也一起来成为自由房产经纪人吧！下载地址:  "+url;
			// An "smsto:" URI with no number opens the SMS composer with no recipient, leaving the
			// user to choose one; the sms_body extra prefills the message containing the link.
			Uri smsToUri = Uri.parse("smsto:");      
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);      
			intent.putExtra("sms_body", smsBody);      
			startActivity(intent); 
			break;
		case R.id.recommend1_14://微信朋友圈
			// The platform name comes from ShareSDK's registry, so showShare locks the share sheet
			// to WeChat Moments.
			showShare(ShareSDK.getPlatform(WechatMoments.NAME).getName());
			break;
		case R.id.recommend1_15://微信
			showShare(ShareSDK.getPlatform(Wechat.NAME).getName());
			break;
		case R.id.recommend1_16://QQ
			showShare(ShareSDK.getPlatform(QQ.NAME).getName());
			break;
		case R.id.recommend1_17://QQ空间
			showShare(ShareSDK.getPlatform(QZone.NAME).getName());
			break;
		case R.id.recommend1_18:
			Toast.makeText(context, "功能开发中，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.recommend1_19://复制链接
			cmb.setText(recommend1_11.getText().toString());
			Toast.makeText(context, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
			break;
		case R.id.recommend1_20:
			startActivity(new Intent(context, RecommendActivity2.class));
			break;
		default:
			break;
		}
		
	}
	/**
	 * When name is null no platform is fixed; otherwise the share targets only that platform.
	 * Every call fills the same title, text, image and link, so the four share buttons differ only
	 * in the platform.
	 */
	private void showShare(String name) {
         final OnekeyShare oks = new OnekeyShare();
         if (name!=null) {
             oks.setPlatform(name);
         }
         //关闭sso授权
     	 oks.disableSSOWhenAuthorize(); 
     	 
     	// title标题，微信、QQ和QQ空间等平台使用
         oks.setTitle("快来做全民经纪人");
     	// titleUrl QQ和QQ空间跳转链接
         oks.setTitleUrl(url);
     	// text是分享文本，所有平台都需要这个字段
         oks.setText("新房金宝app致力于帮助房产经纪人找房源，与客户p2p对接，信息整合，方便房产经纪人合作沟通。");
     	// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
         oks.setImageUrl("http://app.example/NewHouseJinBao/image/fenxiangtubiao.png");
     	// url在微信、Facebook等平台中使用
         oks.setUrl(url);
     	// site是分享此内容的网站名称，仅在QQ空间使用
         oks.setSite(getString(R.string.app_name));
     	// siteUrl是分享此内容的网站地址，仅在QQ空间使用
         oks.setSiteUrl(url);
         // 启动分享GUI
         oks.show(this);
	}
	/**
	 * 获取网络数据
	*/
protected void getDateFromServer2() {
    // 去服务器获取文本数据
    HttpUtils utils = new HttpUtils();
    RequestParams params = new RequestParams();
    // An empty string is sent when no introNumber is stored.
    params.addBodyParameter("introNumber", PrefUtils.getString(context, "introNumber", ""));

    utils.send(HttpRequest.HttpMethod.POST, "http://app.example/NewHouseJinBao/agent/selectByIntroducCode.action", params, new RequestCallBack<String>() {
        // 服务请求成功
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {

        	try {
        		// The date pattern must match how the server formats the date fields of InfoList;
        		// a mismatch throws during parsing and ends in the catch below.
        		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            	InfoList infoList = gson.fromJson(responseInfo.result, InfoList.class);
            	// A reply that is not valid JSON, or that has no agents list, throws here and
            	// lands in the catch. With three agents returned, both labels show 3, for example
            	// "3人".
            	agents = infoList.getAgents();
                String str = "您好，您目前推荐的人数为 <font color='#FF0000'>"+agents.size()+"</font>人"; 
        		recommend1_21.setText(Html.fromHtml(str)); 
        		recommend1_3.setText(agents.size()+"人");
			} catch (Exception e) {
				// On any parse failure the raw response body is toasted, so a plain-text server
				// message reaches the user.
				Toast.makeText(context, responseInfo.result, Toast.LENGTH_SHORT).show();
			}
        }

        // 服务请求异常
        @Override
        public void onFailure(HttpException error, String msg) {
            error.printStackTrace();
            // On a network failure both counts keep their placeholder value of 0.
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();

        }

    });
}
}
