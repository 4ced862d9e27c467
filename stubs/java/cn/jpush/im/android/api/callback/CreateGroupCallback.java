package cn.jpush.im.android.api.callback;

/** Stand-in for the JMessage SDK's CreateGroupCallback: status 0 is success, with the new group's id. */
public abstract class CreateGroupCallback {
    public abstract void gotResult(int status, String desc, long groupId);
}
