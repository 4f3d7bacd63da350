/*
 * A dialog with a title, a message, a save button and a fixed cancel button. The constructors only
 * store the title, message and button text. The views are found and filled in onCreate, after the
 * content view is set and the window width is set to 0.8 through DialogSizeUtli. Save clicks go to
 * saveOnClickListener, which must be set by the constructor or the setter before the user taps
 * save. Cancel clicks go to onCancelClickListener, and the dialog is dismissed if that call
 * throws.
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

public class CustomDialog extends Dialog {
	/**
	 * 标题
	 */
	private String titleStr;
	private TextView title;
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
	 * This is public so callers can reach the button, but it stays null until onCreate has run.
	 */
	public Button save;

	/**
	 * @param context
	 * @param theme
	 */
	public CustomDialog(Context context, int theme,String TitleStr,String MessageStr,String SaveStr,SaveOnClickListener OnClickListener) {
		super(context, theme);
		this.context = context;
		messageStr = MessageStr;
		titleStr = TitleStr;
		saveStr = SaveStr;
		saveOnClickListener = OnClickListener;
	}
	/**
	 * @param context
	 * @param theme
	 */
	public CustomDialog(Context context, int theme,String TitleStr,String MessageStr,String SaveStr) {
		super(context, theme);
		this.context = context;
		messageStr = MessageStr;
		titleStr = TitleStr;
		saveStr = SaveStr;
	}


	public interface SaveOnClickListener{
		public void save();
	}
	public interface OnCancelClickListener{
		public void Cancel();
	}
	public SaveOnClickListener saveOnClickListener;
	public OnCancelClickListener onCancelClickListener;
	public void setSaveOnClickListener(SaveOnClickListener onClickListener){
		this.saveOnClickListener = onClickListener;
	}
	public void setOnCancelClickListener(OnCancelClickListener OnCancelClickListener){
		this.onCancelClickListener = OnCancelClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before initView, because findViewById looks up the ids in this layout.
		setContentView(R.layout.dialog_my);
		DialogSizeUtli.dialogSize(this, 0.8, "width");
		initView(context);
	}
	private void initView(final Context context) {
		title = (TextView) findViewById(R.id.version_update);
		message = (TextView) findViewById(R.id.message);
		save = (Button) findViewById(R.id.dialog_button_ok);
		Button cancel = (Button) findViewById(R.id.dialog_button_cancel);
		
		cancel.setText("取消");
		save.setText(saveStr);
		title.setText(titleStr);
		message.setText(messageStr);
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveOnClickListener.save();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// If no cancel listener is set, this call throws and the catch dismisses the
					// dialog, so cancel closes it by default. A listener that is set has to
					// dismiss the dialog itself if that is wanted, and any exception it throws
					// also leads to dismiss.
					onCancelClickListener.Cancel();
				} catch (Exception e) {
					dismiss();
				}
			}
		});
	}
	
}
