/*
 * Runs a multipart/form-data POST off the UI thread. doInBackground writes each text parameter and
 * then each file to the first URL and returns the response body, or null. onPostExecute then shows
 * a toast for the result and closes the activity only on an exact "true".
 */
package com.melvenix.maifangjinbao.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 后台以multipart/form-data提交文字参数和图片文件到execute给的地址，完成后在页面上提示结果，成功则关闭页面
 */
public class HttpFileAsycTask extends AsyncTask<String, Void, String> {
	/**
	 * Fixed once when the class is loaded, so every upload from this process uses the same
	 * boundary string.
	 */
	private static final String BOUNDARY = "----HttpFileAsycTask" + System.currentTimeMillis();

	private Map<String, File> files;
	private Activity activity;
	private Map<String, String> params;

	public HttpFileAsycTask(Map<String, File> files, Activity activity, Map<String, String> params) {
		this.files = files;
		this.activity = activity;
		this.params = params;
	}

	/**
	 * 返回服务器的回答，网络异常时返回null
	 */
	@Override
	protected String doInBackground(String... urls) {
		try {
			// Only the first URL passed to execute is used.
			HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			// Each text field becomes its own part: the boundary line, its name header, a blank
			// line, then the value in UTF-8.
			for (Map.Entry<String, String> e : params.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> e : files.entrySet()) {
				// The map key is used as both the form field name and the filename in the header.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + e.getKey() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes("UTF-8"));
				// copy closes the file stream once its bytes have been written.
				copy(new FileInputStream(e.getValue()), out);
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The boundary with a trailing "--" ends the body. It must come after the last part.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			// A status of 300 or above returns null, the same as an exception, so the user sees
			// the network error toast.
			if (conn.getResponseCode() >= 300) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(conn.getInputStream(), body);
			// The whole body is buffered and decoded as UTF-8 before it is returned.
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		// Reads in 8 KB chunks until read returns -1 at end of stream.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread with the value from doInBackground.
		if (result == null) {
			Toast.makeText(activity, "网络异常，请重试", Toast.LENGTH_SHORT).show();
		} else if (result.equals("true")) {
			Toast.makeText(activity, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, "提交失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}
}
