/*
 * Stand-in for the share SDK, written for this project from its callers (ShareUtils,
 * WXEntryActivity). It shares nowhere.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Answers of one share: onStart, then onResult or onError. */
public interface UMShareListener {
    void onStart(SHARE_MEDIA media);

    void onResult(SHARE_MEDIA media);

    void onError(SHARE_MEDIA media, Throwable t);
}
