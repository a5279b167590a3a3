/*
 * Wraps another RecyclerView.Adapter and places a list of header views ahead of its items.
 * Positions below the header count are headers, each with its own view type counted up from
 * Integer.MIN_VALUE. Later positions are shifted down by the header count and handed to the
 * wrapped adapter. An observer on the wrapped adapter re-sends its change notices shifted up by
 * the header count, keeping the two position spaces aligned.
 */
package com.pribedor.car.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装一个RecyclerView.Adapter,在它的条目前面加上头部View
 * 位置:0..头部数-1 是头部,之后依次是被包装adapter的条目
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //头部的viewType从这里往下取,避开被包装adapter的viewType
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;

    private final RecyclerView.Adapter adapter;
    private final List<View> headerViews = new ArrayList<>();

    public HeaderViewRecyclerAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        //被包装adapter的数据变化,按头部数偏移后转发
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is sent as a full refresh rather than as a shifted move.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // Headers are appended, so the new one sits at index size-1, just before the first wrapped
        // item.
        notifyItemInserted(headerViews.size() - 1);
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            // Header types are MIN_VALUE, MIN_VALUE+1 and so on. A wrapped type falling in that
            // range would be taken for a header.
            return HEADER_TYPE_BASE + position;
        }
        return adapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Undoes the offset with int overflow: MIN_VALUE+2 gives header 2, while a wrapped type 0
        // wraps to MIN_VALUE and -1 gives MAX_VALUE. Both of those fail the range check and go to
        // the wrapped adapter.
        int header = viewType - HEADER_TYPE_BASE;
        if (header >= 0 && header < headerViews.size()) {
            // Anonymous subclass because ViewHolder is abstract; the header View itself becomes
            // the holder's item view.
            return new RecyclerView.ViewHolder(headerViews.get(header)) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * The wrapped adapter is a raw type, so handing it the generic holder is unchecked.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers need no binding; their views are shown as they were added.
        if (position >= headerViews.size()) {
            adapter.onBindViewHolder(holder, position - headerViews.size());
        }
    }
}
