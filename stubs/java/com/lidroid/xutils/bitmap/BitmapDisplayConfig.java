// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers.
package com.lidroid.xutils.bitmap;

/** Display settings handed to the load callbacks; the callers read none of them. */
public class BitmapDisplayConfig {
}
