/*
 * A ListView with a pull-down header that starts a refresh and a footer that starts loading more,
 * reporting both to an IXListViewListener. Touch moves at the top of the list resize the header;
 * on release it either starts a refresh when taller than a 60dp threshold or collapses. Load-more
 * starts from a footer click, or when scrolling stops at the last row after an upward move. The
 * refreshing and loading flags block new pulls and loads until the caller calls LoadComplete.
 */
package com.draradex.android.elvms.driver.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;

/**
 * 下拉刷新、上拉加载更多的列表；头部和底部是不可点的附加行(点击的position含头部一行)
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    /** 下拉距离的阻尼 */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListener;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private int mHeaderViewHeight;
    private View mFooterView;
    private View mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;
    private boolean mFooterAdded;
    /**
     * Set by hideFooterTxt and never cleared; every footer update below honours it.
     */
    private boolean mFooterTxtHidden;

    private boolean mEnablePullLoad;
    /** 调用方曾打开过加载更多：下拉刷新从第一页重来时再打开 */
    private boolean mPullLoadWanted;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    /**
     * -1 means no touch is being tracked; it is reset when a gesture ends.
     */
    private float mLastY = -1;
    /**
     * Direction of the last non-zero move, read when scrolling goes idle to decide on load-more.
     */
    private boolean mMovingUp;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The list listens to its own scroll through super, so a caller's later
        // setOnScrollListener on this view replaces it.
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        View header = inflater.inflate(R.layout.xlistview_header, null);
        mHeaderContent = header.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
        // Refresh threshold of 60dp in pixels, e.g. 180px at density 3.
        mHeaderViewHeight = (int) (60 * getResources().getDisplayMetrics().density);
        // The header is added unselectable with no data, so it takes position 0 and every item
        // position is shifted by one.
        addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.xlistview_footer, null);
        mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
        mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progress);
        mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Hidden until load-more is enabled through setPullLoadEnable.
        mFooterContent.setVisibility(View.GONE);
        // Kept here and added to the list in setAdapter.
        mFooterView = footer;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部要在setAdapter之前加入(老系统的要求)，且只加一次
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * 是否可以加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Disabling later leaves this true, so a following refresh turns load-more back on.
            mPullLoadWanted = true;
        }
        // Enabling or disabling both clear any pending load and reset the footer to its idle hint.
        mPullLoading = false;
        mFooterProgress.setVisibility(View.GONE);
        mFooterHint.setText("查看更多");
        mFooterHint.setVisibility(mFooterTxtHidden ? View.GONE : View.VISIBLE);
        mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 不显示底部的"查看更多"提示，加载时仍显示进度
     */
    public void hideFooterTxt() {
        mFooterTxtHidden = true;
        mFooterHint.setVisibility(View.GONE);
    }

    /**
     * 结束刷新或加载更多
     */
    public void LoadComplete() {
        // Each state is cleared only if it is active, so a call with neither running changes
        // nothing.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
        if (mPullLoading) {
            mPullLoading = false;
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText("查看更多");
            mFooterHint.setVisibility(mFooterTxtHidden ? View.GONE : View.VISIBLE);
        }
    }

    private int getHeaderHeight() {
        // Height comes from the content's layout params, not from a measured height.
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Negative heights from an upward drag are clamped to zero.
        if (height < 0) {
            height = 0;
        }
        // The cast requires the header content to sit in a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        lp.height = height;
        mHeaderContent.setLayoutParams(lp);
        // The refreshing hint wins; otherwise above the threshold (e.g. 200 against 180) shows the
        // release hint.
        if (mPullRefreshing) {
            mHeaderHint.setText("正在刷新...");
        } else if (height > mHeaderViewHeight) {
            mHeaderHint.setText("松开刷新数据");
        } else {
            mHeaderHint.setText("下拉刷新");
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        // If the caller enabled load-more before and it has since been turned off, refreshing from
        // the first page turns it back on.
        if (mPullLoadWanted && !mEnablePullLoad) {
            setPullLoadEnable(true);
        }
        // While refreshing, the header is held at exactly the threshold height.
        setHeaderHeight(mHeaderViewHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Ignored while load-more is disabled, while a load is running or while a refresh is
        // running.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterHint.setText("正在加载...");
        mFooterHint.setVisibility(mFooterTxtHidden ? View.GONE : View.VISIBLE);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event after a reset may be a move without a down, so the baseline is taken
        // here.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mMovingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (deltaY != 0) {
                    mMovingUp = deltaY < 0;
                }
                // The header follows the finger only at the top of the list and when nothing is
                // running, and only when it is already open or the move is downward.
                if (!mPullRefreshing && !mPullLoading && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // The drag is damped by 1.8, so a 90px drag grows the header by 50px.
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    // Keeps the header row in view while it grows.
                    setSelection(0);
                }
                break;
            default:
                // Up, cancel and any other action end the drag.
                mLastY = -1;
                // While refreshing, the header stays at its held height; otherwise past the
                // threshold starts a refresh and below it collapses.
                if (!mPullRefreshing && getHeaderHeight() > 0) {
                    if (getHeaderHeight() > mHeaderViewHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 用户上滑到底(底部可见)后停下时加载更多
        if (scrollState == SCROLL_STATE_IDLE && mMovingUp
                && getLastVisiblePosition() == getCount() - 1) {
            // getCount includes the header and footer rows, so this check passes when the footer
            // is the last visible row; e.g. 10 items give a count of 12, which needs a last
            // visible position of 11.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
