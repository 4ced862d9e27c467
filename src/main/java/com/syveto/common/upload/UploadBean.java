/*
 * Pairs a local file with the name it was stored under remotely. The remote name stays null until
 * an upload sets it.
 */
package com.syveto.common.upload;

import java.io.File;

/**
 * A file to upload (the type is not used; callers pass 0); once uploaded it holds the remote name
 * (key) the server stores it under.
 */
public class UploadBean {

    private File mOriginFile;
    private String mRemoteFileName;

    public UploadBean(File originFile, int type) {
        mOriginFile = originFile;
    }

    public File getOriginFile() {
        return mOriginFile;
    }

    public String getRemoteFileName() {
        return mRemoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        mRemoteFileName = remoteFileName;
    }
}
