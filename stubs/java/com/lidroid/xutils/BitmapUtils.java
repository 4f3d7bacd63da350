// Stand-in for xUtils 2's BitmapUtils: shows the default image, then the one downloaded from the URL.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private int defaultImage;

	public BitmapUtils(Context context) {
	}

	public void configDefaultLoadingImage(int resId) {
		defaultImage = resId;
	}

	public void display(final ImageView view, final String url) {
		view.setImageResource(defaultImage);
		// Each call downloads the image again on a new thread, with none of the memory or disk
		// caching that xUtils does.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(HttpUtils.encodeUrl(url)).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							if (bitmap != null) {
								view.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					// the default image stays
				}
			}
		}).start();
	}
}
