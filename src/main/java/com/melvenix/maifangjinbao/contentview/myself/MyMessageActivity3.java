/*
 * Reuses the fetch and list of MyMessageActivity2 but lists only the areas of the city named in
 * the city extra, returning the tapped area.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 个人信息-选择地区：列出所给 "city" 下的区域，返回 "loaction"
 */
public class MyMessageActivity3 extends MyMessageActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myMsg2_2.setText("选择地区");
	}

	@Override
	protected void showItems() {
		for (int i = 0; i < cList.size(); i++) {
			// Matching is by exact name; if no city matches, the list stays empty.
			if (cList.get(i).getC_city().equals(getIntent().getStringExtra("city"))) {
				for (int j = 0; j < cList.get(i).getAList().size(); j++) {
					items.add(cList.get(i).getAList().get(j).getT_town());
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		back("loaction", items.get(position));
	}
}
