package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

/** Stand-in for the JMessage SDK's CustomContent: string values under keys. */
public class CustomContent extends MessageContent {
    /**
     * Strings only; the SDK also stores number and boolean values.
     */
    private final Map<String, String> mValues = new HashMap<>();

    public void setAllValues(Map<? extends String, ? extends String> values) {
        mValues.putAll(values);
    }

    public Map<String, String> getAllStringValues() {
        return new HashMap<>(mValues);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.custom;
    }
}
