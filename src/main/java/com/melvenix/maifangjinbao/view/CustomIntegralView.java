/*
 * A card view made of an image, two text lines, a text drawn struck through, a further text, and
 * an image button. All content comes from XML attributes read once in the constructor, and this
 * class offers no setters for it. Clicks on the image button are passed to
 * onPointsForClickLitenler, which must be set before the button is clicked.
 */
package com.melvenix.maifangjinbao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

public class CustomIntegralView extends RelativeLayout {

	public OnPointsForClickLitenler onPointsForClickLitenler;

	private ImageView customIntegral1;

	private TextView customIntegral2, customIntegral3, customIntegral5,
			customIntegral6;

	private ImageButton customIntegral4;

	public CustomIntegralView(final Context context) {
		this(context, null);
	}

	public CustomIntegralView(final Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomIntegralView(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final View view = LayoutInflater.from(context).inflate(
				R.layout.custom_integralview, this, true);
		// 初始化组件---------------------
		customIntegral1 = (ImageView) view.findViewById(R.id.customIntegralView1);
		customIntegral2 = (TextView) view.findViewById(R.id.customIntegralView2);
		customIntegral3 = (TextView) view.findViewById(R.id.customIntegralView3);
		customIntegral5 = (TextView) view.findViewById(R.id.customIntegralView5);
		customIntegral4 = (ImageButton) view.findViewById(R.id.customIntegralView4);
		customIntegral6 = (TextView) view.findViewById(R.id.customIntegralView6);
		// -----------------------------
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CustomIntegralView, 0, 0);
		try {
			//---------获取值
			customIntegral2.setText(array.getString(2));
			customIntegral3.setText(array.getString(3));
			String count1 = array.getString(4);
			customIntegral5.setText(count1);
			// getString returns null for a missing attribute, and "".equals(null) is false, so a
			// missing value also gets the strike flag. Only an explicit empty string skips it. The
			// flag is ORed in, so other paint flags are kept.
			if (! "".equals(count1)){
				customIntegral5.getPaint().setFlags(customIntegral5.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			// The attribute value goes straight to setVisibility, so it must be VISIBLE, INVISIBLE
			// or GONE. Without the attribute the text is INVISIBLE and still takes up space.
			customIntegral6.setVisibility(array.getInt(0, View.INVISIBLE));
			//设置组件的值
			//-------------
			customIntegral1.setBackgroundResource(array.getResourceId(1, R.drawable.zfwdefalt));
			customIntegral4.setBackgroundResource(array.getResourceId(5, R.drawable.xinfang10));
		} finally {
			array.recycle();
		}

		customIntegral4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// inflate with attachToRoot true returns this layout itself, so the listener gets
				// the whole card rather than the clicked button.
				onPointsForClickLitenler.pointsFor(view);
			}
		});
	}
	//开放监听器
	public interface OnPointsForClickLitenler{
		public void pointsFor(View view);
	}
	public void setOnPointsForClickLitenler(OnPointsForClickLitenler onPointsForClick){
		this.onPointsForClickLitenler = onPointsForClick;
	}

}
