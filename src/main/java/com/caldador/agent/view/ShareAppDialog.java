/*
 * Builds a full-width share sheet anchored to the bottom of the screen and sends taps on its four
 * share buttons to a ShareUtils instance. The constructor creates ShareUtils from the activity,
 * registers the listener, shows the AlertDialog, and then replaces the dialog window's content
 * with the inflated layout. onClick reads the title, content, URL and image from the ShareEntity
 * passed at construction. It calls the matching ShareUtils method and dismisses the sheet.
 * setOnShareListener can swap the listener later, and setShareContent only writes fields.
 */
package com.caldador.agent.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.caldador.agent.R;
import com.caldador.agent.model.ShareEntity;
import com.caldador.agent.util.ShareUtils;

public class ShareAppDialog implements View.OnClickListener {
    private String url;
    private String content = "";
    private String title = "";
    private String wxShareContent = "";
    private String dxShareContent = "";
    private Bitmap bitmap;
    private TextView dialog_share_moments;
    private TextView dialog_share_weixin;
    private TextView dialog_share_qq;
    private TextView dialog_share_qq_zone;
    private TextView dialog_share_sms;
    private AlertDialog dialog;
    private ShareUtils.OnShareListener listener;
    private ShareUtils mUtil;
    /**
     * Source of every title, content, URL and image passed to the share calls in onClick.
     */
    private ShareEntity shareEntity;
    private Context context;

    /**
     * context is used to build and inflate the dialog and for the QQ check; activity is used only
     * to create ShareUtils.
     */
    public ShareAppDialog(Context context, Activity activity, ShareEntity shareEntity, ShareUtils.OnShareListener shareListener) {
        this.context = context;
        mUtil = new ShareUtils(activity);
        this.shareEntity = shareEntity;
        mUtil.setOnShareListener(shareListener);
        dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window content is replaced because AlertDialog installs
        // its own layout when first shown, which would otherwise overwrite dialogView.
        dialog.show();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.activity_customer_share, null);
        dialog_share_sms = (TextView) dialogView.findViewById(R.id.dialog_share_sms);
        dialog_share_qq = (TextView) dialogView.findViewById(R.id.dialog_share_qq);
        dialog_share_moments = (TextView) dialogView.findViewById(R.id.dialog_share_moments);
        dialog_share_weixin = (TextView) dialogView.findViewById(R.id.dialog_share_weixin);
        dialog_share_qq_zone = (TextView) dialogView.findViewById(R.id.dialog_share_qq_zone);
        Window window = dialog.getWindow();
        window.setContentView(dialogView);
        // Sets the size after the content so the sheet spans the screen width and is only as tall
        // as its buttons.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog_share_weixin.setOnClickListener(this);
        dialog_share_qq.setOnClickListener(this);
        dialog_share_moments.setOnClickListener(this);
        dialog_share_qq_zone.setOnClickListener(this);
    }

    /**
     * Returns the same ShareUtils the buttons use, created once in the constructor.
     */
    public ShareUtils getUtil() {
        return mUtil;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_share_moments:// 微信朋友圈
                mUtil.shareToWeixinMoment(shareEntity.getShareTitle(), shareEntity
                        .getShareContent(), shareEntity.getShareUrl(), shareEntity.getBt());
                dialog.dismiss();
                break;
            case R.id.dialog_share_weixin: // 微信好友
                mUtil.shareToWeixin(shareEntity.getShareTitle(), shareEntity
                        .getShareContent(), shareEntity.getShareUrl(), shareEntity.getBt());
                dialog.dismiss();
                break;
            case R.id.dialog_share_qq:// QQ好友
                mUtil.shareToQQ(shareEntity.getShareTitle(), shareEntity.getShareContent(),
                        shareEntity.getShareUrl(), shareEntity.getBt());
                dialog.dismiss();
                break;
            case R.id.dialog_share_qq_zone:// QQ空间
                // Only QQ Zone checks for the client first; with no client it shows a short toast
                // instead, and the sheet is dismissed in both branches.
                if (ShareUtils.isQQClientAvailable(context)) {
                    mUtil.shareToQQZone(shareEntity.getShareTitle(), shareEntity.getShareContent(), shareEntity.getShareUrl(),
                            shareEntity.getBt());
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "您尚未安装QQ客户端", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
                break;
        default:
            break;
        }
    }

    /**
     * Replaces the listener given to the constructor, both in this field and in ShareUtils.
     */
    public void setOnShareListener(ShareUtils.OnShareListener listener) {
        this.listener = listener;
        mUtil.setOnShareListener(listener);
    }

    /**
     * Overwrites title, content, url, bitmap and dxShareContent; wxShareContent keeps its earlier
     * value, and onClick reads from shareEntity.
     */
    public void setShareContent(String title, String content, String url, Bitmap bitmap,
            String dxShareContent) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.bitmap = bitmap;
        this.dxShareContent = dxShareContent;
    }
}
