// Stand-in for UC's game SDK: a listener of its login and exit answers.
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
	void callback(int code, T msg);
}
