// Stand-in for the Bmob cloud SDK (cn.bmob.v3): the answer to a query.
package cn.bmob.v3.listener;

import java.util.List;

public interface FindListener<T> {
	void onSuccess(List<T> list);

	void onError(int code, String msg);
}
