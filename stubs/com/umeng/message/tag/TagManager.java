// Stand-in for the Umeng push SDK's TagManager (see PushAgent): the device's push tags, kept in
// memory; adding answers the callback on the main thread.
package com.umeng.message.tag;

import android.os.Handler;
import android.os.Looper;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class TagManager {
    public interface TCallBack {
        void onMessage(boolean success, ITagManager.Result result);
    }

    private final Set<String> tags = new LinkedHashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addTags(final TCallBack callback, String... added) {
        synchronized (tags) {
            tags.addAll(Arrays.asList(added));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(true, new ITagManager.Result());
            }
        });
    }

    /** The tags added so far, for tests to read. */
    public Set<String> getTags() {
        synchronized (tags) {
            return new LinkedHashSet<>(tags);
        }
    }
}
