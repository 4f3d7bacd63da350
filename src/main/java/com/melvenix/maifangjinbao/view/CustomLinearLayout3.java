/*
 * A labelled input row set up from XML attributes for the label, hint, icon visibility and whether
 * the EditText can take focus. Clicks on the row and on the EditText both go to
 * onBtnClickListener.click with the same root view. Every text change goes to
 * onChangeContentLitener.ContentChanged. Each listener call is wrapped in try/catch, so an unset
 * listener or one that throws does not end the event. setContent also fires ContentChanged,
 * because it changes the text that the watcher observes.
 */
package com.melvenix.maifangjinbao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

public class CustomLinearLayout3 extends LinearLayout {
	
	public OnBtnClickListener onBtnClickListener;
	public OnChangeContentLitener onChangeContentLitener;
	/**
	 * This is kept as a field so the EditText's click handler can pass the row to the listener. It
	 * is the same object a row click passes, since inflate with attachToRoot true returns this.
	 */
	private View  view;

	private TextView custom3Linear1;
	private ImageView custom3Linear3;

	private EditText custom3Linear2;

	public CustomLinearLayout3(Context context) {
		this(context, null);
	}

	public CustomLinearLayout3(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomLinearLayout3(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		view = LayoutInflater.from(context).inflate(R.layout.custom_linearview3,
				this, true);
		// 初始化组件---------------------
		custom3Linear1 = (TextView) view.findViewById(R.id.custom3Linear1);
		custom3Linear2 = (EditText) view.findViewById(R.id.custom3Linear2);
		custom3Linear3 = (ImageView) view.findViewById(R.id.custom3Linear3);
		// -----------------------------
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CustomLinearLayout3, 0, 0);
		try {
			//---------获取值
			custom3Linear1.setText(array.getString(1));
			custom3Linear2.setHint(array.getString(2));
			// The value goes straight to setVisibility, so it must be VISIBLE, INVISIBLE or GONE;
			// the default is VISIBLE.
			custom3Linear3.setVisibility(array.getInt(0, View.VISIBLE));
			// The default is false. Unless the attribute is true, the EditText cannot take focus
			// or be typed into, and a tap on it goes to the click listener below.
			custom3Linear2.setFocusable(array.getBoolean(3,false));
		} finally {
			array.recycle();
		}
		// 设置点击事件
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					onBtnClickListener.click(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		custom3Linear2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					onBtnClickListener.click(view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		custom3Linear2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Any exception here, including one from an unset listener, is dropped with no
					// trace. The click handlers above print theirs instead.
					onChangeContentLitener.ContentChanged(s.toString());
				} catch (Exception e) {
					
				}
			}
		});
	}
	//开放监听器
	public interface OnBtnClickListener{
		public void click(View view);
	}
	public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener){
		this.onBtnClickListener = onBtnClickListener;
	}
	/**
	 * 开放方法
	 */
	//设置内容
	public void setContent(String content){
		custom3Linear2.setText(content);
	}
	//获取内容
	public String getContent(){
		// The result is trimmed, whereas ContentChanged receives the raw text with its spaces.
		return custom3Linear2.getText().toString().trim();
	}
	/**
	 * 内容改变监听
	 */
	public interface OnChangeContentLitener{
		public void ContentChanged(String changedText);
	}
	public void setOnChangeContentLitener(OnChangeContentLitener onChangeContentLitener){
		this.onChangeContentLitener = onChangeContentLitener;
	}

}
