/*
 * Adds a centred TextView as the header of the pull-to-refresh layout and rewrites its text on
 * each state change the parent class reports. Once a key is set, each completed refresh stores the
 * current time in SharedPreferences under that key. Every later label then shows that time on a
 * second line.
 */
package com.prinelia.widget.pullrefresh;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 带默认头部的下拉刷新: 显示当前状态和上次更新时间
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    private static final String PREFS_NAME = "ptr_classic_last_update";
    private final TextView mHeaderText;
    private String mLastUpdateKey;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setTextColor(0xFF757575);
        // Converts 16 density-independent pixels to real pixels; at density 3 this is 48.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mHeaderText.setPadding(pad, pad, pad, pad);
        setHeaderView(mHeaderText);
        showState("下拉刷新");
    }

    /**
     * 上次更新时间按这个对象的类名保存
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        // The key is the object's class name, so all objects of one class share a last-update
        // time. The object must be non-null. The header is redrawn at once to show any time
        // already stored.
        mLastUpdateKey = object.getClass().getName();
        showState("下拉刷新");
    }

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void showState(String state) {
        // A missing key and a missing stored value both give 0, which shows the label alone with
        // no time line.
        long time = mLastUpdateKey == null ? 0 : getPrefs().getLong(mLastUpdateKey, 0);
        mHeaderText.setText(time == 0 ? state : state + "\n上次更新: "
                + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time)));
    }

    @Override
    protected void onStateChanged(int state) {
        switch (state) {
            case STATE_PULL:
                showState("下拉刷新");
                break;
            case STATE_RELEASE:
                showState("松开刷新");
                break;
            case STATE_REFRESHING:
                showState("正在刷新...");
                break;
            case STATE_COMPLETE:
                if (mLastUpdateKey != null) {
                    // The time is stored before showState, so the completion label already carries
                    // this refresh's time.
                    getPrefs().edit().putLong(mLastUpdateKey, System.currentTimeMillis()).apply();
                }
                showState("刷新完成");
                break;
        }
    }
}
