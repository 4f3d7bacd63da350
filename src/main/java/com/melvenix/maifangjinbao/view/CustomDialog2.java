/*
 * A message dialog with a single button. The constructor stores the message and button text.
 * onCreate sets the content view, sizes the window to 0.8 of the width, then finds the views and
 * fills them. A tap on the button calls saveOnClickListener.save, so that listener must be set by
 * the constructor or the setter first.
 */
package com.melvenix.maifangjinbao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.utils.DialogSizeUtli;

public class CustomDialog2 extends Dialog {
	/**
	 * 内容
	 */
	private String messageStr;
	private TextView message;
	/**
	 * 上下文对象
	 */
	private Context context;
	/**
	 * 要显示的按钮内容
	 */
	private String saveStr;
	/**
	 * This stays null until onCreate has run.
	 */
	public Button save;

	/**
	 * @param context
	 * @param theme
	 */
	public CustomDialog2(Context context, int theme,String MessageStr,String SaveStr,SaveOnClickListener OnClickListener) {
		super(context, theme);
		this.context = context;
		messageStr = MessageStr;
		saveStr = SaveStr;
		saveOnClickListener = OnClickListener;
	}
	/**
	 * @param context
	 * @param theme
	 */
	public CustomDialog2(Context context, int theme,String MessageStr,String SaveStr) {
		super(context, theme);
		this.context = context;
		messageStr = MessageStr;
		saveStr = SaveStr;
	}


	public interface SaveOnClickListener{
		public void save();
	}
	public SaveOnClickListener saveOnClickListener;
	public void setSaveOnClickListener(SaveOnClickListener onClickListener){
		this.saveOnClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_my1);
		DialogSizeUtli.dialogSize(this, 0.8, "width");
		initView(context);
	}
	private void initView(final Context context) {
		message = (TextView) findViewById(R.id.message);
		save = (Button) findViewById(R.id.dialog_button_ok);
		save.setText(saveStr);
		message.setText(messageStr);
		// This handler only forwards the click and does not dismiss the dialog.
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveOnClickListener.save();
			}
		});
	}
	
}
