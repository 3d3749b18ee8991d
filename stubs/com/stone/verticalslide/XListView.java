// Stand-in for the XListView pull-to-refresh widget (not served by any registry): header row 0 pulled down
// refreshes, footer row loads more on tap or when the list is scrolled to its end.
package com.stone.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private final LinearLayout header;
    private final TextView headerHint;
    private final TextView headerTime;
    private final TextView footer;
    private final int threshold;
    private float lastY = -1;
    private boolean pullRefresh = true;
    private boolean pullLoad;
    private boolean refreshing;
    private boolean loading;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (50 * context.getResources().getDisplayMetrics().density);

        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerHint = new TextView(context);
        headerHint.setText("下拉刷新");
        headerTime = new TextView(context);
        headerTime.setVisibility(GONE);
        header.addView(headerHint);
        header.addView(headerTime);
        addHeaderView(header, null, false);

        LinearLayout footerBox = new LinearLayout(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = threshold / 4;
        footer.setPadding(pad, pad, pad, pad);
        footer.setText("查看更多");
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerBox.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footerBox, null, false);

        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        headerHint.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        headerTime.setText("最近更新: " + time);
        headerTime.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = header.getLayoutParams().height;
                if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || height > 0)) {
                    setHeaderHeight(Math.max(0, height + (int) (dy / 2)));
                    headerHint.setText(header.getLayoutParams().height > threshold ? "松开刷新数据" : "下拉刷新");
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (pullRefresh && !refreshing && header.getLayoutParams().height > 0) {
                    if (header.getLayoutParams().height > threshold) {
                        refreshing = true;
                        headerHint.setText("正在刷新...");
                        setHeaderHeight(threshold);
                        if (listener != null) {
                            listener.onRefresh();
                        }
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
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startLoadMore() {
        if (pullLoad && !loading && listener != null) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        android.view.ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }
}
