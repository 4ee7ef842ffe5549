/*
 * Builds the request for each server call the app makes and returns the parsed StdModel. Each call
 * makes a fresh KeyValuePair list, adds its named parameters in a fixed order, turns an endpoint
 * name into a full URL with geneUrl, and passes both with a new StdModel to getObject or
 * postObject from HttpAdapter. One shared instance comes from getInstance. List calls append page
 * parameters through addPageParams after their own filters.
 */
package com.caldador.agent.http;

import com.caldador.core.http.HttpAdapter;
import com.caldador.core.http.KeyValuePair;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ServerApis extends HttpAdapter<StdModel> {

	private static final String TAG = "ServerApis";
	/**
	 * The server root comes from the "agent.server.url" system property when it is set; otherwise
	 * the default given here is used. The value is read once, when the class loads.
	 */
	private static final String BASE_URL = System.getProperty("agent.server.url", "http://agentapp.example:8524");
	private static ServerApis instance;

	/**
	 * The first check skips the lock once the instance exists; the second check inside the lock
	 * stops two threads that both saw null from each creating an instance.
	 */
	public static ServerApis getInstance() {
		if (instance == null) {
			synchronized (ServerApis.class) {
				if (instance == null) {
					instance = new ServerApis();
				}
			}
		}
		return instance;
	}

	/**
	 * Joins the root, the fixed "/Channel/" path and the endpoint name. For example,
	 * "Channel_Login" becomes the root followed by "/Channel/Channel_Login".
	 */
	public String geneUrl(String name) {
		return BASE_URL + "/Channel/" + name;
	}

	/**
	 * Always asks for the first page with ten items per page, whatever came before.
	 */
	public void addPageParams(List<KeyValuePair> params) {
		params.add(new KeyValuePair("pageIndex", "1"));
		params.add(new KeyValuePair("pageSize", "10"));
	}

	/**
	 * Sends the index and page size held by the pager model, so the caller moves between pages by
	 * changing that model. A null pagerModel throws here.
	 */
	public void addPageParams(List<KeyValuePair> params,
			ListPagerModel pagerModel) {
		params.add(new KeyValuePair("pageIndex", String.valueOf(pagerModel.index)));
		params.add(new KeyValuePair("pageSize", String.valueOf(pagerModel.pageSize)));
	}

	/**
	 * 发送短信
	 */
	public StdModel getMsgCode(String mobile) throws ReflectException,
			JSONException, IOException, NetWorkException {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("mobile", mobile));

		// A new StdModel is passed on each call, so results from different requests never share
		// one object.
		return getObject(geneUrl("Channel_SendCode"), params,
				new StdModel());
	}
	/**
	 * 注册发送短信
	 */
	public StdModel getRegisterMsgCode(String mobile) throws ReflectException,
			JSONException, IOException, NetWorkException {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("mobile", mobile));

		return getObject(geneUrl("Channel_SendCodeRegedit"), params,
				new StdModel());
	}
	/**
	 * 开发商选择
	 */
	public StdModel getCompany() throws ReflectException, JSONException,
			IOException, NetWorkException {
		// An empty parameter list is still passed, so the request carries no parameters.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		return getObject(geneUrl("Channel_GetCompany"), params, new StdModel());
	}

	/**
	 * 项目选择
	 */
	public StdModel getProject(String CompanyId) throws ReflectException, JSONException, IOException, NetWorkException {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("CompanyId", CompanyId));
		return getObject(geneUrl("Channel_StoreList"), params, new StdModel());
	}
	
	/**
	 * 渠道选择
	 */
	public StdModel getChannel(String CompanyId) throws ReflectException, JSONException, IOException, NetWorkException {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("CompanyId", CompanyId));
		return getObject(geneUrl("Channel_GetChannel"), params, new StdModel());
	}
	
	/**
	 * 获取跟进记录
	 */
	public StdModel getFollwDetail(String CustomerId,String type) throws ReflectException, JSONException, IOException, NetWorkException {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("CustomerId", CustomerId));
		params.add(new KeyValuePair("type", type));
		return getObject(geneUrl("Channel_FollowList"), params, new StdModel());
	}
	/**
	 * 注册
	 */
	public StdModel register(String ChannelId,
			String CompanyId,String LoginName,
			String Name,String Password) throws ReflectException, JSONException, IOException, NetWorkException {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("ChannelId", ChannelId));
		params.add(new KeyValuePair("CompanyId", CompanyId));
		params.add(new KeyValuePair("LoginName", LoginName));
		params.add(new KeyValuePair("Name", Name));
		params.add(new KeyValuePair("Password", Password));

		// Registration goes through postObject, as does saveCustomer; all the other calls here use
		// getObject.
		return postObject(geneUrl("Channel_UserRegedit"), params,  new StdModel());
	}
	/**
	 * 保存客户信息
	 */
	public StdModel saveCustomer(String ChannelId,
			String ChannelUserId,String ChannelUserName,
			String Mobile,String Name,String ReportedRequire,
			String StoreId) throws ReflectException, JSONException, IOException, NetWorkException {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("ChannelId", ChannelId));
		params.add(new KeyValuePair("ChannelUserId", ChannelUserId));
		params.add(new KeyValuePair("ChannelUserName", ChannelUserName));
		params.add(new KeyValuePair("Mobile", Mobile));
		params.add(new KeyValuePair("Name", Name));
		params.add(new KeyValuePair("ReportedRequire", ReportedRequire));
		params.add(new KeyValuePair("StoreId", StoreId));

		// All seven fields are added even when a value is null or empty; the parameters are not
		// checked here.
		return postObject(geneUrl("Channel_CustomerAdd"), params,  new StdModel());
	}
	/**
	 * 登录
	 */
	public StdModel login(String LoginName,String Password) throws ReflectException, JSONException, IOException, NetWorkException {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("LoginName", LoginName));
		params.add(new KeyValuePair("Password", Password));
		return getObject(geneUrl("Channel_Login"), params, new StdModel());
	}
	/**
	 * 忘记密码/修改密码
	 */
	public StdModel changePwd(String LoginName,
			String NewPwd,String OldPwd,
			String UserId,String type) throws ReflectException, JSONException, IOException, NetWorkException {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("LoginName", LoginName));
		params.add(new KeyValuePair("NewPwd", NewPwd));
		params.add(new KeyValuePair("OldPwd", OldPwd));
		params.add(new KeyValuePair("UserId", UserId));
		params.add(new KeyValuePair("type", type));
		return getObject(geneUrl("Channel_UpdatePwd"), params, new StdModel());
	}
	/**
	 * 报备客户唯一性验证
	 */
	public StdModel customerVerification(String Mobile,
			String StoreId) throws ReflectException, JSONException, IOException, NetWorkException {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("Mobile", Mobile));
		params.add(new KeyValuePair("StoreId", StoreId));
		return getObject(geneUrl("Channel_CustomerVerification"), params, new StdModel());
	}
	/**
	 * 获取我的报备列表
	 */
	public StdModel getMyReportList(String BeginDate,
			String EndDate,
			String Status,
			String StoreName,
			String UserId,ListPagerModel pagerModel) throws ReflectException, JSONException, IOException, NetWorkException {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("BeginDate", BeginDate));
		params.add(new KeyValuePair("EndDate", EndDate));
		params.add(new KeyValuePair("Status", Status));
		params.add(new KeyValuePair("StoreName", StoreName));
		params.add(new KeyValuePair("UserId", UserId));
		// Page parameters are added after the five filters, so pageIndex and pageSize come last in
		// the list.
		addPageParams(params, pagerModel);
		return getObject(geneUrl("Channel_MyCustomer"), params, new StdModel());
	}
	/**
	 * 获取邀请分享信息
	 */
	public StdModel getShareInfo() throws IOException,
	NetWorkException, ReflectException, JSONException {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		// Builds the URL by hand instead of with geneUrl; it gives the same result as
		// geneUrl("GetShareInfo"), with no "Channel_" prefix on the name.
		return getObject(BASE_URL+"/Channel/GetShareInfo", params, new StdModel());
	}
}
