/*
 * Abstract horizontal bar holding references to left, center and right containers, a title, a left
 * image button and a right text button. Both constructors call the abstract init, which a subclass
 * uses to inflate its layout and assign these fields. Every other method dereferences title,
 * leftBtn or rightBtn and so relies on init having set them; the setters change text, icons,
 * visibility and click listeners on those views.
 */
package com.caldador.core.view.topbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class TopBarBase extends LinearLayout {

    protected RelativeLayout leftContainer;
    protected RelativeLayout centerContainer;
    protected RelativeLayout rightContainer;

    protected TextView title;
    protected ImageView leftBtn;
    protected TextView rightBtn;
    protected boolean isHome;

    public boolean isHome() {
        return isHome;
    }

    public void setHome(boolean home) {
        isHome = home;
        // Home mode hides the left button, otherwise it is shown; isHome only records the last
        // call.
        if(home){
            leftBtn.setVisibility(GONE);
        }else {
            leftBtn.setVisibility(VISIBLE);
        }
    }

    public TopBarBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before the subclass constructor body and field initializers, so init must not rely
        // on subclass fields that have initializers, which would overwrite what init assigned.
        init(context);
    }

    public TopBarBase(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only replaces the stored reference; the view hierarchy inflated by init is not changed.
     */
    public void setLeftContainer(RelativeLayout layout) {
        leftContainer = layout;
    }

    public RelativeLayout getLeftContainer() {
        return leftContainer;
    }
    
    public void setCenterContainer(RelativeLayout layout){
        centerContainer=layout;
    }

    public RelativeLayout getCenterContainer() {
        return centerContainer;
    }

    public void setRightContainer(RelativeLayout layout) {
        rightContainer = layout;
    }

    public RelativeLayout getRightContainer() {
        return rightContainer;
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public TextView getTitle() {
        return title;
    }

    public void setRightText(String str) {
        rightBtn.setVisibility(VISIBLE);
        rightBtn.setText(str);
    }

    public TextView getRightView() {
        return rightBtn;
    }

    public ImageView getLeftView() {
        return leftBtn;
    }

    public void setLeftListener(View.OnClickListener leftListener){
        leftBtn.setOnClickListener(leftListener);
    }
    
    public void setRightIcon(int resid){
        rightBtn.setVisibility(VISIBLE);
        // Clears any text so only the icon shows; a resid of 0 leaves right null and removes the
        // compound drawable.
        setRightText("");
        Drawable right=null;
        if(resid!=0){
            right=getResources().getDrawable(resid);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set here to
            // its minimum width and height.
            right.setBounds(0,0,right.getMinimumWidth(),right.getMinimumHeight());
        }
        getRightView().setCompoundDrawables(null,null,right,null);
    }

    public void setLeftIcon(int resid) {
        leftBtn.setVisibility(VISIBLE);
        setRightText("");
        Drawable left = null;
        if (resid != 0) {
            left = getResources().getDrawable(resid);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        }
        getLeftView().setImageDrawable(left);
    }

    public void setRightListener(View.OnClickListener rightListener){
        rightBtn.setOnClickListener(rightListener);
    }

    public abstract void init(Context context);
}
