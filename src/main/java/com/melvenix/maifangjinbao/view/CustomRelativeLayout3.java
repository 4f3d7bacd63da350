/*
 * Inflates custom_relativelayout3 into itself and forwards taps on the custom2Relative1 button in
 * that layout to the refresh() method of a listener set through setOnRefreshClickListener. The
 * listener field is read only when a click arrives, so it may be assigned or replaced any time
 * after construction.
 */
package com.melvenix.maifangjinbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melvenix.maifangjinbao.R;

/**
 * app自定义刷新布局
 */
public class CustomRelativeLayout3 extends RelativeLayout {

	private Button custom2Relative1;
	public OnRefreshClickListener onRefreshClickListener;

	public CustomRelativeLayout3(Context context) {
		this(context, null);
	}

	public CustomRelativeLayout3(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All constructors funnel into this one, so the layout is inflated and the click handler
	 * attached exactly once per instance. Inflating with this as root and true adds the layout as
	 * children of this view.
	 */
	public CustomRelativeLayout3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater mInflater = LayoutInflater.from(context);
        View v = mInflater.inflate(R.layout.custom_relativelayout3, this, true);
		custom2Relative1 = (Button) v.findViewById(R.id.custom2Relative1);
		custom2Relative1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exceptions are swallowed, so a tap with no listener set, or a refresh() that
				// throws, ends silently.
				try {
					onRefreshClickListener.refresh();
				} catch (Exception e) {

				}
			}
		});

	}

	public interface OnRefreshClickListener {
		public void refresh();
	}
	
	public void setOnRefreshClickListener(OnRefreshClickListener onRefreshClickListener) {
		this.onRefreshClickListener = onRefreshClickListener;
	}

}
