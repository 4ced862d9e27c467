/*
 * Interface for an uploader that fills in each bean's remote name and reports through
 * UploadCallback; UploadQnImpl implements it.
 */
package com.syveto.common.upload;

import java.util.List;

public interface UploadStrategy {
    /**
     * Uploads the files one after another, then calls onFinish once on the main thread.
     * needCompress is kept for callers; files are sent as they are.
     */
    void upload(List<UploadBean> list, boolean needCompress, UploadCallback callback);

    /**
     * Stops the upload; onFinish is not called afterwards.
     */
    void cancelUpload();
}
