/*
 * Callbacks the container uses to drive a header or footer, such as the live pull offset and the
 * switch to refreshing.
 */
package cc.core.pullrefresh.extra;

import android.content.Context;
import android.util.AttributeSet;

public interface ILayoutBase {

	void initView(Context context, AttributeSet attr);

	void updateTitle();

	void setRefreshing();

	void setError(boolean error);

	void setPullValue(int i);

	void setAnimValue(float value);

	void onHeaderRefreshing(boolean scroll);

}
