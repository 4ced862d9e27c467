package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

/** Stand-in for the JMessage SDK's LocationContent. */
public class LocationContent extends MessageContent {
    private final double mLatitude;
    private final double mLongitude;
    private final String mAddress;

    public LocationContent(double latitude, double longitude, int scale, String address) {
        mLatitude = latitude;
        mLongitude = longitude;
        mAddress = address;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getAddress() {
        return mAddress;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.location;
    }
}
