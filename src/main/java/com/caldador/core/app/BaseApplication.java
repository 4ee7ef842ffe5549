/*
 * Application subclass that makes itself reachable through a static getInstance and holds
 * process-wide helpers created in onCreate: the shared-preferences wrapper, the display metrics
 * and AppUtils. getInstance returns null until onCreate has run. The first-launch flag and the
 * screen-size getters go through these shared helpers.
 */
package com.caldador.core.app;

import android.app.Application;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.caldador.core.constant.AppUtils;
import com.caldador.core.utils.SPUtil;

public class BaseApplication extends Application{
	private static BaseApplication app;
	/**
	 * Nothing in this class assigns it, so getTypeFace returns null unless a subclass sets it.
	 */
	private Typeface tf;
	
	private static final String KEY_USER = "user";
	protected SPUtil spUtil;
	private static final String KEY_FIRST = "first_enter";
	protected DisplayMetrics dm; 
	protected AppUtils appUtils;
	
	public static BaseApplication getInstance(){
		return app;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		spUtil = new SPUtil(this);
		dm = getResources().getDisplayMetrics();
		appUtils = AppUtils.getInstance(BaseApplication.this);
	}
	
	public Typeface getTypeFace(){
		return tf;
	}
	
	
	public void setIsFirst(boolean isFirst) {
		getSPUtil().putBoolean(KEY_FIRST, isFirst);
	}

	public boolean getIsFirst() {
		// Defaults to true when nothing is stored, so it reads true on first launch until
		// setIsFirst(false) is called.
		return getSPUtil().getSp().getBoolean(KEY_FIRST,true);
	}

	public SPUtil getSPUtil() {
		// Recreates the helper if it is still null, for example when this is called before
		// onCreate.
		if (spUtil == null) {
			spUtil = new SPUtil(this);
		}
		return spUtil;
	}
	
	public DisplayMetrics getDisPlayMetrics(){
		return dm;
	}
	
	public int getScreenWdith(){
		// Reads the metrics captured in onCreate; calling these before onCreate throws because dm
		// is still null.
		return dm.widthPixels;
	}
	
	public int getScreenHeight(){
		return dm.heightPixels;
	}
	
	public AppUtils getAppUtils(){
		return appUtils;
	}
	/**获取app标示*/
	public String getApptag(){
		// Depends on appUtils, which is set only in onCreate.
		return getAppUtils().getAppInfo().getAppTag();
	}
}
