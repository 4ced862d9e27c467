package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.GroupInfo;

/** Stand-in for the JMessage SDK's GetGroupInfoCallback: status 0 is success. */
public abstract class GetGroupInfoCallback {
    public abstract void gotResult(int status, String desc, GroupInfo groupInfo);
}
