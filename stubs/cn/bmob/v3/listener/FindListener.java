package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

import java.util.List;

/**
 * Stand-in for the Bmob SDK's callback (see cn.bmob.v3.Bmob); it is called on the main thread.
 */
public abstract class FindListener<T> {
	public abstract void done(List<T> result, BmobException e);
}
