/*
 * Shows a paged list of houses for the user to pick one, and hands the pick back to the caller as
 * a RESULT_OK intent with the extra "house". The House passed in under "house" fills the header.
 * Reaching the last row while the list is idle or flinging raises page and loads the next page,
 * with isLoading stopping overlapping requests. Tapping a row stores selectIndex and marks it
 * through the adapter, and submitSearch2 returns that row. submitSearch3 opens
 * SubmitSearchHouseActivity with request code 1, and whatever House it returns is passed straight
 * back to this screen's caller.
 */
package com.melvenix.maifangjinbao.contentview.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.domain.House;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.ParsreTools;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout2;

import java.util.ArrayList;

/**
 * 
 * 提交搜索界面
 */
public class SubmitSearchActivity extends SwipeBackActivity implements
		View.OnClickListener {
	private RelativeLayout submitSearch1;
	private Button submitSearch2;
	private LinearLayout submitSearch3;
	private TextView submitSearch4;
	private TextView submitSearch5;
	private LinearLayout submitSearch6;
	private ListView submitSearch7;
	private CustomRelativeLayout2 submitSearch8;
	private Context context;
	/**
	 * An index into list, or -1 while no row is chosen, in which case submitSearch2 does nothing.
	 * It stays valid across pages because rows are only ever appended.
	 */
	private int selectIndex = -1;
	private Dialog loading;
	/**
	 * This is the zero-based page sent to the server. It grows by one for each load-more request,
	 * and goes back by one when that page fails or comes back empty.
	 */
	private int page = 0;
	/**
	 * True while a page request is out, so reaching the end again asks for no other page.
	 */
	private boolean isLoading = false;
	private SubmitSearchAdapter adapter;
	private ArrayList<House> list = new ArrayList<House>();
	private House house;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_submit_search);
		context = this;
		initView();
	}

	private void initView() {
		// The caller must supply a House under "house"; its title is read below without a null
		// check.
		house = (House) getIntent().getSerializableExtra("house");
		loading = DialogUtlis.setLoadingDialog2(context, R.style.MyDialog3);
		submitSearch1 = (RelativeLayout) findViewById(R.id.submitSearch1);
		submitSearch2 = (Button) findViewById(R.id.submitSearch2);
		submitSearch3 = (LinearLayout) findViewById(R.id.submitSearch3);
		submitSearch4 = (TextView) findViewById(R.id.submitSearch4);
		submitSearch5 = (TextView) findViewById(R.id.submitSearch5);
		submitSearch6 = (LinearLayout) findViewById(R.id.submitSearch6);
		submitSearch7 = (ListView) findViewById(R.id.submitSearch7);
		submitSearch8 = (CustomRelativeLayout2) findViewById(R.id.submitSearch8);

		// For any title other than this marker string, the header shows the title and the
		// commission text. For the marker, the header block is hidden.
		if (!"未知".equals(house.getTitle())) {
			submitSearch6.setVisibility(View.VISIBLE);
			submitSearch4.setText(house.getTitle());
			String sub = "最高 <font  color='#FF9600'>"
					+ house.getField_zuigaoyongjin()
					+ "</font>/套  （普：50%  金：50%）";
			submitSearch5.setText(Html.fromHtml(sub));
		} else {
			submitSearch6.setVisibility(View.GONE);
		}

		// The first load asks for page 0. Passing true makes a failure show the refresh layout
		// instead of a toast.
		getDateFromServer(true);

		submitSearch7.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 最后一个可见的位置==总数-1，即最后一个，自动加载下一页
				if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
						&& submitSearch7.getLastVisiblePosition() == (submitSearch7
								.getCount() - 1) && !isLoading) {
					// For example, with 20 rows, a last visible position of 19 raises page from 0
					// to 1 and requests page 1.
					page++;
					getDateFromServer(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		submitSearch7.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is kept in the field so that the adapter built for each later page
				// can mark the same row again.
				selectIndex = position;
				adapter.showSelect(selectIndex);
			}
		});

		submitSearch8.setOnRefreshClickListener(new CustomRelativeLayout2.OnRefreshClickListener() {
			@Override
			public void refresh() {
				// A refresh does not reset page. After a failed first load page is still 0, so the
				// same first page is asked for again.
				getDateFromServer(true);
			}
		});
		submitSearch1.setOnClickListener(this);
		submitSearch2.setOnClickListener(this);
		submitSearch3.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitSearch1:
			finish();
			break;
		case R.id.submitSearch2:
			if (selectIndex != -1) {
				sendBackHouse(list.get(selectIndex));
			}
			break;
		case R.id.submitSearch3:
			Intent i = new Intent(context, SubmitSearchHouseActivity.class);
			// Request code 1 is the value that onActivityResult checks for.
			startActivityForResult(i, 1);
			break;
		}
	}

	/**
	 * 发送房产数据
	 * 
	 * @param h
	 */
	private void sendBackHouse(House h) {
		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putSerializable("house", h);
		i.putExtras(b);
		// The chosen House goes back to the screen that started this one, and finish closes this
		// screen.
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel or back press from the search screen gives no RESULT_OK, so nothing is sent and
		// this screen stays open.
		if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
			sendBackHouse((House) data.getSerializableExtra("house"));
		}
	}

	/**
	 * 从服务器获取数据
	 */
	private void getDateFromServer(final boolean isFirst) {
		submitSearch8.setVisibility(View.GONE);
		loading.show();
		// The flag is set before sending, so the scroll listener asks for no further page until
		// one of the callbacks clears it.
		isLoading = true;
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET,
				"http://api.housing.example/services/api?page=" + page, null,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						loading.dismiss();
						isLoading = false;
						if (isFirst) {
							submitSearch8.setVisibility(View.VISIBLE);
						} else {
							// The page that failed is asked for again at the next load-more.
							page--;
						    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// oldSize is taken before appending and is the position of the first new
						// row. For example, 20 rows plus 10 new ones gives setSelection(20), which
						// scrolls to the first new row.
						int oldSize = list.size();
						isLoading = false;
						// An empty page only shows a toast, and the list is left unchanged. A
						// load-more gives its page back, so reaching the end again asks for the
						// same page instead of ever later ones.
						if (ParsreTools.pasrsJsonStr(response.result).size() == 0) {
							Toast.makeText(context, "无更多内容", Toast.LENGTH_SHORT)
									.show();
							if (!isFirst) {
								page--;
							}
						}
						list.addAll(ParsreTools.pasrsJsonStr(response.result));
						// A new adapter is bound on every page, which resets the scroll position
						// and the mark. That is why paging re-selects row oldSize and marks the chosen
						// row again.
						adapter = new SubmitSearchAdapter(context, list);
						adapter.showSelect(selectIndex);
						submitSearch7.setAdapter(adapter);
						if (!isFirst) {
							submitSearch7.setSelection(oldSize);
						}
						loading.dismiss();
					}
				});
	}
}
