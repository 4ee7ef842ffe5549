/*
 * Builds an object from a JSONObject by reflection. copy creates the instance, then walks the
 * class and each superclass, setting every field whose name appears as a key. convert turns each
 * JSON value into the field's type and recurses into copy for nested BaseModel objects. Keys
 * without a matching field are ignored, and fields without a key keep their defaults.
 */
package com.caldador.core.utils;

import com.caldador.core.model.BaseModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * 按json的key填充同名字段（含父类字段），并转换为字段类型
 */
public class ReflectUtil {

	public static Object copy(Class<?> clazz, JSONObject json) throws ReflectException {
		try {
			// Requires an accessible no-argument constructor; any reflection or parse error is
			// rethrown below as ReflectException.
			Object obj = clazz.newInstance();
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int mod = field.getModifiers();
					String key = field.getName();
					// Static and final fields are skipped, as are keys that are missing or JSON
					// null, so those fields keep their initial values.
					if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !json.has(key) || json.isNull(key)) {
						continue;
					}
					Object value = convert(field.getType(), json.get(key));
					// A null from convert means the type is unsupported, and the field is left
					// untouched.
					if (value != null) {
						field.setAccessible(true);
						field.set(obj, value);
					}
				}
			}
			return obj;
		} catch (Exception e) {
			throw new ReflectException(e);
		}
	}

	/**
	 * 嵌套的对象或数组放入String字段时保留其json文本
	 */
	private static Object convert(Class<?> type, Object value) throws ReflectException {
		// For a nested JSONObject or JSONArray this is its JSON text, which is what a String field
		// receives.
		String text = String.valueOf(value);
		if (type == String.class) {
			return text;
		} else if (type == int.class || type == Integer.class) {
			// Numbers are narrowed, so 3.7 becomes 3; strings are trimmed and parsed, so " 12"
			// becomes 12, while "abc" throws and ends the whole copy.
			return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text.trim());
		} else if (type == long.class || type == Long.class) {
			return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text.trim());
		} else if (type == double.class || type == Double.class) {
			return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text.trim());
		} else if (type == float.class || type == Float.class) {
			return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(text.trim());
		} else if (type == boolean.class || type == Boolean.class) {
			// Besides real booleans, only "true" (any case) or "1" give true; "yes" or 2 give
			// false.
			return value instanceof Boolean ? value : Boolean.valueOf("true".equalsIgnoreCase(text.trim()) || "1".equals(text.trim()));
		} else if (BaseModel.class.isAssignableFrom(type) && value instanceof JSONObject) {
			return copy(type, (JSONObject) value);
		}
		return null;
	}
}
