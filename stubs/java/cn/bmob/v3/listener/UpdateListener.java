// Stand-in for the Bmob cloud SDK (cn.bmob.v3): the answer to a update.
package cn.bmob.v3.listener;

public interface UpdateListener {
	void onSuccess();

	void onFailure(int code, String msg);
}
