// Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which no registry serves. It
// keeps whether push is enabled and the tags added, and delivers no messages.
package com.umeng.message;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushAgent {

    private static PushAgent sInstance;

    private volatile boolean mEnabled;
    private final TagManager mTagManager = new TagManager();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void enable() {
        mEnabled = true;
    }

    /** The real SDK counts app starts here; no push service exists, so nothing is sent. */
    public void onAppStart() {
    }

    public TagManager getTagManager() {
        return mTagManager;
    }

    public static class TagManager {

        private final List<String> mTags = Collections.synchronizedList(new ArrayList<>());

        /** Adds each tag once. */
        public void add(String... tags) throws Exception {
            synchronized (mTags) {
                for (String tag : tags) {
                    if (!mTags.contains(tag)) {
                        mTags.add(tag);
                    }
                }
            }
        }
    }
}
