/*
 * A labelled input row made of a title TextView and an EditText. It has setters for the title,
 * content and hint, and a getter that returns the trimmed content. A click on the EditText or
 * anywhere on the row goes to onAllClickListener.onClick, so the listener must be set before the
 * user taps.
 */
package com.melvenix.maifangjinbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

public class CustomLinearLayout extends LinearLayout {
	
	public OnAllClickListener onAllClickListener;

	private TextView textView;

	private EditText editText;

	public CustomLinearLayout(Context context) {
		this(context, null);
	}

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomLinearLayout(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// With attachToRoot true, inflate returns this layout itself, so the listener set on view
		// below covers the whole row.
		View view = LayoutInflater.from(context).inflate(R.layout.custom_linearview,
				this, true);
		// 初始化组件---------------------
		textView = (TextView) view.findViewById(R.id.custLinear1);
		editText = (EditText) view.findViewById(R.id.custLinear2);
		// -----------------------------
		// 设置点击事件
		editText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onAllClickListener.onClick();
			}
		});
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onAllClickListener.onClick();
			}
		});
	}
	
	//设置标题
	public void setTitle(String title){
		textView.setText(title);
	}
	//设置内容
	public void setContent(String content){
		editText.setText(content);
	}
	//设置提示
	public void setContentHint(String hint){
		editText.setHint(hint);
	}
	//获取内容
	public String getContent(){
		// The result is trimmed, so "  abc " comes back as "abc" and input made only of spaces
		// comes back as "".
		return editText.getText().toString().trim();
	}
	
	//开放监听器
	public interface OnAllClickListener{
		public void onClick();
	}
	public void setOnAllClickListener(OnAllClickListener onAllClick){
		this.onAllClickListener = onAllClick;
	}
}
