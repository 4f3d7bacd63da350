/*
 * Sends one push request: pushInfom posts the target phone, the sender phone and the content to
 * urlpush and only logs the outcome, so callers get no result or error back.
 */
package com.dordabex.pushpush.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class PushUtils {

	/**
	 * The private constructor keeps the class static-only.
	 */
	private PushUtils() {
		super();
	}

	public static void pushInfom(Context mContext, String urlpush,
			String user_phone, String this_user_phone, String content) {
		// 发通知
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_phone", user_phone);
		params.addBodyParameter("this_user_phone", this_user_phone);
		params.addBodyParameter("content", content);
		// The request is asynchronous; pushInfom returns before either callback runs.
		httpUtils.send(HttpRequest.HttpMethod.POST, urlpush, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						System.out.println(response.result.toString());
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						System.out.println("哎呀，推送没有成功哟，去看看网络连接是否出现问题了，亲！");
						e.printStackTrace();
					}

				});

	}
}
