/*
 * Lets the user filter a list of property names passed in by the caller and pick one to return.
 * The full list arrives in the launching intent and stays in one list, while a second list holds
 * the current matches and backs the adapter. Each edit of the search box rebuilds the matches and
 * refreshes the list; tapping a match returns it as the result and closes the screen.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout4;

import java.util.ArrayList;

public class FocusSearchActivity extends SwipeBackActivity {
	private Context context = this;
	
	private EditText focusSearch1;
	private TextView focusSearch2;
	private ListView focusSearch3;
	private CustomRelativeLayout4 focusSearch4;
	private ArrayList<String> foucsHouseList1 = new ArrayList<>();
	private ArrayList<String> foucsHouseList2 = new ArrayList<>();
	private FocusHouseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_focus_search);
		
		initView();
	}

	private void initView() {
		focusSearch1 = (EditText) findViewById(R.id.focusSearch1);
		focusSearch2 = (TextView) findViewById(R.id.focusSearch2);
		focusSearch3 = (ListView) findViewById(R.id.focusSearch3);
		focusSearch4 = (CustomRelativeLayout4) findViewById(R.id.focusSearch4);
		
		// The launching intent must carry a houseList string list; addAll throws if that extra is
		// absent.
		foucsHouseList1.addAll(getIntent().getStringArrayListExtra("houseList"));
		// The shown list starts as a full copy, so every entry is visible before any text is
		// typed.
		foucsHouseList2.addAll(foucsHouseList1);
		
		
		adapter = new FocusHouseAdapter(context, foucsHouseList2,new ArrayList<>());
		focusSearch3.setAdapter(adapter);
		
		
		focusSearch2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FocusSearchActivity.this.finish();
			}
		});
		
		focusSearch1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Rebuilt from scratch on each edit, in the full list's order; matching is a
				// case-sensitive substring test, so typing ab keeps cabin but not Abby.
				foucsHouseList2.clear();
				for (int i = 0; i < foucsHouseList1.size(); i++) {
					if(foucsHouseList1.get(i).contains(s.toString())){
						foucsHouseList2.add(foucsHouseList1.get(i));
					}
				}
				//当输入不存在的值时 ,显示空视图
				if(foucsHouseList2.size()==0){
					focusSearch4.setVisibility(View.VISIBLE);
				}else{
					focusSearch4.setVisibility(View.GONE);
				}
				// The adapter was given foucsHouseList2 itself, so that list is refilled in place
				// rather than replaced and this call redraws it.
				adapter.notifyDataSetChanged();
			}
		});
		
		focusSearch3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(context, FocusHouseActivity2.class);
				// position indexes the filtered list, the one the adapter displays, not the full
				// list.
				i.putExtra("house", foucsHouseList2.get(position));
				setResult(RESULT_OK, i);
				FocusSearchActivity.this.finish();
			}
		});
	}

}
