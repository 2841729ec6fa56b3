/*
 * A FrameLayout holding a ViewPager with a dot indicator overlaid at the bottom centre. setPages
 * installs an adapter that builds each page from a fresh holder, and rebuilds one dot per item.
 * Each page selection redraws the dots from the two drawable ids given to setPageIndicator.
 * startTurning posts a repeating main-thread task that advances one page per interval and wraps to
 * the first; stopTurning cancels it.
 */
package com.prinelia.library.widget.cycleview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinelia.library.widget.cycleview.adapter.CrystalViewHolder;
import com.prinelia.library.widget.cycleview.adapter.CrystalViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: ViewPager + 底部圆点指示器, startTurning 后定时翻页
 */
public class CrystalCycleView extends FrameLayout {

    public enum Transformer {
        ZoomOutSlideTransformer
    }

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ImageView> mDots = new ArrayList<>();
    private int[] mIndicatorIds;
    private long mTurningTime;
    private boolean mTurning;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            // Returning here ends the repeating chain, since the task only reschedules itself
            // further down.
            if (!mTurning) return;
            // With zero or one page there is nothing to turn, but the task still reschedules, so
            // turning starts once more pages exist.
            if (adapter != null && adapter.getCount() > 1) {
                // Example: with 4 pages and page 3 showing, next is 0. The jump back to 0 runs
                // without animation (smoothScroll false); every other step animates.
                int next = (mViewPager.getCurrentItem() + 1) % adapter.getCount();
                mViewPager.setCurrentItem(next, next != 0);
            }
            // Reschedules with the current interval, so calling startTurning again replaces both
            // the interval and the pending post.
            mHandler.postDelayed(this, mTurningTime);
        }
    };

    public CrystalCycleView(Context context) {
        this(context, null);
    }

    public CrystalCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mIndicator.setPadding(pad, pad, pad, pad);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Keeps the dots in step with both manual swipes and automatic turns.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * @param ids [0] 未选中圆点, [1] 选中圆点
     */
    public CrystalCycleView setPageIndicator(int[] ids) {
        mIndicatorIds = ids;
        // Redraws at once so that dots which already exist get images without waiting for a page
        // change.
        updateIndicator(mViewPager.getCurrentItem());
        return this;
    }

    public CrystalCycleView setPageTransformer(Transformer transformer) {
        if (transformer == Transformer.ZoomOutSlideTransformer) {
            mViewPager.setPageTransformer(true, new ZoomOutSlidePageTransformer());
        }
        return this;
    }

    public <T> CrystalCycleView setPages(final CrystalViewHolderCreator creator, final List<T> data) {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Creates a new holder for every page. The unchecked cast assumes the creator
                // builds holders for the element type T.
                CrystalViewHolder<T> holder = (CrystalViewHolder<T>) creator.createHolder();
                View view = holder.createView(container.getContext());
                holder.updateUI(container.getContext(), position, data.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // 重建圆点
        mDots.clear();
        mIndicator.removeAllViews();
        // A 3dp margin on each side leaves 6dp between neighbouring dots.
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            mIndicator.addView(dot, params);
            mDots.add(dot);
        }
        // Draws the dots for the pager's current item right away, since no page-change event fires
        // for it.
        updateIndicator(mViewPager.getCurrentItem());
        return this;
    }

    private void updateIndicator(int selected) {
        if (mIndicatorIds == null || mIndicatorIds.length < 2) return;
        for (int i = 0; i < mDots.size(); i++) {
            // Example: selected 2 of 4 dots puts ids[1] on dot 2 and ids[0] on dots 0, 1 and 3.
            mDots.get(i).setImageResource(mIndicatorIds[i == selected ? 1 : 0]);
        }
    }

    public CrystalCycleView startTurning(long ms) {
        // Removing the pending task first prevents a second chain of posts when startTurning is
        // called while already turning.
        mHandler.removeCallbacks(mTurnTask);
        mTurning = true;
        mTurningTime = ms;
        mHandler.postDelayed(mTurnTask, ms);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        mHandler.removeCallbacks(mTurnTask);
    }

    /**
     * 翻页动画: 离开的页缩小并变淡
     */
    static class ZoomOutSlidePageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                page.setAlpha(0);
                return;
            }
            // Scale falls linearly with distance but is floored at 0.85: position 0.1 gives 0.9,
            // and position 0.5 gives 0.85.
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vMargin = page.getHeight() * (1 - scale) / 2;
            float hMargin = page.getWidth() * (1 - scale) / 2;
            // Pulls a shrunk page back toward the centre by the horizontal margin less half the
            // vertical margin. The shift is positive for pages on the left and negative for pages
            // on the right.
            page.setTranslationX(position < 0 ? hMargin - vMargin / 2 : -hMargin + vMargin / 2);
            page.setScaleX(scale);
            page.setScaleY(scale);
            // Maps scale 0.85..1 linearly onto alpha 0.5..1: scale 0.85 gives 0.5, 0.925 gives
            // 0.75 and 1 gives 1.
            page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}
