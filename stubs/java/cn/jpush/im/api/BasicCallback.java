package cn.jpush.im.api;

/**
 * Stand-in for the JMessage SDK's BasicCallback (the SDK is not served): status 0 is success.
 * It declares nothing else, so anonymous subclasses see their outer class's names.
 */
public abstract class BasicCallback {
    public abstract void gotResult(int status, String desc);
}
