package cn.jpush.im.android.api.enums;

/** Stand-in for the JMessage SDK's ContentType: the kinds of message the IM replacement carries. */
public enum ContentType { text, image, voice, location, custom }
