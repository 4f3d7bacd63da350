/*
 * Works with photo files: it names a new camera output file, decodes images from a Uri or a path,
 * and deletes files or whole trees. Paths beginning with "/sdcard/" are mapped into external
 * storage by onSdcard before use.
 */
package com.melvenix.maifangjinbao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.InputStream;

/**
 * 照片文件：相机输出文件、按Uri或路径解码、删除目录；"/sdcard/"开头的路径指外部存储
 */
public class FileUtil {

	private static File onSdcard(String path) {
		// Example: "/sdcard/pics" keeps "/pics" after substring(7) and becomes the "pics" child of
		// the external storage directory. Other paths are used as given.
		return path.startsWith("/sdcard/") ? new File(Environment.getExternalStorageDirectory(), path.substring(7)) : new File(path);
	}

	/**
	 * 在目录下定一个新照片文件（以时间命名），返回给相机写入的Uri
	 */
	public static Uri getOutputMediaFile(String dirPath) {
		File dir = onSdcard(dirPath);
		// Creates the directory and any missing parents; if they already exist, nothing changes.
		dir.mkdirs();
		// Names the file by the current time in milliseconds, so two calls in the same millisecond
		// would return the same name.
		String name = "IMG_" + System.currentTimeMillis() + ".jpg";
		return Uri.fromFile(new File(dir, name));
	}

	/**
	 * 解码Uri指向的图片，文件不存在或不是图片时返回null
	 */
	public static Bitmap getBitmapFromUri(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			// The inner finally closes the stream even when decoding throws.
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 按所需宽高取2的幂的采样率解码图片，省内存
	 */
	public static Bitmap decodeSampledBitmapFromFd(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image bounds into outWidth and outHeight and allocates no
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles the sample size while the halved image still meets both required sizes. Example:
		// 4000x3000 with 1000x750 required goes 1, 2, 4 and then stops, because 4000/8 is below
		// 1000. The image decodes at 1000x750.
		while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
				&& options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 删除文件，或目录及其中的一切
	 */
	public static boolean DeleteFile(File file) {
		// Each recursive call maps its path again, so children of an "/sdcard/" path resolve the
		// same way.
		file = onSdcard(file.getPath());
		// listFiles returns null for a plain file, so only directories recurse.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				DeleteFile(child);
			}
		}
		// Children are deleted first because a directory is only removed when it is empty. Returns
		// whether this last delete succeeded.
		return file.delete();
	}
}
