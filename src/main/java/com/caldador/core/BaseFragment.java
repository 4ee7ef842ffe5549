/*
 * Base fragment that builds its view from a subclass layout id, then lets subclasses set up views
 * and data. onCreateView inflates the layout into mainView, finds the topbar, and runs onInitView
 * and onInitData. Every lookup helper searches mainView, so it works only once onCreateView has
 * run. Static jumpHere variants create or take a fragment and replace a container with it, using
 * slide or fade animations. Each variant can add the change to the back stack and commits with
 * state loss allowed.
 */
package com.caldador.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldador.core.view.LoadingDialog;
import com.caldador.core.view.TopBar;

/**
 * fragment的基类
 * 
 *
 */
public abstract class BaseFragment extends Fragment {
	protected ViewGroup mainView;
	protected boolean isDestroyed;
	
	private TopBar topBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		// A layout id of 0 is rejected up front, so createView is reached only if inflation yields
		// null.
		int resid = createViewById();
		if (resid == 0) {
			throw new RuntimeException(
					"Have you forget to set a layout for this fragment?");
		}
		// Inflates with attachToRoot false, since the framework attaches the returned view to
		// container itself.
		mainView = (ViewGroup) inflater.inflate(resid, container, false);
		
		if (mainView == null) {
			mainView = (ViewGroup) createView();
		}
		
		topBar = (TopBar) findViewById(R.id.topbar);
		
