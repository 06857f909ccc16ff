// Stands in for EasyRecyclerView (com.jude:easyrecyclerview), which Maven Central does not serve.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list whose rows come from the subclass's OnCreateViewHolder and are
 * bound by the holder's setData. After the first addAll a footer row pages the list: the "more"
 * view asks the OnLoadMoreListener for the next page when it is shown, an empty page shows the
 * "no more" view, pauseMore shows the error view (its listener hears when it shows and is tapped),
 * and resumeMore turns it back to "more".
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int FOOTER = -0x100;
    private static final int NONE = 0, MORE = 1, LOADING = 2, NO_MORE = 3, ERROR = 4;

    private final List<T> mObjects = new ArrayList<>();
    private int moreRes, noMoreRes, errorRes;
    private OnLoadMoreListener onLoadMoreListener;
    private OnErrorListener onErrorListener;
    private OnItemClickListener onItemClickListener;
    private int footerState = NONE;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Each holder inflates its rows with its parent's context, so the context is not kept.
     */
    public RecyclerArrayAdapter(Context context) {
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void setMore(int res, OnLoadMoreListener listener) {
        moreRes = res;
        onLoadMoreListener = listener;
    }

    public void setNoMore(int res) {
        noMoreRes = res;
    }

    public void setError(int res, OnErrorListener listener) {
        errorRes = res;
        onErrorListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        footerState = collection == null || collection.isEmpty() ? NO_MORE : MORE;
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        footerState = NONE;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyItemRemoved(position);
    }

    public void update(T object, int position) {
        mObjects.set(position, object);
        notifyItemChanged(position);
    }

    public List<T> getAllData() {
        return mObjects;
    }

    public void pauseMore() {
        footerState = ERROR;
        notifyDataSetChanged();
    }

    public void resumeMore() {
        footerState = MORE;
        notifyDataSetChanged();
    }

    private int footerRes() {
        switch (footerState) {
            case MORE:
            case LOADING:
                return moreRes;
            case NO_MORE:
                return noMoreRes;
            case ERROR:
                return errorRes;
            default:
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (footerRes() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mObjects.size() ? FOOTER - footerState : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= FOOTER) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(footerRes(), parent, false));
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < mObjects.size()) {
            holder.setData(mObjects.get(position));
            return;
        }
        // A "more" footer being shown asks for the next page once, after the layout pass.
        if (footerState == MORE && onLoadMoreListener != null) {
            footerState = LOADING;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onLoadMoreListener.onLoadMore();
                }
            });
        } else if (footerState == ERROR && onErrorListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onErrorListener.onErrorClick();
                }
            });
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onErrorListener.onErrorShow();
                }
            });
        }
    }
}
