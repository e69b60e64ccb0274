package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/**
 * Stand-in for the Bmob SDK's callback (see cn.bmob.v3.Bmob); it is called on the main thread.
 */
public abstract class QueryListener<T> {
	public abstract void done(T result, BmobException e);
}
