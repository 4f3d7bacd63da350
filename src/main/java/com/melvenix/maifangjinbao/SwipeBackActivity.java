/*
 * Closes the activity on a right swipe that starts near the left edge, checked before touches
 * reach child views.
 */
package com.melvenix.maifangjinbao;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * 右滑返回：从屏幕左边缘向右滑过三分之一屏宽即关闭界面
 */
public class SwipeBackActivity extends Activity {
	private float downX = -1;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int width = getWindow().getDecorView().getWidth();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 只有从左边缘开始的滑动才算
			downX = ev.getX() < 24 * getResources().getDisplayMetrics().density ? ev.getX() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// downX of -1 marks a press away from the edge; with a 1080-pixel window the finger
			// must move more than 360 pixels.
			if (downX >= 0 && ev.getX() - downX > width / 3) {
				finish();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
