// Stand-in for the publisher SDK's result callback, which can't be had here.
package com.leiting.sdk.callback;

public interface ILeiTingCallback {
	void loginCallBack(String s);

	void loginOutCallBack(String s);

	void payCallBack(String s);

	void quitCallBack(String s);
}
