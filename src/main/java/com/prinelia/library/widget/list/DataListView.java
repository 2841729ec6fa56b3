/*
 * A ListView that pages data in through a DataLoader. refreshData clears everything and requests
 * page 1, and showing the last row requests the next page. Each load runs on a new thread, and its
 * result is handed back to the main thread. There it is dropped if a refresh has happened since;
 * otherwise it is appended. Loading stops after a failed page or after a page with fewer than
 * PAGE_SIZE items. Rows are DataCell instances created by reflection from the class set with
 * setDataCellClass, and are reused through the row view's tag.
 */
package com.prinelia.library.widget.list;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.widget.repeater.DataCell;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表: 在后台线程按页(从1开始)调用 DataLoader, 主线程追加数据;
 * 滑到底部加载下一页, 不满一页或出错时停止。每行由 DataCell 子类(反射创建)显示
 */
public class DataListView extends ListView {
    public static final int PAGE_SIZE = 10;

    public interface DataLoader {
        /**
         * 在后台线程调用, 可以阻塞
         */
        DataResult load(DataListAdapter adapter, int pageAt, int pageSize);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final DataListAdapter mAdapter = new DataListAdapter();
    private Class<? extends DataCell> mCellClass;
    private DataLoader mLoader;

    public DataListView(Context context) {
        this(context, null);
    }

    public DataListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(mAdapter);
    }

    public void setDataCellClass(Class<? extends DataCell> cellClass) {
        mCellClass = cellClass;
    }

    public void setDataLoader(DataLoader loader, boolean loadNow) {
        mLoader = loader;
        if (loadNow) mAdapter.refreshData();
    }

    public DataListAdapter getDataAdapter() {
        return mAdapter;
    }

    /**
     * @param position 列表位置(含头部视图)
     */
    public DataItem getDataItem(int position) {
        // Subtracts the header views so the index matches the adapter's. A header position gives a
        // negative index and therefore null.
        return mAdapter.getItem(position - getHeaderViewsCount());
    }

    private DataCell newCell() {
        try {
            Class<? extends DataCell> cls = mCellClass;
            Class<?> outer = cls.getEnclosingClass();
            // Only a non-static inner class needs an outer instance as its hidden first
            // constructor argument.
            if (outer != null && cls.isMemberClass() && !Modifier.isStatic(cls.getModifiers())) {
                // 非静态内部类: 外部实例从 Context 链里找
                Context context = getContext();
                // Unwraps ContextWrapper layers until one is an instance of the outer class. If
                // none is, the last context is passed, newInstance throws
                // IllegalArgumentException, and that is rethrown as RuntimeException.
                while (!outer.isInstance(context) && context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                Constructor<? extends DataCell> constructor = cls.getDeclaredConstructor(outer);
                constructor.setAccessible(true);
                return constructor.newInstance(context);
            }
            Constructor<? extends DataCell> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create cell " + mCellClass, e);
        }
    }

    public class DataListAdapter extends BaseAdapter {
        private final List<DataItem> mItems = new ArrayList<>();
        private int mPageAt = 1;
        private boolean mLoading;
        private boolean mHasMore;
        // 每次刷新加一, 丢弃刷新前发出的请求结果
        private int mGeneration;

        /**
         * 清空并从第1页重新加载
         */
        public void refreshData() {
            mGeneration++;
            mItems.clear();
            mPageAt = 1;
            // Cleared so that a load still in flight for the old generation does not block the new
            // page 1 request.
            mLoading = false;
            mHasMore = true;
            notifyDataSetChanged();
            loadNextPage();
        }

        private void loadNextPage() {
            final DataLoader loader = mLoader;
            // Guards against overlapping loads and against loading past the end. With no loader
            // set, nothing happens.
            if (loader == null || mLoading || !mHasMore) return;
            mLoading = true;
            final int generation = mGeneration;
            final int pageAt = mPageAt;
            new Thread(() -> {
                DataResult result;
                try {
                    result = loader.load(this, pageAt, PAGE_SIZE);
                } catch (Exception e) {
                    // A loader exception is treated like a failed page and stops further loading.
                    result = null;
                }
                final DataResult page = result;
                mMainHandler.post(() -> onPageLoaded(generation, page));
            }).start();
        }

        private void onPageLoaded(int generation, DataResult result) {
            // A stale result from before a refresh is ignored, which leaves mLoading as the
            // refresh set it.
            if (generation != mGeneration) return;
            mLoading = false;
            // Any failure (null result, nonzero status or no items) ends paging. mLoading is
            // already cleared, so a later refreshData can start again.
            if (result == null || result.status != 0 || result.items == null) {
                mHasMore = false;
                return;
            }
            for (int i = 0; i < result.items.size(); i++) {
                // getItem gives null for elements that are not objects, so such entries are added
                // as null rows.
                mItems.add(result.items.getItem(i));
            }
            mPageAt++;
            // Example: 10 items with PAGE_SIZE 10 keeps paging, while 7 items means the last page
            // has been reached.
            mHasMore = result.items.size() >= PAGE_SIZE;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public DataItem getItem(int position) {
            return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DataCell cell;
            if (convertView == null) {
                cell = newCell();
                convertView = cell.createCellView(DataListView.this, parent);
            } else {
                cell = (DataCell) convertView.getTag();
            }
            cell.bindDetail(mItems.get(position));
            // 显示到最后一行时加载下一页
            if (position == mItems.size() - 1) loadNextPage();
            return convertView;
        }
    }
}
