/*
 * Concrete top bar that inflates the global_topbar layout into itself and fills the view fields
 * declared by TopBarBase, whose constructors call init. When the bar sits in an Activity, the left
 * view acts as a back button. The deprecated title-click helper turns the title into a toggle
 * whose right drawable flips between two resources on each click before the caller's listener
 * runs.
 */
package com.caldador.core.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldador.core.R;
import com.caldador.core.utils.BaseCommonUtils;
import com.caldador.core.view.topbar.TopBarBase;

public class TopBar extends TopBarBase {

    /**
     * Toggle state for the title click handler; starts false, so the first click shows the
     * selected drawable.
     */
    protected boolean isTitleSel;


    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopBar(Context context) {
        super(context);
    }

    @Override
    public void init(final Context context){
        LayoutInflater.from(context).inflate(R.layout.global_topbar, this);
        leftContainer = (RelativeLayout) findViewById(R.id.tb_left_container);
        centerContainer = (RelativeLayout) findViewById(R.id.tb_center_container);
        rightContainer = (RelativeLayout) findViewById(R.id.tb_right_container);
        title = (TextView) findViewById(R.id.tb_title);
        leftBtn = (ImageView) findViewById(R.id.left_btn_back);
        rightBtn = (TextView) findViewById(R.id.tb_right);
        // The right view stays hidden until setRightText or setRightIcon in TopBarBase makes it
        // visible.
        rightBtn.setVisibility(GONE);
        // Only an Activity context has onBackPressed; with any other context the left view gets no
        // default listener and callers must use setLeftListener.
        if(context instanceof Activity) {
            leftBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).onBackPressed();
                }
            });
        }
    }

    /**
     * 需要改变顶部按钮的样式
     *
     * @param clickListener
     * @param norDrawableRightRes
     * @param selDrawableRightRes
     */
    @Deprecated
    public void setClickTitleClickListener(final View.OnClickListener clickListener, final
        @DrawableRes int norDrawableRightRes, final @DrawableRes int selDrawableRightRes){
        // The normal drawable is applied at once; with a null listener nothing else happens and no
        // click handler is attached to the title.
        BaseCommonUtils.setDrawableRight(getContext(), norDrawableRightRes, title);
        if(clickListener != null) {
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    isTitleSel = !isTitleSel;
                    if(isTitleSel){
                        //已经选中
                        BaseCommonUtils.setDrawableRight(getContext(), selDrawableRightRes,
                                title);
                    }else {
                        BaseCommonUtils.setDrawableRight(getContext(), norDrawableRightRes,
                                title);
                    }
                    // The caller's listener runs after isTitleSel and the drawable have been
                    // updated for this click.
                    clickListener.onClick(v);
                }
            });
        }
    }
}
