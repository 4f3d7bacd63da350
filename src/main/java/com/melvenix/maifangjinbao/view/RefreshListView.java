/*
 * Extends ListView with a pull-to-refresh header and a load-more footer. Both are hidden by giving
 * them a negative top padding equal to their measured height. onTouchEvent turns a downward drag
 * at the top of the list into header padding and moves mCurrentState from pull to release. Lifting
 * the finger in release state moves it to refreshing, at which point refreshState calls
 * OnRefreshListener.onRefresh. Reaching the last row when scrolling stops or a fling starts
 * reveals the footer and calls onLoadMore, guarded by isLoadingMore. Either way the caller must
 * finish with onRefreshComplete, and item clicks are remapped so listeners get positions counted
 * from the first data row.
 */
package com.melvenix.maifangjinbao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义下拉刷新的ListView
 *
 */
@SuppressLint({"ClickableViewAccessibility", "SimpleDateFormat"})
public class RefreshListView extends ListView implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private View mHeaderView;
    // -1 means no drag start is recorded. It is set on ACTION_DOWN and reset on ACTION_UP or
    // ACTION_CANCEL.
    private int startY = -1;// 滑动起点的y坐标

    public static final int STATE_PULL_REFRESHE = 0;// 下拉刷新
    public static final int STATE_RELEASE_REFRESHE = 1;// 松开刷新
    public static final int STATE_REFRESHING_REFRESHE = 2;// 正在刷新
    // Moves between pull and release while dragging and to refreshing when lifted in release
    // state. It returns to pull only through onRefreshComplete when no load-more is pending, and
    // touches do not move the header while it is refreshing.
    private int mCurrentState = STATE_PULL_REFRESHE; // 当前刷新状态

    private TextView tvTitle;
    private TextView tvTime;
    private ImageView ivArrow;
    private ProgressBar pdProgress;
    private RotateAnimation animUp;
    private RotateAnimation animDown;

    // Measured once at construction; the header is hidden at padding -mHeaderViewHeight and fully
    // shown at padding 0.
    private int mHeaderViewHeight;
    private View mFooterView;
    private int mFootViewHeight;
    // Set when the footer is revealed and cleared only by onRefreshComplete, so onLoadMore fires
    // once per load until the caller reports completion.
    private boolean isLoadingMore;

    // True from the first pull-down move until the next up or cancel event; MOVING and NOTMOVE
    // name its two values.
    public boolean is_move;
    //滑动状态
    public static final boolean MOVING = true;

    public static final boolean NOTMOVE = false;

    // Receives every onScroll callback unchanged; it is separate from mListener, which gets the
    // onLoadMore call.
    public OnLoadMoreClickListener onLoadMoreClickListener;

    public RefreshListView(Context context) {
        super(context);
        initHeaderView();
        initFooterView();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderView();
        initFooterView();
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderView();
        initFooterView();
    }


    public int getmCurrentState() {
        return mCurrentState;
    }

    public boolean getIsmove() {
        return is_move;
    }


    /**
     * 初始化头布局的方法
     */
    private void initHeaderView() {
        mHeaderView = View.inflate(getContext(), R.layout.refresh_head, null);
        tvTitle = (TextView) mHeaderView.findViewById(R.id.tv_title);
        tvTime = (TextView) mHeaderView.findViewById(R.id.tv_time);
        ivArrow = (ImageView) mHeaderView.findViewById(R.id.iv_arr);
        pdProgress = (ProgressBar) mHeaderView.findViewById(R.id.pb_progress);

        // 手动测量头布局的高度
        mHeaderView.measure(0, 0); // 按照系统自己的方式测量
        // measure(0, 0) passes an UNSPECIFIED spec in both directions, so the header reports its
        // natural height before any layout pass.
        mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        // 隐藏头布局
        mHeaderView.setPadding(0, -mHeaderViewHeight, 0, 0);

        // Added during construction, before any adapter is set, so the header is position 0, and
        // getFirstVisiblePosition() == 0 in onTouchEvent means the header row is in view.
        addHeaderView(mHeaderView);

        initArrowAnim();

        tvTime.setText("最后刷新时间：" + getCurrentTime());
    }

    /**
     * 初始化脚布局
     */
    private void initFooterView() {
        mFooterView = View.inflate(getContext(), R.layout.refresh_listview_footer, null);
        addFooterView(mFooterView);

        // 主动应用ListView能知道高度
        mFooterView.measure(0, 0);
        mFootViewHeight = mFooterView.getMeasuredHeight();

        // 开始隐藏脚布局
        mFooterView.setPadding(0, -mFootViewHeight, 0, 0);

        // The list registers itself as its own scroll listener, so a caller's setOnScrollListener
        // would replace it; callers receive scroll callbacks through setOnLoadMoreClickListener
        // instead.
        setOnScrollListener(this);// 设置滚动的监听

    }

    // Touch事件
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: // 移动
                if (startY == -1) {// 当刷新动作正好执行完成的时候,需要拿到startY,否则为-1
                    startY = (int) ev.getRawY();
                }
                // 正在刷新,就不作处理了
                if (mCurrentState == STATE_REFRESHING_REFRESHE) {
                    break;
                }
                int endY = (int) ev.getRawY();
                // 滑动距离 = 结束坐标 - 起始坐标
                int dy = endY - startY;

                // Only a downward drag with the header row in view pulls the header; any other
                // move breaks out and reaches ListView's normal scrolling.
                if (dy > 0 && getFirstVisiblePosition() == 0) {// 拖动的距离大于0,,并且当前显示的是第一条条目
                    is_move = MOVING;
                    // With a 120 px header, a 90 px drag gives padding -30 and stays in pull
                    // state, while a 150 px drag gives 30 and switches to release. A padding of
                    // exactly 0 changes no state.
                    int padding = dy - mHeaderViewHeight;// 下拉 - 头布局高度 = 头布局内边距

                    mHeaderView.setPadding(0, padding, 0, 0);

                    // 根据padding位置,判断刷新状态
                    if (padding > 0 && mCurrentState != STATE_RELEASE_REFRESHE) {
                        mCurrentState = STATE_RELEASE_REFRESHE;
                        refreshState();
                        return true;
                    } else if (padding < 0 && mCurrentState != STATE_PULL_REFRESHE) {
                        mCurrentState = STATE_PULL_REFRESHE;
                        refreshState();
                    }
                    // 下拉头布局时消费事件,不交给ListView处理
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL: // 被父控件拦截时同抬起
            case MotionEvent.ACTION_UP: // 抬起
                // Resetting startY lets the next drag record a fresh start. Lifting in release
                // state then pins the header at padding 0 and starts the refresh, lifting in pull
                // state snaps it back to hidden, and lifting while refreshing leaves the header
                // where it is.
                startY = -1;
                // 判断根据刷新状态,执行相应逻辑

                if (mCurrentState == STATE_RELEASE_REFRESHE) {
                    mCurrentState = STATE_REFRESHING_REFRESHE;
                    // 正在刷新,显示完全
                    mHeaderView.setPadding(0, 0, 0, 0);
                    refreshState();
                } else if (mCurrentState == STATE_PULL_REFRESHE) {
                    // 隐藏头布局
                    mHeaderView.setPadding(0, -mHeaderViewHeight, 0, 0);
                }

                // After a pull, the up event is consumed here and never reaches ListView's own
                // handling; other gestures fall through to super.
                if (is_move) {
                    is_move = false;
                    return true;
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 根据当前状态,刷新界面
     */
    private void refreshState() {
        // Called only when the state actually changes, so each arrow animation starts once per
        // transition; entering refreshing also requests data through mListener.
        switch (mCurrentState) {
            case STATE_PULL_REFRESHE:
                tvTitle.setText("下拉刷新");
                ivArrow.setVisibility(View.VISIBLE);
                pdProgress.setVisibility(View.INVISIBLE);
                // Pull state is only re-entered from release during a drag, so animDown turns the
                // arrow back from the -180° left by animUp.
                ivArrow.startAnimation(animDown);
                break;
            case STATE_RELEASE_REFRESHE:
                tvTitle.setText("松开刷新");
                ivArrow.setVisibility(View.VISIBLE);
                pdProgress.setVisibility(View.INVISIBLE);
                ivArrow.startAnimation(animUp);
                break;
            case STATE_REFRESHING_REFRESHE:
                tvTitle.setText("正在刷新");
                ivArrow.clearAnimation();// 必须先清除动画,才能执行隐藏动作
                ivArrow.setVisibility(View.INVISIBLE);
                pdProgress.setVisibility(View.VISIBLE);
                if (mListener != null) {
                    // 刷新数据
                    mListener.onRefresh();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 初始化头布局箭头动画
     */
    private void initArrowAnim() {
        // 向上旋转 以自身中心为圆心0°~-180°
        animUp = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animUp.setDuration(200);
        // setFillAfter keeps the arrow at its final angle after the 200 ms rotation instead of
        // snapping back.
        animUp.setFillAfter(true);
        // 向下旋转 以自身中心为圆心-180° ~ 0
        animDown = new RotateAnimation(-180f, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animDown.setDuration(200);
        animDown.setFillAfter(true);
    }

    // Optional; both the refresh and load-more calls check it for null, so without it the header
    // and footer still show but no data is requested.
    OnRefreshListener mListener;

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mListener = listener;
    }

    /**
     * 供调用者在获取完数据后调用
     */
    public void onRefreshComplete(boolean success) {
        // When a load-more is pending, only the footer is hidden and the header is left as it is;
        // otherwise the header returns to the hidden pull state.
        if (isLoadingMore) {
            // 加载结束,隐藏脚布局
            mFooterView.setPadding(0, -mFootViewHeight, 0, 0);
            isLoadingMore = false;
        } else {
            mCurrentState = STATE_PULL_REFRESHE;
            tvTitle.setText("下拉刷新");
            ivArrow.setVisibility(View.VISIBLE);
            pdProgress.setVisibility(View.INVISIBLE);
            // 隐藏头布局
            mHeaderView.setPadding(0, -mHeaderViewHeight, 0, 0);
            // A failed refresh still hides the header but keeps the previous refresh time.
            if (success) {
                // 更新时间
                tvTime.setText("最后刷新时间：" + getCurrentTime());
            }
        }
    }

    public String getCurrentTime() {
        // A new formatter per call means no SimpleDateFormat instance is shared; the time uses the
        // device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    public interface OnRefreshListener {
        public void onRefresh(); // 刷新数据回调

        public void onLoadMore(); // 加载更多回调
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int tatalItemCount) {

        try {
            // With no OnLoadMoreClickListener set, the resulting exception is caught and ignored,
            // as is any exception thrown by the listener itself.
            onLoadMoreClickListener.LoadMore(view, firstVisibleItem, visibleItemCount, tatalItemCount);
        } catch (Exception e) {

        }

    }

    AdapterView.OnItemClickListener mItemClickListener;

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        // The list registers itself as the real item listener and keeps the caller's in
        // mItemClickListener, so every tap passes through onItemClick below for position
        // remapping.
        super.setOnItemClickListener(this);
        mItemClickListener = l;
    }

    public interface OnLoadMoreClickListener {
        public void LoadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int tatalItemCount);
    }


    public void setOnLoadMoreClickListener(OnLoadMoreClickListener onLoadMoreClickListener) {
        this.onLoadMoreClickListener = onLoadMoreClickListener;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so this holds once the footer row is the
        // last visible one when scrolling stops or a fling starts.
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                && getLastVisiblePosition() == (getCount() - 1)) {

            if (!isLoadingMore) {
                mFooterView.setPadding(0, 0, 0, 0);
                // 跳转到最后
                setSelection(getCount() - 1);
                isLoadingMore = true;
                if (mListener != null) {
                    // 请求更多数据
                    mListener.onLoadMore();
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // With one header, ten data rows and one footer, getCount is 12 and only positions 1 to 10
        // are forwarded; header and footer taps are dropped.
        if (mItemClickListener != null && position >= getHeaderViewsCount()
                && position < getCount() - getFooterViewsCount()) {
            // Subtracting the header count makes the first data row 0. For example, position 1
            // with one header becomes 0; taps on the header or the footer are not passed on.
            mItemClickListener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
        }

    }

}
