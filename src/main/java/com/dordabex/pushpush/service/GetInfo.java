/*
 * Runs as a started Android service that registers a client id and then polls a server for
 * messages. The first onStartCommand calls init, which takes a Manager from the subclass, loads or
 * creates the stored pushid, posts it to the add-user URL and starts a thread that posts it to
 * url1 every three seconds. A positive count in the first title leads to a request to url2. Its
 * contents refill the manager's list in place and are posted to the delete URL, and once that
 * succeeds they go to manager.gogogo.
 */
package com.dordabex.pushpush.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.dordabex.pushpush.domain.Content;
import com.dordabex.pushpush.domain.Info;
import com.dordabex.pushpush.utils.PrefUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class GetInfo extends Service {

	/**
	 * Written by onDestroy and read by the polling thread; volatile makes the stop visible there,
	 * and the thread exits after its current sleep and request.
	 */
	private volatile boolean isRun = true;
	private String url1;
	private String url2;

	private String user_id;

	/**
	 * This is the manager's own list object, refilled in place by parseDate and later passed back
	 * to gogogo, so both sides see the same items.
	 */
	private List<Content> infolist;

	private Manager manager;

	private String urldelete;
	
	boolean isnet = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("service oncreate........");

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (manager == null) // 只在第一次启动时注册并开始轮询
			init();
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	private void init() {
		manager = setManager();
		if (manager == null)
			throw new RuntimeException("manager is not anset");
		url1 = manager.getUrl1();
		url2 = manager.getUrl2();
		urldelete = manager.getUrldelete();
		// With no stored pushid, one is built from the manager's user id plus getCurrentTime and
		// saved, so later starts reuse it until onDestroy resets it.
		if (TextUtils.isEmpty(PrefUtils.getString(manager.getContext(),
				"pushid", ""))) {
			user_id = manager.getUserId() + getCurrentTime();
			PrefUtils.setString(manager.getContext(), "pushid", user_id);
		} else {
			user_id = PrefUtils.getString(manager.getContext(), "pushid", "");
		}
		
			addUser(user_id);

		infolist = manager.getInfolist();

		// Each pass sleeps three seconds before posting, so the first poll comes about three
		// seconds after start; an interrupt is only logged and the loop goes on. Because send
		// returns before the response arrives, a slow server can leave several polls in flight.
		new Thread() {

			@Override
			public void run() {
				while (isRun) {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					getDateFromServer(url1);
				}
			}

		}.start();

	}

	private void addUser(String user_id2) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", user_id2);
		httpUtils.send(HttpRequest.HttpMethod.POST, manager.getaddUserUrl(), params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				System.out.println("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				if(TextUtils.isEmpty(result)){
					System.out.println("");
				}else{
					System.out.println("");
					isnet = true;
				}
			}
		});
	}

	/**
	 * Posts user_id as user_phone. For example, a body whose titles are [{t_count:2}] leads to
	 * getDateFromServer2, while an empty titles list keeps t_count at 0 and nothing more is
	 * fetched.
	 */
	protected void getDateFromServer(String url1) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_phone", user_id);
		httpUtils.send(HttpRequest.HttpMethod.POST, url1, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						System.out.println("");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (TextUtils.isEmpty(result)) {
							System.out.println("");
						} else {
							try {
								Gson gson = new Gson();
								Info info = gson.fromJson(result, Info.class);
								int t_count = 0;
								if (info.getTitles().size() != 0) {
									t_count = info.getTitles().get(0)
											.getT_count();
								}
								if (t_count != 0 && t_count > 0) {
									getDateFromServer2(url2);
								}
							} catch (Exception e) {
								// responses that can't be parsed are skipped
							}
						}
					}

				});

	}

	protected void getDateFromServer2(String url2) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_phone", user_id);
		httpUtils.send(HttpRequest.HttpMethod.POST, url2, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						System.out.println("");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (!TextUtils.isEmpty(result)) {
							parseDate(result);
						}
					}
				});
	}

	protected void parseDate(String result) {
		Gson gson = new Gson();
		Info info = gson.fromJson(result, Info.class);
		// Clearing and refilling keeps the manager's list reference valid instead of replacing it;
		// an empty contents list skips the delete call and leaves the list empty.
		infolist.clear();
		infolist.addAll(info.getContents());
		if (!infolist.isEmpty()) {
			clearinfo(urldelete, result);
		}

	}

	// posts the received messages to the delete url, then hands them to the manager
	private void clearinfo(String urldlete, String result) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("info", result);
		httpUtils.send(HttpRequest.HttpMethod.POST, urldlete, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						System.out.println("");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (manager == null)
							throw new RuntimeException("manager is not anset");
						// Delivery happens only after the delete request succeeds; on failure the
						// list stays filled but gogogo is not called.
						manager.gogogo(infolist);
					}
				});
	}

	public String getCurrentTime() {
		SimpleDateFormat sdf;
		sdf = new SimpleDateFormat("");
		return sdf.format(new Date());
	}

	@Override
	public void onDestroy() {
		
		isRun = false;
		// Emptying pushid makes the next init generate a new id.
		PrefUtils.setString(manager.getContext(), "pushid", "");
		super.onDestroy();
		System.out.println("my service stop.......");
	}

	/**
	 * Called once from init; returning null makes init throw.
	 */
	public abstract Manager setManager();

	/**
	 * Supplies the endpoints, the Context for preferences, the list that receives contents, the
	 * base user id and the delivery callback.
	 */
	public interface Manager {
		String getUrldelete();

		String getUrl1();

		String getUrl2();
		
		String getaddUserUrl();

		Context getContext();

		List<Content> getInfolist();

		String getUserId();

		void gogogo(List<Content> infolist);

		
	}

}
