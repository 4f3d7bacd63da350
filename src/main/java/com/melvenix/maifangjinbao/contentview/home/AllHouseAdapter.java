/*
 * Feeds a house listing whose first row is a header with four filter buttons and an image
 * carousel, and whose other rows come from the house list shifted by one. Row 1 depends on
 * showWhat: a no-data view, a no-network view with a retry button, or the first house in an
 * alternate layout. Clicks on the header filters and the retry button become numeric codes for one
 * OnChooseClickListener. The carousel advances through startViewPage, whose scheduler thread posts
 * to mHandler, which moves the pager on the main thread; stopViewPage shuts the scheduler down.
 */
package com.melvenix.maifangjinbao.contentview.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.domain.AllHouse;
import com.melvenix.maifangjinbao.domain.House;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

@SuppressLint("HandlerLeak")
public class AllHouseAdapter extends BaseAdapter implements View.OnClickListener
{
	private Context context;
	private ArrayList<House> list;

	private ViewPager mViewPaper;// 图片轮播容器
	private List<ImageView> images;// 轮播所用图片的ImageView
	private List<View> dots;// 轮播图底部的小圆点
	private ViewPagerAdapter adapter;// 页卡适配器

	/**
	 * Created by startViewPage and shut down only by stopViewPage, so stopViewPage must come after
	 * startViewPage.
	 */
	private ScheduledExecutorService scheduledExecutorService;// 定时器

	/**
	 * Written only on the main thread: by mHandler on each tick and by onPageSelected.
	 */
	private int currentItem = 0;
	// 记录上一页的位置
	private int oldPosition = 0;

	/**
	 * One carousel page per id; the pager count and the tick modulus follow this length, and
	 * onPageSelected looks up a dot per page, so adding an id also needs a matching dot added in
	 * initViewPage.
	 */
	private int[] imageIds = { R.drawable.lunbo1, R.drawable.lunbo2 };// 轮播所用图片的id
	JSONArray arr;
	BitmapUtils utils;
	/**
	 * Chooses what row 1 shows: 0 the no-data view, 1 the no-network view, anything else,
	 * including the default -1 from the two-argument constructor, a house.
	 */
	private int showWhat=-1;
	private Button custom2Relative1;
	
	public AllHouseAdapter(Context context, ArrayList<House> list)
	{
		this.context = context;
		this.list = list;
		utils = new BitmapUtils(context);
		utils.configDefaultLoadingImage(R.drawable.zfwdefalt);
	}

	public AllHouseAdapter(Context context, ArrayList<House> list,int showWhat)
	{
		this.context = context;
		this.list = list;
		this.showWhat=showWhat;
		utils = new BitmapUtils(context);
		utils.configDefaultLoadingImage(R.drawable.zfwdefalt);
	}
	
	/**
	 * Rebuilds the carousel inside the given header view: new ImageViews for imageIds, the two dot
	 * views, a new pager adapter and a page listener. It runs each time getView renders row 0, so
	 * the earlier image and dot lists are replaced.
	 */
	public void initViewPage(View v)
	{
		mViewPaper = (ViewPager) v.findViewById(R.id.vp);

		images = new ArrayList<ImageView>();

		// 初始化图
		for (int i = 0; i < imageIds.length; i++)
		{
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(imageIds[i]);
			images.add(imageView);
		}
		dots = new ArrayList<View>();
		// 初始化底部小点
		dots.add(v.findViewById(R.id.dot_0));
		dots.add(v.findViewById(R.id.dot_1));

		adapter = new ViewPagerAdapter();
		mViewPaper.setAdapter(adapter);

		mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				// Focus the new page's dot, then return the previous one to normal; syncing
				// currentItem lets the next timer tick continue from the page the user swiped to.
				dots.get(position).setBackgroundResource(R.drawable.dot_focused);
				dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
				oldPosition = position;
				currentItem = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
	}

	@Override
	public int getCount()
	{
		// One extra row for the header, e.g. three houses give four rows and an empty list gives
		// only the header.
		return list.size() + 1;
	}

