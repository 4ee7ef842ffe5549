/*
 * Base activity that fixes the setup order and offers shared UI helpers to subclasses. onCreate
 * applies the status-bar style, then calls create, initTopbar, onInitView and onInitData in that
 * order. Because initTopbar looks up R.id.topbar, create must already have called setContentView.
 * setContentView keeps the inflated root in mainView, which setTransparent checks to enforce its
 * own call order. The effect dialog, loading dialog and popup window are each created lazily and
 * then reused per activity. Starting activities and finishing play slide transitions, and back
 * presses are forwarded to listeners that are cleared in onDestroy.
 */
package com.caldador.core;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.caldador.core.app.BaseApplication;
import com.caldador.core.constant.AppUtils;
import com.caldador.core.utils.CoreUitls;
import com.caldador.core.utils.SystemBarTintManager;
import com.caldador.core.view.LoadingDialog;
import com.caldador.core.view.dialog.effectdialog.Effectstype;
import com.caldador.core.view.dialog.effectdialog.NiftyDialogBuilder;
import com.caldador.core.view.topbar.TopBarBase;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
	private BaseApplication app;
	private Effectstype effect;
	/**
	 * Read in finish together with topbar.isHome() to decide whether the exit slide animation
	 * plays.
	 */
	protected boolean isHome;
	protected NiftyDialogBuilder dialogBuilder;
	protected ViewGroup mainView;
	protected PopupWindow popWindow;
	protected LoadingDialog loadingDialog;
	/** topbar */
	public TopBarBase topbar;
	private boolean isTransparent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = BaseApplication.getInstance();
		// A subclass that returns true gets the translucent path; otherwise only API 19 gets a
		// tinted status bar in the app's background colour.
		if (useTransparentStatusBar()) { // 半透明效果
			supportTranslucentStatusBar();
		} else {
			// 19才有的半透明方案，兼容4.4,先用这种
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
				SystemBarTintManager tintManager = new SystemBarTintManager(
						this);
				tintManager.setStatusBarTintColor(app.getAppUtils()
						.getAppInfo().getBackgroundColor());
				tintManager.setStatusBarTintEnabled(true);
			}
		}
		// The order matters: create sets the layout, initTopbar then finds the topbar in it, and
		// the two init hooks run last with views available.
		create(savedInstanceState);
		initTopbar();
		onInitView();
		onInitData();
	}

	/**
	 * Sets the flag only when the app info enables translucency and the device is API 19 or newer;
	 * in any other case nothing changes.
	 */
	private void supportTranslucentStatusBar() {
		if (AppUtils.getInstance(this).getAppInfo().isUseTranslucentStatus()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Window window = getWindow();
				window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		}
	}

	/**
	 * 使用半透明状态条，在子类指定
	 * 
	 * @return
	 */
	protected boolean useTransparentStatusBar() {
		return false;
	}

	/**
	 * create before oninitview
	 * 
	 * @param savedInstanceState
	 */
	protected abstract void create(Bundle savedInstanceState);

	/**
	 * oninitview before data
	 */
	protected abstract void onInitView();

	protected abstract void onInitData();

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * Copies the activity title into the topbar only when both exist and the title is non-empty.
	 */
	protected void initTopbar() {
		topbar = (TopBarBase) findViewById(R.id.topbar);
		if (topbar != null && !TextUtils.isEmpty(getTitle())) {
			topbar.setTitle(getTitle().toString());
		}
	}

	protected BaseApplication getMyApplication() {
		return app;
	}

	public void showToast(String msg) {
		// Empty or null messages are skipped here, unlike the other two overloads.
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void showToast(String msg, int duration) {
		Toast.makeText(this, msg, duration).show();
	}

	public void showToast(int strId) {
		Toast.makeText(this, getResources().getString(strId), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * 如果string null则返回""
	 * 
	 * @param text
	 * @return
	 */
	public String filterString(String text) {
		return TextUtils.isEmpty(text) ? "" : text;
	}

	/**
	 * Reuses the single lazily built dialogBuilder with the Slit effect and a duration of 700;
	 * both buttons only dismiss it, and the builder is returned after show.
	 */
	public NiftyDialogBuilder showEffectctDialog(String title, String msg,
			String btn1txt, String btn2txt) {

		effect = Effectstype.Slit;
		getEffectDialog()
				.withTitle(title)
				.withTitleColor("#FFFFFF")
				// def
				.withMessage(msg)
				.withIcon(getResources().getDrawable(R.drawable.ic_def))
				.isCancelableOnTouchOutside(true).withDuration(700)
				// def
				.withEffect(effect).withButton1Text(btn1txt)
				.withButton2Text(btn2txt)
				.setButton1Click(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissEffectDialog();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissEffectDialog();
					}
				}).show();
		return dialogBuilder;
	}

	/**
	 * Same as the four-argument overload but also places customeView in the dialog.
	 */
	public NiftyDialogBuilder showEffectctDialog(String title, String msg,
			String btn1txt, String btn2txt, View customeView) {

		effect = Effectstype.Slit;
		getEffectDialog()
				.withTitle(title)
				.withTitleColor("#FFFFFF")
				// def
				.withMessage(msg)
				.withIcon(getResources().getDrawable(R.drawable.ic_def))
				.isCancelableOnTouchOutside(true).withDuration(700)
				// def
				.withEffect(effect).withButton1Text(btn1txt)
				.withButton2Text(btn2txt)
				.setButton1Click(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissEffectDialog();
					}
				})
				.setCustomView(customeView, BaseActivity.this)
				.setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissEffectDialog();
					}
				}).show();
		return dialogBuilder;
	}

	public NiftyDialogBuilder getEffectDialog() {
		if (dialogBuilder == null)
			dialogBuilder = new NiftyDialogBuilder(this);
		return dialogBuilder;
	}

	/**
	 * Goes through getEffectDialog, so calling this before any dialog exists creates one rather
	 * than failing on null.
	 */
	public void dismissEffectDialog() {
		if (getEffectDialog().isShowing())
			dialogBuilder.dismiss();
	}

	/**
	 * Every plain start plays right_in for the new screen and slide_fix for this one.
	 */
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.slide_fix);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.right_in, R.anim.slide_fix);
	}

	public void startActivityForResult(Intent intent, int requestCode,
			int enterAnim, int exitAnim) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(enterAnim, exitAnim);
	}

	public void startActivityWithoutAnim(Intent intent) {
		super.startActivity(intent);
	}

	/**
	 * Delegates to startActivity(Intent), which sets the default slide, then overrides it with the
	 * given pair.
	 */
	public void startActivity(Intent intent, int enteranim, int exitanim) {
		startActivity(intent);

		overridePendingTransition(enteranim, exitanim);
	}

	public void finish() {
		super.finish();
		// Because && binds tighter than ||, the exit slide plays when isHome is false, or when a
		// topbar exists that is not home. For example, isHome true with a null topbar plays no
		// animation.
		if (!isHome || topbar != null && topbar.isHome() == false) {
			overridePendingTransition(R.anim.slide_fix, R.anim.left_out);
		}

	}

	/**
	 * 生成popview
	 * 
	 * @param view
	 * @return
	 */
	public PopupWindow getPopWindow(View view) {
		if (view == null) {
			return popWindow;
		}
		if (popWindow == null) {

			popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else
			popWindow.setContentView(view);
		return popWindow;
	}

	/**
	 * Same as the View overload but inflates layoutId first; an id of 0 returns the existing
	 * window unchanged.
	 */
	public PopupWindow getPopWindow(int layoutId) {
		View popView;
		if (layoutId == 0) {
			return popWindow;
		} else
			popView = LayoutInflater.from(this).inflate(layoutId, null);
		if (popWindow == null) {

			popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else
			popWindow.setContentView(popView);
		return popWindow;
	}

	public PopupWindow getPopWindow() {

		return popWindow;
	}

	public TopBarBase getTopbar() {
		if (topbar == null)
			topbar = (TopBarBase) findViewById(R.id.topbar);
		return topbar;
	}

	public void setTopbar(TopBarBase topbar) {
		this.topbar = topbar;
	}

	/**
	 * Must run before setContentView, because setContentView both assigns mainView and reads
	 * isTransparent.
	 */
	protected void setTransparent(boolean isTransparent) {
        if (mainView != null) {
            throw new IllegalStateException(
                    "You should call setTransparent(boolean isTransparent) before setContentView()");
        }
        this.isTransparent = isTransparent;
    }

	public LoadingDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		return loadingDialog;

	}

	/**
	 * Creates the dialog on first use like the no-argument version, then sets its text on every
	 * call.
	 */
	public LoadingDialog getLoadingDialog(String text) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setText(text);
		return loadingDialog;
	}

	/**
	 * 获取textview并且直接设置监听
	 * 
	 * @param id
	 * @param click
	 * @return
	 */
	public TextView getTextView(int id, View.OnClickListener click) {
		// Expects id to exist in the content view; the listener is attached only when click is
		// non-null.
		TextView tv = (TextView) findViewById(id);
		if (click != null)
			tv.setOnClickListener(click);
		return tv;
	}

	public TextView getTextView(int id) {
		TextView tv = (TextView) findViewById(id);
		return tv;
	}

	public TextView getTextView(int id, String text) {
		TextView tv = (TextView) findViewById(id);
		tv.setText(text);
		return tv;
	}

	/** 设置加载框 */
	public void showLoadingDialog() {
		getLoadingDialog().show();
	}

	public void dismissLoadingDialog() {
		getLoadingDialog().dismiss();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Passes the concrete subclass name to CoreUitls.DEBUG each time an activity starts.
		CoreUitls.DEBUG(this.getClass().getName());
	}



	@Override
	public void onBackPressed() {
		// The default back handling runs first, then every registered listener is called in the
		// order it was added.
		super.onBackPressed();
		if (cancelListeners != null) {
			for (OnCancelListener listener : cancelListeners) {
				listener.onBackPressed();
			}
		}
	}

	
	public void setBackgroundColor(int color) {
		getWindow().getDecorView().setBackgroundColor(color);
	}

	@Override
	public void setContentView(int layoutResID) {	
		// Keeps the inflated root in mainView before handing it to the framework; setTransparent
		// relies on mainView to detect a late call.
		mainView = (ViewGroup) LayoutInflater.from(this).inflate(layoutResID,
				null);
		if (isTransparent) {
			setBackgroundColor(android.graphics.Color.TRANSPARENT);
		}
		if (!useTransparentStatusBar()) {
			// On API 19 without the translucent status bar, content is fitted to system windows so
			// it sits below the tinted bar.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
				mainView.setFitsSystemWindows(true);
			}
		}
		super.setContentView(mainView);
	}

	private List<OnCancelListener> cancelListeners;

	/** 返回键按下后回调 */
	public interface OnCancelListener {
		public void onBackPressed();
	}

	/**
	 * The list is created on first registration; the same listener may be added more than once and
	 * is then called once per add.
	 */
	public void setOnCancelListener(OnCancelListener listener) {
		if (cancelListeners == null) {
			cancelListeners = new ArrayList<OnCancelListener>();
		}
		cancelListeners.add(listener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops every back-press listener so they are not kept beyond this activity.
		if (cancelListeners != null) {
			cancelListeners.clear();
		}
	}
	protected void release() {
	}
}
