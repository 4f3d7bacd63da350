/*
 * A dialog for entering a follow-up note. It has an EditText for the note, a grid of preset
 * phrases from the customerNeed string array, a clear button and a save button. Tapping a phrase
 * appends it to the text and moves the cursor to the end, and the clear button empties the field.
 * Save refuses blank text with a toast; otherwise it passes the untrimmed text to
 * saveOnClickListener.save. The views exist only after onCreate, and the listener must be set
 * before save is clicked.
 */
package com.melvenix.maifangjinbao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.contentview.customer.FollowAdapter;
import com.melvenix.maifangjinbao.utils.DialogSizeUtli;

public class CustomDialog3 extends Dialog {
	/**
	 * 跟进内容
	 */
	private EditText followContent;
	/**
	 * 删除
	 */
	private ImageButton deleteet;
	/**
	 * 上下文对象
	 */
	private Context context;
	/**
	 * 保存按钮
	 */
	public Button save;
	/**
	 * 需求列表
	 */
	private UnMoveGrideView needView;

	/**
	 * @param context
	 * @param theme
	 */
	public CustomDialog3(Context context, int theme,SaveOnClickListener OnClickListener) {
		super(context, theme);
		this.context = context;
		saveOnClickListener = OnClickListener;
	}
	/**
	 * @param context
	 * @param theme
	 */
	public CustomDialog3(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public interface SaveOnClickListener{
		public void save(String content);
	}
	public SaveOnClickListener saveOnClickListener;
	public void setSaveOnClickListener(SaveOnClickListener onClickListener){
		this.saveOnClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_follow);
		DialogSizeUtli.dialogSize(this, 0.8, "width");
		initView();
	}
	private void initView() {
		followContent = (EditText) findViewById(R.id.dialoget);
		deleteet = (ImageButton) findViewById(R.id.deleteet);
		save = (Button) findViewById(R.id.follow_button);
		needView = (UnMoveGrideView) findViewById(R.id.needView);
		// The array is final so the item click handler below can use it. That handler reads
		// phrases by grid position from this same array that the adapter is given.
		final String [] followMsg = context.getResources().getStringArray(R.array.customerNeed);
		FollowAdapter myAdapter = new FollowAdapter(context, followMsg);
		needView.setAdapter(myAdapter);
		needView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: with the text "A" and a tapped phrase "B", the field becomes "AB",
				// because phrases are joined with no separator.
				followContent.setText(followContent.getText().toString()+followMsg[position]);
				// Setting the selection to the text length puts the cursor after the appended
				// phrase instead of leaving it where it was.
				followContent.setSelection(followContent.getText().toString().length());
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only blank input is refused. "   " trims to empty and shows the toast, while " x
				// " passes and is saved as " x ", spaces included.
				if (followContent.getText().toString().trim().equals("")) {
					Toast.makeText(context, "请输入跟进信息", Toast.LENGTH_SHORT).show();
				}else {
					saveOnClickListener.save(followContent.getText().toString());
				}
			}
		});
		deleteet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				followContent.setText("");
			}
		});
	}
	
}
