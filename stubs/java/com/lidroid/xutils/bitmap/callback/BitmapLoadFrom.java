// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers.
package com.lidroid.xutils.bitmap.callback;

/** Where a loaded bitmap came from. */
public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
