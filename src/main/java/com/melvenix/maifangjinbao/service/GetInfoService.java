/*
 * Receives pushed messages and turns each new batch into a broadcast or a status-bar notification,
 * then keeps broadcasting a reminder until the batch is marked read. It extends GetInfo and hands
 * it a Managerthis from setManager. A start command first registers a receiver that copies the
 * "广播开关" broadcast's int extra into pushMsg. gogogo reads the last Content of a batch, works out
 * its sender and flag field, and chooses what to send by comparing the sender with the stored
 * username and the flag with pushMsg. It then sets isRead to false and schedules runnable on
 * handler, which repeats until isRead is true or the service is destroyed.
 */
package com.melvenix.maifangjinbao.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.dordabex.pushpush.domain.Content;
import com.dordabex.pushpush.service.GetInfo;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.contentview.customer.MyCustomerActivity;
import com.melvenix.maifangjinbao.utils.PrefUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 开启一个服务，获取到信息时弹出通知或发送广播。
 * 如果接收到广播信号(通过pushMsg字段接收)，则在执行Manager.gogogo(List<Content> infolist)时发送一个广播
 */
public class GetInfoService extends GetInfo{
	/**
	 * Until a switch broadcast arrives this is empty, so it equals items[1] only when that field
	 * is empty; after one it holds the extra as text.
	 */
	private String pushMsg = "";	//广播信号
	/**
	 * Created with the thread that constructs the service, so runnable runs on that thread's
	 * looper.
	 */
	Handler handler = new Handler();
	@Override
	public Manager setManager() {
		// Managerthis is an inner class, so it reads pushMsg and schedules on handler of this very
		// service instance.
		return new Managerthis();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The receiver is registered before the base class handles the start, so pushMsg can
		// change from then on.
		receiveMsg();
		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * @param infolist : 要发送的信息
	 * @发送带信息的广播 
	 */
	private void sendBroadcastMsg(List<Content> infolist,String name){
		System.out.println("发送广播...滴滴滴");
		Intent mIntent = new Intent(name);
		// setPackage limits delivery to receivers inside this app.
		mIntent.setPackage(getPackageName());
		// Only the last Content's text is sent; gogogo calls this only after checking that the
		// list is not empty.
		mIntent.putExtra("pushMsg",infolist.get(infolist.size() - 1).getC_Content());
		sendBroadcast(mIntent);
	}
	/**
	 * @发送提醒广播
	 */
	private void sendBroadcastRemind() {
		System.out.println("openBroadcastRemind。。。。。。。。。。。。。。。。。。。。。。。。。。");
		// Carries no extras, so receivers see only the action.
		Intent mIntent = new Intent("提醒");		
		mIntent.setPackage(getPackageName());
		sendBroadcast(mIntent);
	}

	/**
	 * @发送信号接收者，即开关
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		//接受到广播后则自动调用该方法
		@Override
		public void onReceive(Context context, Intent intent) {
			// 写入接收广播后的操作
			if(intent.getAction().equals("广播开关")){
				// getIntExtra gives -1 when the extra is absent, so pushMsg becomes "-1"; an extra
				// of 5 gives "5".
				pushMsg = String.valueOf(intent.getIntExtra("pushMsg", -1));
			}
		}
	};
	/**
	 * @广播接收器开关信号
	 */
	public void receiveMsg() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("广播开关");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	/**
	 * @信息获取Manager
	 */
	public class Managerthis implements Manager{
		/**
		 * Every notification uses this one id, so a new batch replaces the previous notification
		 * instead of adding another.
		 */
		private static final int NOTIFICATION_FLAG = 1;
		/**通过userkey获得标题url
		 * 
		 * */
		public String getUrl1(){
			return "http://203.0.113.10/nhjbpush/servlet/FindTilteByUserId";
		}
		/**根据userkey，timeKey获得详细信息
		 * 
		 * */
		public  String getUrl2(){
			return "http://203.0.113.10/nhjbpush/servlet/FindContentByUserId";
		}
		/**通过userkey,timetext
		 * 
		 * */
		public String getUrldelete(){
			return "http://203.0.113.10/nhjbpush/servlet/DeleteServlet";
		}
		/**通过userkey,titletext
		 * 
		 * */
		public String getaddUserUrl(){	
			return "http://203.0.113.10/nhjbpush/servlet/AddUser";
		}
		/**获取用户的UserId
		 * 
		 * */
		public  String getUserId(){
			// Read from the "phone" preference; an empty string when it was never stored.
			return PrefUtils2.getString(GetInfoService.this, "phone", "");//用户id
		}
		/**存放信息的list
		 * 
		 * */
		public ArrayList<Content> getInfolist(){
			return new ArrayList<Content>();
		}
		/**获取到信息时的操作，例如弹出通知栏，发送广播等
		 * @param infolist : 返回信息的infolist<Info>对象
		 * */
		public void gogogo(List<Content> infolist) {
			// An empty batch sends nothing and schedules no reminder.
			if(infolist.size()!=0){
				String text = infolist.get(infolist.size()-1).getC_Content();
				// Fields are separated by '@': "a-b@7@hello" gives items ["a-b", "7", "hello"],
				// sender "b" and flag "7".
				String items[] = text.split("@");
				String tuisongren;
				// Only a name with exactly one '-' is cut; "a-b-c" splits into three parts, so the
				// whole "a-b-c" is kept.
				if(items[0].split("-").length ==2){
					tuisongren = items[0].split("-")[1];	//对推送消息进行提取
				}else{
					tuisongren = items[0];
				}
				System.out.println("------------------------------------------------------------------------"+
						"\n推送人："+tuisongren+"\n接收人:"+PrefUtils2.getString(GetInfoService.this,"username", "")+"+"+PrefUtils2.getString(GetInfoService.this,"phonenum", "")+
						"\n------------------------------------------------------------------------");
				// Only a sender equal to the stored username takes the own-message branch.
				if(!(tuisongren.equals(PrefUtils2.getString(GetInfoService.this,"username", "")) )){
					// Needs at least two '@' fields; this check sits outside any try, so a text
					// without '@' throws here.
					if(pushMsg.equals(items[1])){
						sendBroadcastMsg(infolist,"推送");
					}else{
						// A text with only two fields fails on items[2] below; the catch logs it
						// and no notification is shown.
						try {
							NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
							    PendingIntent pendingIntent = null;
							//跳转通知界面
							    Intent intent = new Intent(GetInfoService.this,MyCustomerActivity.class);
							    pendingIntent = PendingIntent.getActivity(GetInfoService.this,0,intent,0);
								 Notification notify = new Notification.Builder(GetInfoService.this)
										.setSmallIcon(R.drawable.xinfanglogo)
										.setContentTitle(items[0])
										.setContentText(items[2])
										.setContentIntent(pendingIntent)
										.setNumber(infolist.size()-1)
										.getNotification();
												// Auto-cancel removes the notification when it is
												// tapped; sound and vibration use the system
												// defaults.
												notify.flags |= Notification.FLAG_AUTO_CANCEL;												
												notify.defaults |=Notification.DEFAULT_SOUND;
												notify.defaults |=Notification.DEFAULT_VIBRATE;
												manager.notify(NOTIFICATION_FLAG, notify);
						} catch (Exception e) {
							System.out.println("推送信息格式错误");
						}
					}

				}else{
					if(pushMsg.equals(items[1])){	//如果该信息是自己推送的，找到标记，发广播推送
						sendBroadcastMsg(infolist,"推送消息");
					}
					
				}
				//2秒后开始发送提醒，未查看则每3秒重发
				PrefUtils2.setBoolean(GetInfoService.this, "isRead", false);// 新的一批消息，未查看
				try {
					// Dropping any pending run first makes a new batch restart the 2-second delay
					// instead of starting a second chain of reminders.
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, 2000);
				} catch (Exception e) {}
			}
		}

		
		public Context getContext() {
			return GetInfoService.this;
		}
		
	}
    /**
     * @3秒发送一次没有查看过的广播提醒
     */
	Runnable runnable = new Runnable(){  
	    @Override  
	    public void run() {  
	        if(!PrefUtils2.getBoolean(GetInfoService.this, "isRead",false)) {
	        	 try {
	        		 sendBroadcastRemind();
	        	 } catch (Exception e) {
	        		 System.out.println("发送错误");
	        	 }
	        	 // Reposts itself every 3 seconds while unread; the chain stops once isRead is
	        	 // true or onDestroy removes it.
	        	 handler.postDelayed(runnable, 3000);
	        }else{
	        	System.out.println("信息已被查看");
	        }
	     }  
	}; 
	@Override
	public void onDestroy() {
		// Removing callbacks stops further reminders; unregistering pairs with the registration
		// made in receiveMsg.
		handler.removeCallbacks(runnable);
		// 注销广播
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
