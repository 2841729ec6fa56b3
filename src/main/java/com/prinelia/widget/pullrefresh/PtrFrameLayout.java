/*
 * Places a header just above a content view and moves both by one shared offset, mOffset, which
 * drives layout, the threshold checks and the animations. dispatchTouchEvent turns vertical moves
 * into offset changes while a drag lasts. Release, or reaching the threshold when pullToRefresh is
 * set, calls startRefresh and then the handler. refreshComplete animates the offset back to 0, and
 * setState passes each distinct state to onStateChanged.
 */
package com.prinelia.widget.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新容器: 一个内容视图和一个头部。内容在顶部时向下拖动, 内容随手指(除以阻力)下移;
 * 松手时(或 pullToRefresh 为 true 时越过阈值即)超过 头部高度 × 比例 就开始刷新, refreshComplete 后收起头部
 */
public class PtrFrameLayout extends ViewGroup {
    protected static final int STATE_PULL = 1;        // 下拉中, 未到阈值
    protected static final int STATE_RELEASE = 2;     // 已过阈值, 松手刷新
    protected static final int STATE_REFRESHING = 3;
    protected static final int STATE_COMPLETE = 4;

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mPullToRefresh;
    private boolean mKeepHeaderWhenRefresh = true;

    private final int mTouchSlop;
    /**
     * Distance in pixels that header and content are pushed down. It is never negative: drags
     * clamp at 0, and animations target 0 or at most the current offset.
     */
    private int mOffset;
    private int mState;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownX, mDownY, mLastY;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected void setHeaderView(View header) {
        if (mHeaderView != null) removeView(mHeaderView);
        mHeaderView = header;
        addView(header);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The last child that is not the header becomes the content. Bringing the header to the
        // front makes it draw over the content even when it was added before the inflated
        // children.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) mContent = getChildAt(i);
        }
        if (mHeaderView != null) mHeaderView.bringToFront();
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keepHeader) {
        mKeepHeaderWhenRefresh = keepHeader;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            // The header keeps its natural height, while every other child gets exactly the
            // frame's height minus the vertical padding.
            int childHeightSpec = child == mHeaderView
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY);
            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                    LayoutParams.MATCH_PARENT), childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header's bottom meets the content's top, so at offset 0 the header sits fully
            // above view. For example, a 150px header at offset 90 spans -60 to 90.
            int childTop = child == mHeaderView ? top - child.getMeasuredHeight() : top;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    private int getHeaderHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    private int getRefreshOffset() {
        // The threshold is header height times the ratio, with a minimum of 1 so that offset 0
        // never counts as reached. For example, 100px × 1.2 gives 120.
        return Math.max(1, (int) (getHeaderHeight() * mRatioOfHeaderHeightToRefresh));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handling the gesture at dispatch lets the frame take a move before a scrolling child
        // consumes it.
        if (mContent == null || mPtrHandler == null || !isEnabled()) return super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (!mDragging) {
                    float totalY = ev.getY() - mDownY;
                    // A drag starts when the finger moves down past the touch slop and more
                    // vertically than horizontally. It starts at once if the header is already
                    // partly out, so grabbing it mid-animation continues from its current place.
                    boolean pullDown = totalY > mTouchSlop && totalY > Math.abs(ev.getX() - mDownX);
                    if ((mOffset > 0 || (pullDown && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)))) {
                        mDragging = true;
                        cancelAnimation();
                        // Children receive a copy of this event as ACTION_CANCEL, so they drop
                        // their own press or scroll before the frame starts consuming moves.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mDragging) {
                    // Only the change since the last move is applied, divided by the resistance:
                    // dy 34 at 1.7 moves 20px.
                    moveTo(Math.max(0, (int) (mOffset + dy / mResistance)));
                    if (!mRefreshing) {
                        // With pullToRefresh set, the refresh starts while the finger is still
                        // down; otherwise the state only tells whether releasing would refresh.
                        if (mPullToRefresh && mOffset >= getRefreshOffset()) {
                            startRefresh();
                        } else {
                            setState(mOffset >= getRefreshOffset() ? STATE_RELEASE : STATE_PULL);
                        }
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // A release past the threshold starts a refresh; any other release, including
                    // one during a refresh, settles the offset.
                    if (!mRefreshing && mOffset >= getRefreshOffset()) {
                        startRefresh();
                    } else {
                        settle(mDurationToClose);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        mRefreshing = true;
        setState(STATE_REFRESHING);
        // 先开始回弹, 处理者可能在 onRefreshBegin 里直接调用 refreshComplete
        if (!mDragging) settle(mDurationToClose);
        mPtrHandler.onRefreshBegin(this);
    }

    /**
     * 刷新结束, 收起头部
     */
    public void refreshComplete() {
        // The header closes even if no refresh was running. If a finger is still dragging, closing
        // waits for that release to settle it.
        if (mRefreshing) {
            mRefreshing = false;
            setState(STATE_COMPLETE);
        }
        if (!mDragging) animateTo(0, mDurationToCloseHeader);
    }

    // 松手后: 刷新中且保持头部时停在头部高度, 否则回到顶部
    private void settle(int duration) {
        // With a 100px header, a release at offset 140 stops at 100, while a release at 80 stays
        // at 80.
        animateTo(mRefreshing && mKeepHeaderWhenRefresh ? Math.min(mOffset, getHeaderHeight()) : 0, duration);
    }

    private void animateTo(int target, int duration) {
        cancelAnimation();
        if (mOffset == target) return;
        mAnimator = ValueAnimator.ofInt(mOffset, target).setDuration(duration);
        mAnimator.addUpdateListener(animation -> moveTo((Integer) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = null;
    }

    private void moveTo(int offset) {
        int delta = offset - mOffset;
        if (delta == 0) return;
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            // Views move by offsetTopAndBottom without a new layout pass. onLayout reads the same
            // mOffset, so a later layout keeps them in place.
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
    }

    private void setState(int state) {
        // mState starts at 0, so the first state set is always reported, and repeats are dropped.
        if (mState == state) return;
        mState = state;
        onStateChanged(state);
    }

    /**
     * 状态变化时调用, 子类据此更新头部
     */
    protected void onStateChanged(int state) {
    }
}
