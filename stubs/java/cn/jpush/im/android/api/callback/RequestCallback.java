package cn.jpush.im.android.api.callback;

/** Stand-in for the JMessage SDK's RequestCallback: status 0 is success. */
public abstract class RequestCallback<T> {
    public abstract void gotResult(int status, String desc, T result);
}
