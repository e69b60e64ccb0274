package cn.bmob.v3.exception;

/**
 * Stand-in for the Bmob SDK's error (see cn.bmob.v3.Bmob): a missing object or a failed read.
 */
public class BmobException extends Exception {
	public BmobException(String message) {
		super(message);
	}
}
