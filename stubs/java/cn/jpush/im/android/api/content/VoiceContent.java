/*
 * Missing files throw FileNotFoundException; the duration is stored unchecked, as given.
 */
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;

/** Stand-in for the JMessage SDK's VoiceContent: a recorded file on this device and its length. */
public class VoiceContent extends MessageContent {
    private final String mPath;
    private final int mDuration;

    public VoiceContent(File file, int duration) throws FileNotFoundException {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        mPath = file.getAbsolutePath();
        mDuration = duration;
    }

    public String getLocalPath() {
        return mPath;
    }

    public int getDuration() {
        return mDuration;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.voice;
    }
}
