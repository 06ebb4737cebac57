// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseQuickAdapter):
// a RecyclerView adapter over one row layout, with item/child clicks, an empty view and paged
// "load more", written from the app's calls.
package com.chad.library.adapter.base;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;

    private final int layoutResId;
    /** The rows: the list that the caller hands in, which it may keep and change. */
    private List<T> data;

    private View emptyView;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnabled = true;
    private boolean loading;
    private boolean loadEnded;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Fills one row's views from its item. */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    /** Takes the given list as the rows and starts paging afresh. */
    public void setNewData(List<T> newData) {
        // This leaves load-more as setEnableLoadMore last set it, unlike the library, whose
        // setNewData turns load-more back on when a listener is set.
        data = newData == null ? new ArrayList<T>() : newData;
        loading = false;
        loadEnded = false;
        notifyDataSetChanged();
    }

    /** Appends rows after the current ones. */
    public void addData(Collection<? extends T> newData) {
        // A null collection is ignored here, unlike the library, which hands it to addAll and so
        // throws.
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int oldSize = data.size();
        data.addAll(newData);
        if (oldSize == 0) {
            notifyDataSetChanged(); // the empty view, if any, gives way to the rows
        } else {
            notifyItemRangeInserted(oldSize, newData.size());
        }
    }

    /** Shown as the only row while there is no data. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        setOnLoadMoreListener(listener);
    }

    /** Turns load-more requests on or off; a request still running stays so until it is completed, ended or failed. */
    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    /** The requested page failed: the next bind of the last row asks for it again. */
    public void loadMoreFail() {
        // Binding the last row retries here, unlike the library, which waits for a tap on its
        // failure footer.
        loading = false;
    }

    /** The requested page arrived and more may follow: the next bind of the last row asks again. */
    public void loadMoreComplete() {
        loading = false;
        loadEnded = false;
    }

    /**
     * No more pages: no further requests until new data is set or loadMoreComplete() is called.
     * This stand-in draws no load-more footer, so there is no "no more" row to hide or show.
     */
    public void loadMoreEnd(boolean gone) {
        loading = false;
        loadEnded = true;
    }

    @Override
    public int getItemCount() {
        return isEmptyShown() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptyShown() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            FrameLayout holderLayout = new FrameLayout(parent.getContext());
            holderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return (K) new BaseViewHolder(holderLayout);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == TYPE_EMPTY) {
            ViewGroup holderLayout = (ViewGroup) holder.itemView;
            if (emptyView.getParent() != holderLayout) {
                if (emptyView.getParent() != null) {
                    ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                }
                ViewGroup.LayoutParams params = emptyView.getLayoutParams();
                holderLayout.addView(emptyView, params != null ? params : new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return;
        }
        convert(holder, data.get(position));
        if (position == data.size() - 1) {
            requestLoadMore();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
    }

    void dispatchChildClick(View view, int position) {
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    private boolean isEmptyShown() {
        return emptyView != null && data.isEmpty();
    }

    private boolean canLoadMore() {
        return loadMoreListener != null && loadMoreEnabled && !loadEnded;
    }

    /** The last row was bound: ask for the next page, after the current layout pass. */
    private void requestLoadMore() {
        if (loading || !canLoadMore()) {
            return;
        }
        loading = true;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                if (canLoadMore()) {
                    loadMoreListener.onLoadMoreRequested();
                } else {
                    loading = false;
                }
            }
        };
        if (recyclerView != null) {
            recyclerView.post(request);
        } else {
            mainHandler.post(request);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
