package cn.jpush.im.android.api.enums;

/** Stand-in for the JMessage SDK's ConversationType. */
public enum ConversationType { single, group }
