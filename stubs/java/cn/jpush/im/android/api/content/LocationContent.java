package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

/** Stand-in for the JMessage SDK's LocationContent. */
public class LocationContent extends MessageContent {
    private final String mAddress;

    /**
     * Latitude, longitude and scale are dropped, unlike the SDK, which keeps them.
     */
    public LocationContent(double latitude, double longitude, int scale, String address) {
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.location;
    }
}
