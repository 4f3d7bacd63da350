/*
 * Asks for one runtime permission, chosen by request code. The callback runs at once if the
 * permission is already held. Otherwise the activity must pass its onRequestPermissionsResult
 * arguments to requestPermissionsResult, which calls the same PermissionGrant when the user allows
 * it.
 */
package com.melvenix.maifangjinbao.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

/**
 * 运行时权限：按请求码申请一项权限（4 相机，8 存储），已有时直接回调
 */
public class PermissionUtils {

	public interface PermissionGrant {
		void onPermissionGranted(int requestCode);
	}

	/**
	 * Maps a request code to its permission: 4 is the camera, 8 is external storage, and any other
	 * code gives null.
	 */
	private static String permissionOf(int requestCode) {
		switch (requestCode) {
		case 4:
			return Manifest.permission.CAMERA;
		case 8:
			return Manifest.permission.WRITE_EXTERNAL_STORAGE;
		default:
			return null;
		}
	}

	/**
	 * 已有该权限时立即回调onPermissionGranted，否则向用户申请，结果经Activity的onRequestPermissionsResult
	 * 交给requestPermissionsResult
	 */
	public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
		String permission = permissionOf(requestCode);
		// 6.0以下安装时即已授予
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			grant.onPermissionGranted(requestCode);
		} else {
			// The request code goes to the system, so the result callback gets the same code back.
			activity.requestPermissions(new String[] { permission }, requestCode);
		}
	}

	/**
	 * 用户允许则回调onPermissionGranted，拒绝则提示
	 */
	public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults, PermissionGrant grant) {
		// Only the first result is checked because exactly one permission was requested. An empty
		// array, as when the request is interrupted, is treated as a denial.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			grant.onPermissionGranted(requestCode);
		} else {
			Toast.makeText(activity, "没有权限", Toast.LENGTH_SHORT).show();
		}
	}
}
