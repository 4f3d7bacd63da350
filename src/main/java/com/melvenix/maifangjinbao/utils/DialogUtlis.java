/*
 * Builds dialogs for the calling screen: loading dialogs from R.layout.dialog_loading, and bottom
 * list dialogs from R.layout.dialog_list whose rows open the dialer or an SMS composer. Each list
 * variant shows the dialog first, then passes 0.9 with "width" and Gravity.BOTTOM, 0, 20 to
 * DialogSizeUtli, fills listView1 through R.layout.item and wires the cancel text to dismiss.
 * Tapping a row leaves the dialog open; only cancel closes it. The variants differ in where the
 * number comes from: a separate argument, or each row's text before its first '('.
 */
package com.melvenix.maifangjinbao.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

import java.util.ArrayList;

/**
 * 弹出拨号菜单
 */
public class DialogUtlis {

	/**
	 * 正在加载的dialog
	 */
	public static Dialog setLoadingDialog(Context cxt, int theme) {
		// The dialog is returned unshown; the caller shows and dismisses it.
		Dialog dialog = new Dialog(cxt, theme);
		View v = View.inflate(cxt, R.layout.dialog_loading, null);

		dialog.setContentView(v);
		// Not cancelable, so the back key cannot close it and the caller must dismiss it.
		dialog.setCancelable(false);

		// DialogSizeUtli is called with 1.0 and 1.0 before the dialog is shown.
		DialogSizeUtli.dialogSize(dialog, 1.0, 1.0);

		return dialog;

	}
	/**
	 * The same layout, but cancelable and with no DialogSizeUtli call.
	 */
	public static Dialog setLoadingDialog2(Context cxt, int theme) {
		Dialog dialog = new Dialog(cxt, theme);
		View v = View.inflate(cxt, R.layout.dialog_loading, null);

		dialog.setContentView(v);

		return dialog;

	}

	/**
	 * Shows one row with nameAndPhone, while the number dialled is the separate phone argument, so
	 * the row text need not be a number.
	 */
	public static void showPhoneDialog(final Context cxt,
			final String nameAndPhone, final String phone) {
		final Dialog dialog = new Dialog(cxt, R.style.MyDialog2);
		dialog.setContentView(R.layout.dialog_list);
		// show comes before the sizing and lookups, so the dialog window already exists when
		// DialogSizeUtli is called.
		dialog.show();
		DialogSizeUtli.dialogSize(dialog, 0.9, "width");
		DialogSizeUtli.dialogLocation(dialog, Gravity.BOTTOM, 0, 20);
		ListView lv_call = (ListView) dialog.findViewById(R.id.listView1);
		TextView tv_c = (TextView) dialog.findViewById(R.id.cancel);

		ArrayList<String> phones = new ArrayList<String>();
		phones.add(nameAndPhone);
		lv_call.setAdapter(new ArrayAdapter<String>(cxt, R.layout.item,
				R.id.item_tv, phones));
		lv_call.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent_call = new Intent();
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call.
				intent_call.setAction(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + phone);
				intent_call.setData(data);
				cxt.startActivity(intent_call);
			}
		});
		tv_c.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@SuppressWarnings("deprecation")
	public static void showPhoneDialog(final Context cxt,
			final String[] phones) {
		final Dialog dialog = new Dialog(cxt, R.style.MyDialog2);
		dialog.setContentView(R.layout.dialog_list);
		dialog.show();
		DialogSizeUtli.dialogSize(dialog, 0.9, "width");
		DialogSizeUtli.dialogLocation(dialog, Gravity.BOTTOM, 0, 20);
		ListView lv_call = (ListView) dialog.findViewById(R.id.listView1);
		TextView tv_c = (TextView) dialog.findViewById(R.id.cancel);

		lv_call.setAdapter(new ArrayAdapter<String>(cxt, R.layout.item,
				R.id.item_tv, phones));
		lv_call.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent_call = new Intent();
				intent_call.setAction(Intent.ACTION_DIAL);
				// Text before the first '(' is dialled: "12345(home)" dials "12345"; a row with no
				// '(' is dialled whole.
				String[] phone = phones[position].split("[(]");
				Uri data = Uri.parse("tel:" + phone[0]);
				intent_call.setData(data);
				cxt.startActivity(intent_call);
			}
		});
		tv_c.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Same as the array variant, but the adapter reads the rows from the given list.
	 */
	public static void showPhoneDialog(final Context cxt,
			final ArrayList<String> phones) {
		final Dialog dialog = new Dialog(cxt, R.style.MyDialog2);
		dialog.setContentView(R.layout.dialog_list);
		dialog.show();
		DialogSizeUtli.dialogSize(dialog, 0.9, "width");
		DialogSizeUtli.dialogLocation(dialog, Gravity.BOTTOM, 0, 20);
		ListView lv_call = (ListView) dialog.findViewById(R.id.listView1);
		TextView tv_c = (TextView) dialog.findViewById(R.id.cancel);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(cxt,
				R.layout.item, R.id.item_tv, phones);
		lv_call.setAdapter(adapter);

		lv_call.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent_call = new Intent();
				intent_call.setAction(Intent.ACTION_DIAL);
				// As in the array variant, only the part before the first '(' is passed to "tel:".
				String[] phone = phones.get(position).split("[(]");
				Uri data = Uri.parse("tel:" + phone[0]);
				intent_call.setData(data);
				cxt.startActivity(intent_call);
			}
		});
		tv_c.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * isPhone picks dialing the number or opening an SMS composer addressed to it.
	 */
	public static void showPhoneDialog(final Context cxt,
			final String nameAndPhone, final String phone, boolean isPhone) {
		final Dialog dialog = new Dialog(cxt, R.style.MyDialog2);
		dialog.setContentView(R.layout.dialog_list);
		dialog.show();
		DialogSizeUtli.dialogSize(dialog, 0.9, "width");
		DialogSizeUtli.dialogLocation(dialog, Gravity.BOTTOM, 0, 20);
		ListView lv_call = (ListView) dialog.findViewById(R.id.listView1);
		TextView tv_c = (TextView) dialog.findViewById(R.id.cancel);

		ArrayList<String> phones = new ArrayList<String>();
		phones.add(nameAndPhone);
		lv_call.setAdapter(new ArrayAdapter<String>(cxt, R.layout.item,
				R.id.item_tv, phones));
		lv_call.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isPhone) {
					Intent intent_call = new Intent();
					intent_call.setAction(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + phone);
					intent_call.setData(data);
					cxt.startActivity(intent_call);
				} else {
					// ACTION_SENDTO with an smsto URI opens a messaging app addressed to phone
					// without sending anything.
					Uri smsToUri = Uri.parse("smsto://" + phone);
					Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					cxt.startActivity(mIntent);
				}
			}
		});
		tv_c.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
