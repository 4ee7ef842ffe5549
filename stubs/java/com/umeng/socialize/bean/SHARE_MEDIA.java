/*
 * Stand-in for the share SDK, written for this project from its callers (ShareUtils,
 * WXEntryActivity). It shares nowhere.
 */
package com.umeng.socialize.bean;

/** 分享平台 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SMS
}
