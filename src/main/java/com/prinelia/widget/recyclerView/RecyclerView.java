/*
 * Adds one item-click listener to the support RecyclerView. The nested Adapter attaches it to each
 * new holder's item view. The listener is read at click time, so it can be set before or after
 * items are created.
 */
package com.prinelia.widget.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 支持库 RecyclerView 加上条目点击监听
 */
public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 适配器: 子类实现单参数的 onCreateViewHolder, 条目点击交给所在 RecyclerView 的监听
     */
    public static abstract class Adapter<VH extends ViewHolder> extends android.support.v7.widget.RecyclerView.Adapter<VH> {

        public abstract VH onCreateViewHolder(ViewGroup parent);

        @Override
        public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
            final VH holder = onCreateViewHolder(parent);
            if (parent instanceof RecyclerView) {
                final RecyclerView recyclerView = (RecyclerView) parent;
                holder.itemView.setOnClickListener(v -> {
                    // The position is read at click time, so it reflects later inserts and
                    // removals. NO_POSITION, given for a holder being removed, skips the callback.
                    int position = holder.getAdapterPosition();
                    if (recyclerView.mOnItemClickListener != null && position != NO_POSITION) {
                        recyclerView.mOnItemClickListener.onItemClick(v, position);
                    }
                });
            }
            return holder;
        }
    }
}
