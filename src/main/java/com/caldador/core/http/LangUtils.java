/*
 * Static helpers for null-aware equality and chained hash codes.
 */
package com.caldador.core.http;

/**
 * equals/hashCode辅助方法
 */
public final class LangUtils {
	public static final int HASH_OFFSET = 37;

	private LangUtils() {
	}

	public static boolean equals(Object obj1, Object obj2) {
		return obj1 == null ? obj2 == null : obj1.equals(obj2);
	}

	public static int hashCode(int seed, Object obj) {
		// Chain calls to fold in fields: hashCode(17, null) gives 17*37+0 = 629.
		return seed * HASH_OFFSET + (obj != null ? obj.hashCode() : 0);
	}
}
