/*
 * Checks that ChangePWActivity finishes only on a rightward drag that starts near the left edge
 * and runs far enough. A drag from the middle and a short drag from the edge both leave it open.
 */
package com.melvenix.maifangjinbao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import com.melvenix.maifangjinbao.contentview.myself.ChangePWActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackActivityTest {

	@Test
	public void aSwipeFromTheLeftEdgeCloses() {
		Activity screen = Robolectric.buildActivity(ChangePWActivity.class).setup().get();
		swipe(screen, 120, 300);// from the middle: the screen stays
		assertFalse(screen.isFinishing());
		swipe(screen, 5, 30);// from the edge, but too short
		assertFalse(screen.isFinishing());
		swipe(screen, 5, 250);
		assertTrue(screen.isFinishing());
	}

	/**
	 * Sends down, move to the midpoint and up at toX, all at height 200, with event times 0, 100
	 * and 200 ms.
	 */
	private static void swipe(Activity screen, float fromX, float toX) {
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, toX, 200, 0));
	}
}
