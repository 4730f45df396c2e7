// Stand-in for the Bmob cloud SDK (cn.bmob.v3): the answer to a delete.
package cn.bmob.v3.listener;

public interface DeleteListener {
	void onSuccess();

	void onFailure(int code, String msg);
}
