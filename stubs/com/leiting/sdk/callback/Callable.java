// Stand-in for the publisher SDK's generic callback, which can't be had here.
package com.leiting.sdk.callback;

public interface Callable<T> {
	void call(T t);
}
