/*
 * Application subclass that stores its own instance in a static field during onCreate, so other
 * code can reach it through getInstance. It keeps login and selection values in the preferences
 * helper from BaseApplication, each under a fixed string key. It can also save any list as a JSON
 * string under a caller-chosen tag and read it back with Gson, one element at a time.
 */
package com.caldador.agent.app;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.caldador.agent.model.UserModel;
import com.caldador.core.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class XJXApplication extends BaseApplication {

	private static XJXApplication app;

	/**
	 * Returns null until onCreate has run.
	 */
	public static XJXApplication getInstance() {
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any other code runs against the application, which getInstance relies on.
		app = this;
	}

	/**
	 * @return 公司id
	 */
	public String getCompanyId() {
		return getSPUtil().getString("CompanyId");
	}

	public void setCompanyId(String CompanyId) {
		getSPUtil().putString("CompanyId", CompanyId);
	}

	/**
	 * @return 渠道id
	 */
	public String getChannelId() {
		return getSPUtil().getString("ChannelId");
	}

	public void setChannelId(String ChannelId) {
		getSPUtil().putString("ChannelId", ChannelId);
	}

	/**
	 * @return 密码
	 */
	public String getPwd() {
		return getSPUtil().getString("pwd");
	}

	public void setPwd(String pwd) {
		getSPUtil().putString("pwd", pwd);
	}

	/**
	 * @return 用户名
	 */
	public String getUserName() {
		return getSPUtil().getString("name");
	}

	public void setUserName(String name) {
		getSPUtil().putString("name", name);
	}

	/**
	 * 保存用户信息
	 */
	public void setUserModel(UserModel userModel) {
		// Stored under the key "user"; getUserModel reads that same key back as a UserModel.
		getSPUtil().putObject("user", userModel);
	}

	public UserModel getUserModel() {

		return (UserModel) getSPUtil().getObject("user", UserModel.class);
	}

	/**
	 * 读取记住密码
	 */
	public boolean getRemPwd() {

		return getSPUtil().getBoolean("rem_pwd");
	}

	/**
	 * 存储记住密码
	 */
	public void setRemPwd(boolean isRem) {

		getSPUtil().putBoolean("rem_pwd", isRem);

	}

	/**
	 * 将List 序列化并存储到SP
	 */
	public <T> void setDataList(String tag, List<T> datalist) {

		// 空列表也要存，覆盖旧数据
		if (null == datalist) {
			return;
		}
		// Gson writes the list as a JSON array string, which getDataList parses back with the same
		// tag.
		Gson gson = new Gson();
		// 转换成json数据，再保存
		String strJson = gson.toJson(datalist);
		getSPUtil().putString(tag, strJson);
	}

	/**
	 * 获取保存到SP的List
	 */
	public <T> ArrayList<T> getDataList(String tag, Class<T> cls) {

		String strJson = getSPUtil().getString(tag);
		ArrayList<T> mList = new ArrayList<T>();
		if (TextUtils.isEmpty(strJson)) {
			return mList;// 没有存过
		}

		Gson gson = new Gson();
		JsonArray array = new JsonParser().parse(strJson).getAsJsonArray();
		// Each element is read with the given class, because the element type is erased from the
		// list at run time. For a stored array of two objects and cls = UserModel.class, the
		// result holds two UserModel objects.
		for (final JsonElement elem : array) {
			mList.add(gson.fromJson(elem, cls));
		}
		return mList;
	}

}
