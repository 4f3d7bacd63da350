/*
 * Extends the customer row adapter so each getView call first reports the row position to an
 * optional MoveListener, then draws the row as the parent does.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melvenix.maifangjinbao.domain.Customer;

import java.util.ArrayList;

/**
 * 已录入客户列表的一行（同公客列表），显示某行时把它的位置告诉 MoveListener，用来算当前页
 */
public class CustomerMessageAdapter2 extends CustomerMessageAdapter {
	private MoveListener moveListener;

	/**
	 * type：列表类别，1 为已录入客户
	 */
	public CustomerMessageAdapter2(Context context, ArrayList<Customer> list, int type) {
		super(context, list);
	}

	public interface MoveListener {
		public void move(int position);
	}

	public void setMoveListener(MoveListener moveListener) {
		this.moveListener = moveListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no listener set, rows are drawn without a report.
		if (moveListener != null) {
			moveListener.move(position);
		}
		return super.getView(position, convertView, parent);
	}

}
