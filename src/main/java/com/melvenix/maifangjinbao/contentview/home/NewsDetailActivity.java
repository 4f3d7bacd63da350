/*
 * Shows the detail page for the House from the intent in a JavaScript-enabled WebView and bridges
 * that page to native actions. init picks the page address by house type and keeps it in url,
 * which is also the default share link. The back key and the back button call the page's back().
 * The page in turn calls methods on mJavaScriptinterface to close the screen, change the title,
 * toggle houseDetail7 or open sharing for its own link. The share, phone and submit buttons use
 * fields of the same House.
 */
package com.melvenix.maifangjinbao.contentview.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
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

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.domain.House;
import com.melvenix.maifangjinbao.utils.DialogSizeUtli;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomShareDialog;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 类描述：新闻详细页面
 */
public class NewsDetailActivity extends SwipeBackActivity implements View.OnClickListener {

	private RelativeLayout houseDetail1;
	private TextView houseDetail2;
	private RelativeLayout houseDetail3;
	private WebView houseDetail4;
	private LinearLayout houseDetail5;
	private LinearLayout houseDetail6;
	private LinearLayout houseDetail7;
	
	private Context context = this;
	private House house;
	/**
	 * Address of the loaded page, reused as the link in shares started from the menu dialog.
	 */
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		
		setContentView(R.layout.activity_news_detail);
		// The share SDK is initialised before any share can be started from this screen.
		ShareSDK.initSDK(this);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled") 
	private void init() {
		house = (House) getIntent().getSerializableExtra("house");
		houseDetail1 = (RelativeLayout) findViewById(R.id.houseDetail1);
		houseDetail2 = (TextView) findViewById(R.id.houseDetail2);
		houseDetail3 = (RelativeLayout) findViewById(R.id.houseDetail3);
		houseDetail4 = (WebView) findViewById(R.id.houseDetail4);
		houseDetail5 = (LinearLayout) findViewById(R.id.houseDetail5);
		houseDetail6 = (LinearLayout) findViewById(R.id.houseDetail6);
		houseDetail7 = (LinearLayout) findViewById(R.id.houseDetail7);
		
		houseDetail1.setOnClickListener(this);
		houseDetail3.setOnClickListener(this);
		houseDetail5.setOnClickListener(this);
		houseDetail6.setOnClickListener(this);
		
		houseDetail2.setText(house.getTitle());
		
		WebSettings settings = houseDetail4.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		// Page scripts reach mJavaScriptinterface through the global name "android".
		houseDetail4.addJavascriptInterface(new mJavaScriptinterface(), "android");
		houseDetail4.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);				
				// After every page load, including navigations inside the view, the page's appxs()
				// function is invoked.
				view.loadUrl("javascript:appxs()");
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps link navigation inside this WebView instead of handing it
				// to another app.
				return false;
			}
		});
		// "新房云分销" houses use a query built from the encoded title and city plus acid=2; any other
		// type appends the house nid to a fixed path. Uri.encode escapes spaces and non-ASCII
		// characters in the title so the query stays valid.
		if(house.getType().equals("新房云分销")){
			// 新房云分销楼盘
			url = "http://app.site-b.example:8080/newHouse/servlet/FindPageDataToPhone2?housename=" + Uri.encode(house.getTitle()) + "&city=" + Uri.encode(house.getField_quyuchengshi())
			+"&acid=2"; 
			houseDetail4.loadUrl(url);
		}else{
			// 不是新房云分销楼盘
			url = "http://api.site-a.example/newhouse/" + house.getNid();
			houseDetail4.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.houseDetail1:
			// Back is delegated to the page, which can then navigate back itself or call
			// getShareInfo() to close the screen.
			houseDetail4.loadUrl("javascript:back()");
			break;
		case R.id.houseDetail3:
			// Menu dialog: btn1 opens the share picker for url, btn2 runs the page's appshow(),
			// and btn3 only closes the dialog.
			final Dialog dialog = new Dialog(context, R.style.MyDialog2);
			View view = View.inflate(context, R.layout.dialog_shareorchang, null);
			Button btn1 = (Button) view.findViewById(R.id.btn1);
			Button btn2 = (Button) view.findViewById(R.id.btn2);
			ImageButton btn3 = (ImageButton) view.findViewById(R.id.btn3);
			dialog.setContentView(view);
			dialog.show();
			DialogSizeUtli.dialogSize(dialog, 0.9, "width");
			btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					CustomShareDialog shareDialog = new CustomShareDialog(context, R.style.MyDialog2);
					shareDialog.show();
					shareDialog.setOnShareClickListener(new CustomShareDialog.OnShareClickListener() {
						@Override
						public void share(int position) {
							// Positions 1 to 4 map to WechatMoments, Wechat, QZone and QQ; any
							// other position shares nothing.
							switch (position) {
							case 1:
								shareUrl(url, ShareSDK.getPlatform(WechatMoments.NAME).getName());
								break;
							case 2:
								shareUrl(url, ShareSDK.getPlatform(Wechat.NAME).getName());
								break;
							case 3:
								shareUrl(url, ShareSDK.getPlatform(QZone.NAME).getName());
								break;
							case 4:
								shareUrl(url, ShareSDK.getPlatform(QQ.NAME).getName());
								break;
							}
						}
					});
				}
			});
			btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					houseDetail4.loadUrl("javascript:appshow()");
				}
			});
			btn3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.houseDetail5:
			// field_zhuchang holds comma-separated phone numbers; an empty string shows a toast
			// instead of a dialog.
			if("".equals(house.getField_zhuchang())){
				Toast.makeText(context, "该楼盘暂无驻场", Toast.LENGTH_SHORT).show();
			}else{
				// Empty pieces are dropped: "111,,222," splits into "111", "", "222", and only
				// "111" and "222" reach the dialog.
				String[] phones = house.getField_zhuchang().split(",");
				ArrayList<String> phones2 = new ArrayList<String>();
				for(int i = 0; i<phones.length; i++){
					if(!phones[i].equals("")){
						phones2.add(phones[i]);
					}
				}
				DialogUtlis.showPhoneDialog(context, phones2);
			}
			break;
		case R.id.houseDetail6:
			// Opens the submit screen with this house and does not wait for a result.
			Intent i = new Intent(context, SubmitTransitionActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("house", house);
			i.putExtras(b);
			startActivity(i);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key gets the same page-driven handling as houseDetail1, and the method returns
		// false for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			houseDetail4.loadUrl("javascript:back()");
		}
		return false;
	}

	class mJavaScriptinterface{
		@JavascriptInterface
		public void getShareInfo() {
			// Lets the page close this screen.
			finish();
		}
		@JavascriptInterface
		public void getShareInfo2(){
			runOnUiThread(new Runnable() {// 桥接方法在JS线程上调用，界面操作要回到主线程
				@Override
				public void run() {
					houseDetail2.setText(house.getTitle());
				}
			});
		}
		@JavascriptInterface
		public void getShareInfo3(final String title){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Shows a title supplied by the page with all whitespace removed.
					houseDetail2.setText(replaceBlank(title));
				}
			});
		}
		@JavascriptInterface
		public void getShareInfo4(){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Called by the page to show houseDetail7; getShareInfo5 hides it again.
					houseDetail7.setVisibility(View.VISIBLE);
				}
			});
		}
		@JavascriptInterface
		public void getShareInfo5(){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					houseDetail7.setVisibility(View.GONE);
				}
			});
		}
        /**    
         * @param url    
         * android H5分享url
         */     
        @JavascriptInterface
		public void getShareUrl(final String url){
			// Shares the link supplied by the page rather than the url field, with the same
			// position-to-platform mapping as the menu.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CustomShareDialog shareDialog = new CustomShareDialog(context, R.style.MyDialog2);
					shareDialog.show();
					shareDialog.setOnShareClickListener(new CustomShareDialog.OnShareClickListener() {
						@Override
						public void share(int position) {
							switch (position) {
							case 1:
								shareUrl(url, ShareSDK.getPlatform(WechatMoments.NAME).getName());
								break;
							case 2:
								shareUrl(url, ShareSDK.getPlatform(Wechat.NAME).getName());
								break;
							case 3:
								shareUrl(url, ShareSDK.getPlatform(QZone.NAME).getName());
								break;
							case 4:
								shareUrl(url, ShareSDK.getPlatform(QQ.NAME).getName());
								break;
							}
						}
					});
				}
			});
        }
	}
	
	private void shareUrl(String url, String platformToShare) {
		OnekeyShare oks = new OnekeyShare();
		// A target platform is set only when a name is passed.
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		oks.disableSSOWhenAuthorize();
		oks.setTitle(house.getTitle());
		oks.setTitleUrl(url);
		// The body joins the city, the address, the average price and the link; for example, city
		// "A", address "B", price "9000" and url u give "A  B\n均价：9000\n新楼盘火热上线中。u".
		oks.setText(house.getField_quyuchengshi() + "  " + house.getField_dezhi()+
				"\n均价：" + house.getField_loupanjunjia() + "\n新楼盘火热上线中。" + url);
		oks.setImageUrl(house.getField_fengmiantu());
		oks.setUrl(url);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.show(this);
	}
	
	/**
	 * 去除字符串中的所有空白符
	 * @param str
	 * @return
	 */
	private String replaceBlank(String str){
		String dest = "";
		if (str!=null) {
			// Every whitespace character is removed, so " A b\n" becomes "Ab"; a null input
			// returns an empty string.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			dest = p.matcher(str).replaceAll("");
		}
		return dest;
	}
}
