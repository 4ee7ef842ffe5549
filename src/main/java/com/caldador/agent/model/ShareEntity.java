/*
 * Share payload. Title, content and URL are read-only. The image is attached afterwards through
 * setBt and is skipped by Java serialization.
 */
package com.caldador.agent.model;

import android.graphics.Bitmap;

import com.caldador.core.model.BaseModel;

/**
 * 分享内容
 */
public class ShareEntity extends BaseModel {

    private String ShareTitle;
    private String ShareContent;
    private String ShareUrl;
    // Bitmap不可序列化
    private transient Bitmap bt;

    public String getShareTitle() {
        return ShareTitle;
    }

    public String getShareContent() {
        return ShareContent;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public Bitmap getBt() {
        return bt;
    }

    public void setBt(Bitmap bt) {
        this.bt = bt;
    }
}