	@Override
	public AllHouse getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@SuppressLint("RtlHardcoded")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = null;
		// Row 0 is inflated anew on each call and never taken from convertView.
		if (position == 0)
		{
			v = View.inflate(context, R.layout.custom_view, null);
			CustomRelativeLayout customView2_1 = (CustomRelativeLayout) v.findViewById(R.id.customView2);
			CustomRelativeLayout customView3_1 = (CustomRelativeLayout) v.findViewById(R.id.customView3);
			CustomRelativeLayout customView4_1 = (CustomRelativeLayout) v.findViewById(R.id.customView4);
			CustomRelativeLayout customView5_1 = (CustomRelativeLayout) v.findViewById(R.id.customView5);
			customView2_1.setTextViewDrawables(context, 12, 7, R.drawable.triangle, Gravity.RIGHT);
			customView2_1.setContent("区域");
			customView3_1.setTextViewDrawables(context, 12, 7, R.drawable.triangle, Gravity.RIGHT);
			customView3_1.setContent("类型");
			customView4_1.setTextViewDrawables(context, 12, 7, R.drawable.triangle, Gravity.RIGHT);
			customView4_1.setContent("价格");
			customView5_1.setTextViewDrawables(context, 12, 7, R.drawable.triangle, Gravity.RIGHT);
			customView5_1.setContent("状态");
			// Runs after the header is inflated because the carousel views are looked up inside
			// it; mHandler moves the mViewPaper set here.
			initViewPage(v);
			customView2_1.setOnClickListener(this);
			customView3_1.setOnClickListener(this);
			customView4_1.setOnClickListener(this);
			customView5_1.setOnClickListener(this);
			return v;
		}
		// When row 1 shows a house it reads list index 0; the two placeholder views do not touch
		// the list.
		if (position == 1)
		{
			if(showWhat==0)//如果没有数据
			{
				v=View.inflate(context, R.layout.view_nocontent, null);
			}
			else if(showWhat==1)//如果没有网络
			{
				v=View.inflate(context, R.layout.view_nointenet, null);
				custom2Relative1=(Button)v.findViewById(R.id.custom2Relative1);
				custom2Relative1.setOnClickListener(this);
			}
			else
			{
				v = View.inflate(context, R.layout.item_house2, null);
				ImageView ivPic = (ImageView) v.findViewById(R.id.house2_1);
				TextView tv_name = (TextView) v.findViewById(R.id.house2_2);
				TextView tv_state = (TextView) v.findViewById(R.id.house2_3);
				TextView tv_address = (TextView) v.findViewById(R.id.house2_4);
				TextView tv_price = (TextView) v.findViewById(R.id.house2_5);
				TextView tv_sub = (TextView) v.findViewById(R.id.house2_6);
				TextView tv_person = (TextView) v.findViewById(R.id.house2_7);
				LinearLayout house8 = (LinearLayout) v.findViewById(R.id.house2_8);
				// Any exception while binding hides house8 with GONE and logs it, leaving the rest
				// of the row on screen.
				try
				{
					house8.setVisibility(View.VISIBLE);
					tv_name.setText(list.get(position - 1).getTitle());// 楼盘名称
					tv_state.setText(list.get(position - 1).getField_zhuangtai());// 楼盘状态
					tv_price.setText(list.get(position - 1).getField_loupanjunjia());// 楼盘均价
					tv_address.setText(list.get(position - 1).getField_dezhi());// 楼盘地址
					utils.display(ivPic, list.get(position - 1).getField_fengmiantu());
					tv_sub.setText("实收佣金：" + list.get(position - 1).getField_shishouyongjin());
					tv_person.setText("现金奖：" + list.get(position - 1).getField_xianjinjiang());
				}
				catch (Exception e)
				{
					house8.setVisibility(View.GONE);
					e.printStackTrace();
					System.out.println("数据异常");
				}
			}
			return v;
		}

