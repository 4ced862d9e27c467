/*
 * Missing files throw FileNotFoundException; existing ones keep their absolute path.
 */
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;

/** Stand-in for the JMessage SDK's ImageContent: a picture file on this device. */
public class ImageContent extends MessageContent {
    private final String mPath;

    public ImageContent(File file) throws FileNotFoundException {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        mPath = file.getAbsolutePath();
    }

    public String getLocalPath() {
        return mPath;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }
}
