/*
 * An ImageView for a head portrait. ShowView shows a cropped bitmap, saves it to a local file
 * through CreateFile, and posts it as Base64 text with xUtils HttpUtils. CreateFile can also be
 * called on its own to save whatever the view currently shows.
 */
package com.melvenix.maifangjinbao.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像：显示裁剪后的图片并上传，CreateFile把显示的图片存到本地
 */
public class My_View extends ImageView {

	public My_View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 把显示的图片存为head_portrait.png（没有图片时删掉），返回该文件
	 */
	public File CreateFile() {
		// The file lives in the app's internal files directory and is overwritten on each call.
		File file = new File(getContext().getFilesDir(), "head_portrait.png");
		try {
			// If there is no BitmapDrawable, the cast or getBitmap throws. The catch then deletes
			// the file, and the returned File does not exist.
			Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			file.delete();
		}
		return file;
	}

	/**
	 * 显示裁剪结果（"data"里的位图），再把它按base64Flags编成Base64文本作为aid的头像（headpor）上传到url
	 */
	public void ShowView(Intent data, My_View view, final Activity activity, int base64Flags, String url, int aid) {
		// Reads the bitmap stored under the "data" extra of the crop result. If there is none,
		// nothing is shown or sent.
		Bitmap photo = data.getParcelableExtra("data");
		if (photo == null) {
			return;
		}
		// Shows and saves the image on the view passed in, which is not necessarily this instance.
		view.setImageBitmap(photo);
		view.CreateFile();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG ignores the quality value; 100 is passed only to fill the argument.
		photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		RequestParams params = new RequestParams();
		params.addBodyParameter("aid", aid + "");
		// base64Flags decides line wrapping and padding of the text the server receives.
		params.addBodyParameter("headpor", Base64.encodeToString(bytes.toByteArray(), base64Flags));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// A reply counts as success only if its body is exactly "true".
				Toast.makeText(activity, "true".equals(response.result) ? "头像上传成功" : "头像上传失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				Toast.makeText(activity, "网络异常，请重试", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
