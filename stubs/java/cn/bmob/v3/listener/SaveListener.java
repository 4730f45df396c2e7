// Stand-in for the Bmob cloud SDK (cn.bmob.v3): the answer to a save.
package cn.bmob.v3.listener;

public interface SaveListener {
	void onSuccess();

	void onFailure(int code, String msg);
}
