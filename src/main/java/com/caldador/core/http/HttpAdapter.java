/*
 * Fetches JSON over HTTP through the inherited get and post calls and turns the response into a
 * model instance. getObject and postObject each send a request, take the response string and pass
 * it to getObj. getObj builds a fresh instance of the sample model's runtime class from the parsed
 * JSON object, so the passed t serves only as a type template.
 */
package com.caldador.core.http;

import com.caldador.core.model.BaseModel;
import com.caldador.core.utils.CoreUitls;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.utils.ReflectUtil;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类提供了将resultJson string 自动转换为目标model的方法。避免重复编码
 *
 * @param <T>
 */

public class HttpAdapter<T extends BaseModel> extends BaseHttpUtils {

	/**
	 * 解析json string 并封装到T中
	 *
	 * @param resultSrt
	 * @return
	 * @throws com.caldador.core.utils.ReflectException
	 * @throws org.json.JSONException
	 */
	public T getObj(String resultSrt, T t) throws ReflectException,
			JSONException {
		// The result is a new object from ReflectUtil.copy, not t itself; a response that is not a
		// JSON object makes the JSONObject constructor throw JSONException.
		return (T) ReflectUtil.copy(t.getClass(), new JSONObject(resultSrt));
	}

	/**
	 * 根据url keyValue 去获取数据
	 *
	 * @param url
	 * @param keyValuePair
	 * @return
	 * @throws java.io.IOException
	 * @throws com.caldador.core.http.NetWorkException
	 * @throws com.caldador.core.utils.ReflectException
	 * @throws org.json.JSONException
	 */
	public T getObject(String url, List<KeyValuePair> keyValuePair, T t)
			throws IOException, NetWorkException, ReflectException,
			JSONException {
		String resultSrt = getJsonResult(url, keyValuePair);
		return getObj(resultSrt, t);
	}

	public T postObject(String url, List<KeyValuePair> keyValuePairs, T t)
			throws IOException, NetWorkException, ReflectException,
			JSONException {
		// keyValuePairs must be non-null here, because its toString is logged before the request
		// is sent.
		CoreUitls.DEBUG("post:" + url + "----params:" + keyValuePairs.toString());
		String resultSrt = post(url, keyValuePairs);
		CoreUitls.DEBUG("result:" + resultSrt);
		return getObj(resultSrt, t);
	}

	public String getJsonResult(String url, List<KeyValuePair> keyValuePair)
			throws IOException, NetWorkException {
		return get(url, keyValuePair);
	}

}