		ViewHolder holder = null;
		// Shift past the header: position 3 maps to list index 2.
		position = position - 1;
		House house = list.get(position);
		// A recycled view is reused only when it is a LinearLayout, its tag then read as this
		// ViewHolder; otherwise item_house is inflated and a new holder stored as its tag.
		if (convertView == null || !(convertView instanceof LinearLayout))
		{
			v = View.inflate(context, R.layout.item_house, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) v.findViewById(R.id.house1);
			holder.tv_name = (TextView) v.findViewById(R.id.house2);
			holder.tv_state = (TextView) v.findViewById(R.id.house3);
			holder.tv_address = (TextView) v.findViewById(R.id.house4);
			holder.tv_price = (TextView) v.findViewById(R.id.house5);
			holder.tv_sub = (TextView) v.findViewById(R.id.house6);
			holder.tv_person = (TextView) v.findViewById(R.id.house7);
			holder.house8 = (LinearLayout) v.findViewById(R.id.house8);
			v.setTag(holder);
		}
		else
		{
			v = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		try
		{
			holder.tv_name.setText(house.getTitle());
			holder.tv_state.setText(house.getField_zhuangtai());// 楼盘状态
			holder.tv_price.setText(house.getField_loupanjunjia());
			holder.tv_address.setText(house.getField_dezhi());// 楼盘地址
			utils.display(holder.ivPic, house.getField_fengmiantu());
			holder.tv_sub.setText("实收佣金：" + house.getField_shishouyongjin());
			holder.tv_person.setText("现金奖：" + house.getField_xianjinjiang());
			// A house without a title keeps its slot but is drawn INVISIBLE; the else branch
			// matters because a recycled row may arrive invisible from an earlier house.
			if (house.getTitle() == null)
			{
				v.setVisibility(View.INVISIBLE);
			}
			else
			{
				v.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e)
		{
			// Binding errors also leave the row invisible rather than removing it, so it keeps its
			// height in the list.
			v.setVisibility(View.INVISIBLE);
			e.printStackTrace();
			System.out.println("数据异常");
		}
		return v;

	}

	/**
	 * Pages are the ImageViews in images; each is added to the container when instantiated and
	 * serves as its own key, which isViewFromObject checks by identity and destroyItem removes.
	 */
	private class ViewPagerAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object)
		{
			view.removeView(images.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position)
		{
			view.addView(images.get(position));
			return images.get(position);
		}
	}

	/**
	 * Built while the adapter is constructed, so it runs on that thread's looper. It counts the
	 * next page and moves the pager on that thread instead of the scheduler thread. Exceptions are
	 * dropped, e.g. when the header has not built mViewPaper yet.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Wraps around: with two images each tick moves 0 to 1 and 1 back to 0.
			currentItem = (currentItem + 1) % imageIds.length;
			try
			{
				mViewPaper.setCurrentItem(currentItem);
			}
			catch (Exception e)
			{

			}
		}
	};

	/**
	 * 执行轮播图切换任务
	 */
	private class ViewPageTask implements Runnable
	{

		@Override
		public void run()
		{
			// Runs on the scheduler thread, so it only posts an empty message for mHandler to act
			// on.
			mHandler.sendEmptyMessage(0);
		}

	}

	/**
	 * 开始轮播图切换
	 */
	public void startViewPage()
	{
		// Each call creates a new single-thread scheduler and stores it in the field that
		// stopViewPage shuts down; the first switch comes two seconds after this call.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 每两秒钟切换一次图片显示
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPageTask(), 2, 2, TimeUnit.SECONDS);
	}

	public void stopViewPage()
	{
		// Stops further scheduled ticks; messages already posted to mHandler can still move the
		// pager once.
		scheduledExecutorService.shutdown();
	}

	/**
	 * Caches the item_house child views on the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder
	{
		// 封面图
		public ImageView ivPic;
		// 楼盘名称
		public TextView tv_name;
		// 楼盘状态
		public TextView tv_state;
		// 楼盘均价
		public TextView tv_price;

		// 楼盘地址
		public TextView tv_address;

		// 实收佣金
		public TextView tv_sub;

		// 现金奖
		public TextView tv_person;

		public LinearLayout house8;
	}

	/**
	 * Receives a code for the clicked control: 1 to 4 for the four header filters, 5 for the
	 * no-network retry button.
	 */
	public interface OnChooseClickListener
	{
		public void choose(int position);
	}

	public OnChooseClickListener onChooseClickListener;

	/**
	 * Must be set before any header or retry click, because onClick calls it without a null check.
	 */
	public void setOnChooseClickListener(OnChooseClickListener onChooseClickListener)
	{
		this.onChooseClickListener = onChooseClickListener;
	}
	
	
	@Override
	public void onClick(View v)
	{
		// Ids not mapped below are ignored.
		switch (v.getId())
		{
		case R.id.customView2:
			onChooseClickListener.choose(1);
			break;
		case R.id.customView3:
			onChooseClickListener.choose(2);
			break;
		case R.id.customView4:
			onChooseClickListener.choose(3);
			break;
		case R.id.customView5:
			onChooseClickListener.choose(4);
			break;
		case R.id.custom2Relative1:
			onChooseClickListener.choose(5);
			break;
		default:
			break;
		}
	}
}
