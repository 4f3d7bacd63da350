/*
 * Draws one month as a 7-column by 6-row grid, with Sunday in the first column. It tracks the
 * selected year, month and day, and mirrors the shown month into an optional TextView. setMonth is
 * the one path that changes month, so it clamps the day and refreshes the label. A tap changes
 * only the day, then fires DateClick so the owner can read getmSelDay.
 */
package com.melvenix.maifangjinbao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 月历：点一天即选中它；所示年月以 yyyy-MM 写进给定的TextView
 */
public class MonthDateView extends View {
	/**
	 * Six rows fit any month: a 31-day month that starts on Saturday needs 6 + 31 = 37 cells, more
	 * than five weeks.
	 */
	private static final int ROWS = 6;
	private static final int COLUMNS = 7;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mSelYear;
	private int mSelMonth;// 0-11
	/**
	 * Always between 1 and the length of the shown month, because setMonth clamps it.
	 */
	private int mSelDay;
	private TextView tv_date;
	private DateClick dateClick;

	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// Converts 14 sp to pixels so the text follows the user's font scale.
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		// The view opens on today. tv_date is still null here, so the label is filled once
		// setTextView is called.
		setTodayToView();
	}

	public interface DateClick {
		/**
		 * Carries no date. The listener reads the selection through getmSelDay.
		 */
		public void onClickOnDate();
	}

	public void setDateClick(DateClick dateClick) {
		this.dateClick = dateClick;
	}

	public void setTextView(TextView tv_date) {
		this.tv_date = tv_date;
		showMonth();
	}

	public int getmSelDay() {
		return mSelDay;
	}

	/** 上一月 */
	public void onLeftClick() {
		// Example: January (0) steps back to December (11) of the previous year, since (0 + 11) %
		// 12 = 11.
		setMonth(mSelMonth == 0 ? mSelYear - 1 : mSelYear, (mSelMonth + 11) % 12, mSelDay);
	}

	/** 下一月 */
	public void onRightClick() {
		// Example: December (11) becomes January (0) of the next year.
		setMonth(mSelMonth == 11 ? mSelYear + 1 : mSelYear, (mSelMonth + 1) % 12, mSelDay);
	}

	/** 回到今天 */
	public void setTodayToView() {
		Calendar today = Calendar.getInstance();
		setMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
	}

	private void setMonth(int year, int month, int day) {
		mSelYear = year;
		mSelMonth = month;
		// The day is clamped to the new month's length. Example: the 31st, moved to a 30-day
		// month, becomes the 30th.
		mSelDay = Math.min(day, monthDays());
		showMonth();
		invalidate();
	}

	private void showMonth() {
		if (tv_date != null) {
			// The month is stored from 0, so 1 is added for display. Example: month 2 shows as
			// "-03".
			tv_date.setText(String.format("%d-%02d", mSelYear, mSelMonth + 1));
		}
	}

	private int monthDays() {
		Calendar c = Calendar.getInstance();
		c.set(mSelYear, mSelMonth, 1);
		// getActualMaximum counts leap years, so February gives 28 or 29.
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 本月1号前空出的格数（周日为第一列） */
	private int firstColumn() {
		Calendar c = Calendar.getInstance();
		c.set(mSelYear, mSelMonth, 1);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so a month starting on Saturday leaves
		// 6 blank cells.
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height is 6/7 of the width, so every cell is square. Example: 700 pixels wide gives
		// 600 high.
		setMeasuredDimension(width, width * ROWS / COLUMNS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellW = getWidth() / (float) COLUMNS;
		float cellH = getHeight() / (float) ROWS;
		int offset = firstColumn();
		for (int day = 1; day <= monthDays(); day++) {
			// Cell index counts from the top-left, after the blank cells.
			int cell = offset + day - 1;
			// Adding 0.5 puts the point at the centre of the cell rather than its corner.
			float x = (cell % COLUMNS + 0.5f) * cellW;
			float y = (cell / COLUMNS + 0.5f) * cellH;
			if (day == mSelDay) {
				paint.setColor(Color.parseColor("#DF0E2C"));
				canvas.drawCircle(x, y, Math.min(cellW, cellH) * 0.4f, paint);
				paint.setColor(Color.WHITE);
			} else {
				paint.setColor(Color.parseColor("#333333"));
			}
			// ascent is negative, so subtracting half of ascent plus descent moves the baseline
			// down and centres the digits on y.
			canvas.drawText(String.valueOf(day), x, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Maps the touch to a grid cell. Example: x equal to half the width gives column 3.
			int column = (int) (event.getX() * COLUMNS / getWidth());
			int row = (int) (event.getY() * ROWS / getHeight());
			// This reverses the cell index used in onDraw. Example: offset 3, row 1, column 2
			// gives day 7.
			int day = row * COLUMNS + column - firstColumn() + 1;
			// Taps on blank cells before day 1 or after the last day are ignored.
			if (day >= 1 && day <= monthDays()) {
				mSelDay = day;
				invalidate();
				if (dateClick != null) {
					dateClick.onClickOnDate();
				}
			}
		}
		// Returning true for every event, including DOWN, is what lets the view receive the later
		// UP.
		return true;
	}
}