		// Runs after mainView and topBar are set, so both init hooks can use findViewById and
		// getTopBar.
		onInitView();
		onInitData();
		// A clickable root consumes touch events, so taps do not pass through to views behind this
		// fragment.
		mainView.setClickable(true);
		return mainView;
	}
	
	public TopBar getTopBar() {
		return topBar;
	}
	
	@NonNull
    public View createView() {
        return null;
    }
	
	@LayoutRes
	public abstract int createViewById();
	
	public abstract void onInitView();
	public abstract void onInitData();	

	@Deprecated
	public static Object newInstance(String className, Bundle args) {
		BaseFragment f=null;
		try {
			f = (BaseFragment) Class.forName(className).newInstance();
			f.setArguments(args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}
	
	/**
	 * 如果string为null则返回空字符串
	 * @param text
	 * @return
	 */
	public String filterString(String text) {
		return TextUtils.isEmpty(text) ? "" : text;
	}

	
	/**
	 * Looks the class up by name through the string overload, with the same null-on-failure
	 * result.
	 */
	public static Object newInstance(Class clazz, Bundle bundle) {
		return newInstance(clazz.getName(), bundle);
	}

	/**
	 * 获取textview
	 * 
	 * @param id
	 * @return
	 */
	protected TextView getTextView(int id) {
		return (TextView) findViewById(id);
	}

	/**
	 * 获取textview并且直接设置监听
	 * 
	 * @param id
	 * @param click
	 * @return
	 */
	protected TextView getTextView(int id, View.OnClickListener click) {
		// Looks the view up twice; the id must exist in mainView or the first call fails on null.
		findViewById(id).setOnClickListener(click);
		return (TextView) findViewById(id);
	}

	protected TextView getTextView(int id, String text) {
		TextView tv = (TextView) findViewById(id);
		tv.setText(text);
		return tv;
	}

	/**
	 * 获取edittext
	 * 
	 * @param id
	 * @return
	 */
	protected EditText getEditText(int id) {
		return (EditText) findViewById(id);
	}
	
	
	/**
	 * 获取edittext
	 * 
	 * @param id
	 * @param click
	 * @return
	 */
	protected EditText getEditText(int id, View.OnClickListener click) {
		findViewById(id).setOnClickListener(click);
		return (EditText) findViewById(id);
	}

	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resid) {
		Toast.makeText(getActivity(), getResources().getString(resid),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Searches only this fragment's own view, which stays null until onCreateView has run.
	 */
	protected View findViewById(int id) {
		return mainView.findViewById(id);
	}

	@Override
	public void onDestroy() {
		// Set before the framework teardown, so code that checks this flag during destruction
		// already sees true.
		isDestroyed = true;

		super.onDestroy();
	}

	public BaseActivity getBaseActivity() {
		// Throws ClassCastException if the host activity is not a BaseActivity.
		return (BaseActivity) getActivity();
	}

	public void startActivity(Intent i) {
		// Delegates to the host activity, so a BaseActivity host applies its slide transition.
		getActivity().startActivity(i);
	}

	/**
	 * 用这里的请换掉，使用下面带有containerId的
	 * 
	 * @param frag
	 * @param fm
	 */
	@Deprecated
	public static void jumpHere(Fragment frag, FragmentManager fm) {
		FragmentTransaction trans = fm.beginTransaction();
		// Enter and pop-enter use right_in, exit and pop-exit use left_out, and every jump variant
		// tags its back-stack entry with this class's name.
		trans.setCustomAnimations(R.anim.right_in, R.anim.left_out,
				R.anim.right_in, R.anim.left_out);
		trans.addToBackStack(BaseFragment.class.getName());
		trans.replace(R.id.frag_container, frag);
		// Allows the commit even after the activity has saved its state, at the cost of losing
		// this change if that state is later restored.
		trans.commitAllowingStateLoss();
	}

	public static void jumpHere(Fragment frag, @IdRes int containerId,
			FragmentManager fm) {
		FragmentTransaction trans = fm.beginTransaction();
		trans.setCustomAnimations(R.anim.right_in, R.anim.left_out,
				R.anim.right_in, R.anim.left_out);
		trans.addToBackStack(BaseFragment.class.getName());
		trans.replace(containerId, frag);
		trans.commitAllowingStateLoss();
	}

	public static Fragment jumpHere(Class clazz, Bundle bundle, FragmentManager fm) {

		FragmentTransaction trans = fm.beginTransaction();
		trans.setCustomAnimations(R.anim.right_in, R.anim.left_out,
				R.anim.right_in, R.anim.left_out);
		trans.addToBackStack(BaseFragment.class.getName());
		// newInstance returns null when the class cannot be created.
		Fragment frag = (Fragment) newInstance(clazz, bundle);
		trans.replace(R.id.frag_container, frag);
		trans.commitAllowingStateLoss();
		return frag;
	}

	public static Fragment jumpHere(Class clazz, Bundle bundle,
			boolean isaddToStack, FragmentManager fm) {
		FragmentTransaction trans = fm.beginTransaction();
		trans.setCustomAnimations(R.anim.right_in, R.anim.left_out,
				R.anim.right_in, R.anim.left_out);
		// Without the back stack entry, pressing back does not restore the replaced fragment.
		if (isaddToStack) {
			trans.addToBackStack(BaseFragment.class.getName());
		}
		Fragment frag = (Fragment) newInstance(clazz, bundle);
		trans.replace(R.id.frag_container, frag);
		trans.commitAllowingStateLoss();
		return frag;
	}

	/**
	 * 跳转到指定fragment，带渐隐渐现效果
	 * 
	 * @param clazz
	 * @param bundle
	 * @param fm
	 * @return
	 */
	public static Fragment jumpHereFadeAnim(Class clazz, Bundle bundle,
			FragmentManager fm) {
		FragmentTransaction trans = fm.beginTransaction();
		trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
				R.anim.fade_in, R.anim.fade_out);
		trans.addToBackStack(BaseFragment.class.getName());
		Fragment frag = (Fragment) newInstance(clazz, bundle);
		trans.replace(R.id.frag_container, frag);
		trans.commitAllowingStateLoss();
		return frag;
	}

	/**
	 * 直接将该fragment设置给需要的container。
	 * 
	 * @param frag
	 * @param bundle
	 * @param fm
	 * @return
	 */
	public static Fragment jumpHereFadeAnim(Fragment frag, Bundle bundle,
			FragmentManager fm) {
		FragmentTransaction trans = fm.beginTransaction();
		trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
				R.anim.fade_in, R.anim.fade_out);
		trans.addToBackStack(BaseFragment.class.getName());
		// Arguments are set on the given instance before the replace, so the fragment can read
		// them when it is created.
		frag.setArguments(bundle);
		trans.replace(R.id.frag_container, frag);
		trans.commitAllowingStateLoss();
		return frag;
	}

	public static Fragment jumpHereFadeAnim(Class clazz, Bundle bundle,
			FragmentManager fm, int containerViewId) {
		FragmentTransaction trans = fm.beginTransaction();
		trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
				R.anim.fade_in, R.anim.fade_out);
		trans.addToBackStack(BaseFragment.class.getName());
		Fragment frag = (Fragment) newInstance(clazz, bundle);
		trans.replace(containerViewId, frag);
		trans.commitAllowingStateLoss();
		return frag;
	}

	/**
	 * Same as the four-argument jumpHere but with no custom animations.
	 */
	public static Fragment jumpHereNoAnim(Class clazz, Bundle bundle,
			boolean isaddToStack, FragmentManager fm) {
		FragmentTransaction trans = fm.beginTransaction();
		Fragment frag = (Fragment) newInstance(clazz, bundle);
		if (isaddToStack) {
			trans.addToBackStack(BaseFragment.class.getName());
		}
		trans.replace(R.id.frag_container, frag);
		trans.commitAllowingStateLoss();
		return frag;
	}

	protected LoadingDialog loadingDialog;

	/**
	 * Creates one dialog from getContext on first use, then only updates its text on later calls.
	 */
	public LoadingDialog getLoadingDialog(String text) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getContext());
		}
		loadingDialog.setText(text);
		return loadingDialog;
	}
}
