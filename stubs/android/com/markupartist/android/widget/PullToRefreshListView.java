package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for markupartist's PullToRefreshListView: a ListView with exactly one header row (a
 * small, non-selectable text row, so list positions start at 1). Tapping that row, or calling
 * onRefresh(), shows "Loading..." and calls the OnRefreshListener; onRefreshComplete() resets it.
 * There is no pull gesture.
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private TextView header;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        header = new TextView(context);
        header.setText("Tap to refresh");
        header.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /** Starts a refresh, as tapping the header row does; ignored while one is running. */
    public void onRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setText("Loading...");
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setText("Tap to refresh");
    }
}
