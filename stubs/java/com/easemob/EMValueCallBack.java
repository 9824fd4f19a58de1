// Stand-in for the Easemob chat SDK (not served by any registry): the callback of a query.
package com.easemob;

public interface EMValueCallBack<T> {

	void onSuccess(T value);

	void onError(int code, String message);
}
