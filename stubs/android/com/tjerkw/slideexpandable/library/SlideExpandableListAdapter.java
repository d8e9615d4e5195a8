package com.tjerkw.slideexpandable.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Stand-in for tjerkw's SlideExpandableListAdapter: wraps a ListAdapter; in each row a click on the
 * view with toggleButtonId shows or hides the view with expandableViewId (hidden at first, no
 * slide animation). At most one row is expanded: opening a row closes the open one.
 */
public class SlideExpandableListAdapter implements WrapperListAdapter {

    private final ListAdapter wrapped;
    private final int toggleButtonId;
    private final int expandableViewId;
    private int openPosition = -1;
    private View openView;

    public SlideExpandableListAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
        this.wrapped = wrapped;
        this.toggleButtonId = toggleButtonId;
        this.expandableViewId = expandableViewId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = wrapped.getView(position, convertView, parent);
        final View target = row.findViewById(expandableViewId);
        target.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
        if (position == openPosition) {
            openView = target;
        }
        row.findViewById(toggleButtonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openPosition == position) {
                    target.setVisibility(View.GONE);
                    openPosition = -1;
                    openView = null;
                } else {
                    if (openView != null) {
                        openView.setVisibility(View.GONE);
                    }
                    target.setVisibility(View.VISIBLE);
                    openPosition = position;
                    openView = target;
                }
            }
        });
        return row;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }
}
