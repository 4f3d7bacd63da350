/*
 * Sets a Dialog window's size as a fraction of the screen, or its gravity and offset. Each method
 * reads the current LayoutParams, changes some fields and writes them back, so settings made by
 * earlier calls are kept.
 */
package com.melvenix.maifangjinbao.utils;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog的大小与位置，show()前后都可调用
 */
public class DialogSizeUtli {

	/**
	 * 宽为屏幕宽的ratio倍
	 */
	public static void dialogSize(Dialog dialog, double ratio, String width) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Example: ratio 0.8 on a screen 1080 pixels wide gives a width of 864. The cast truncates
		// toward zero.
		lp.width = (int) (screen(dialog).widthPixels * ratio);
		window.setAttributes(lp);
	}

	/**
	 * 宽、高分别为屏幕宽、高的倍数
	 */
	public static void dialogSize(Dialog dialog, double wRatio, double hRatio) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = screen(dialog);
		lp.width = (int) (dm.widthPixels * wRatio);
		// The height is set as well, for example hRatio 0.5 on 1920 pixels gives 960.
		lp.height = (int) (dm.heightPixels * hRatio);
		window.setAttributes(lp);
	}

	public static void dialogLocation(Dialog dialog, int gravity, int x, int y) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// x and y are offsets measured from the edge that gravity picks, not absolute screen
		// coordinates.
		lp.gravity = gravity;
		lp.x = x;
		lp.y = y;
		window.setAttributes(lp);
	}

	private static DisplayMetrics screen(Dialog dialog) {
		// Screen size comes from the dialog's own context resources, in pixels.
		return dialog.getContext().getResources().getDisplayMetrics();
	}
}
