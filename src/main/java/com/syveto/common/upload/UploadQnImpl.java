/*
 * Runs one upload job at a time: it fetches an upload token, then sends the beans strictly one
 * after another, each completion starting the next. The job ends when the list runs out, a step
 * fails, or cancelUpload sets the flag.
 */
package com.syveto.common.upload;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.http.HttpClient;

import org.json.JSONObject;

import java.util.List;

/**
 * Uploads files with the Qiniu SDK's form upload to {host}/upload, with a token from
 * GetQiniuToken (info[0] = {"token":...}). Each bean gets the key it was stored under.
 */
public class UploadQnImpl implements UploadStrategy {

    /**
     * Used as both the action and the tag, so cancelUpload can drop a token request still in
     * flight.
     */
    private static final String GET_QINIU_TOKEN = "GetQiniuToken";
    private UploadManager mUploadManager;
    private List<UploadBean> mList;
    private UploadCallback mCallback;
    private String mToken;
    private int mIndex;
    /**
     * Volatile so that the cancellation signal the SDK polls sees a write from cancelUpload
     * without extra locking.
     */
    private volatile boolean mCancelled;

    public UploadQnImpl(Context context) {
    }

    @Override
    public void upload(List<UploadBean> list, boolean needCompress, UploadCallback callback) {
        mList = list;
        mCallback = callback;
        mCancelled = false;
        mIndex = 0;
        HttpClient.getInstance().get(GET_QINIU_TOKEN, GET_QINIU_TOKEN).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // No token means nothing can be uploaded, so the whole job fails before any file
                // is sent.
                if (code != 0 || info.length == 0) {
                    finish(false);
                    return;
                }
                mToken = JSON.parseObject(info[0]).getString("token");
                uploadNext();
            }

            @Override
            public void onError() {
                finish(false);
            }
        });
    }

    private void uploadNext() {
        if (mCancelled) {
            return;
        }
        // Reaching the end of the list is the only way to finish with success. An empty list
        // succeeds right after the token arrives.
        if (mIndex >= mList.size()) {
            finish(true);
            return;
        }
        // Built once and reused for every file. The zone host is the app host with its scheme
        // removed plus /upload, and https is used only when the host starts with https.
        if (mUploadManager == null) {
            String host = CommonAppConfig.getInstance().getHost();
            Configuration config = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host.replaceFirst("^https?://", "") + "/upload"}))
                    .useHttps(host.startsWith("https"))
                    .build();
            mUploadManager = new UploadManager(config);
        }
        final UploadBean bean = mList.get(mIndex);
        String name = bean.getOriginFile().getName();
        int dot = name.lastIndexOf('.');
        // The key is uid, current millis, index and the original extension: uid 7, millis 1000,
        // index 2 and photo.jpg give 7_1000_2.jpg. A name without a dot gets no extension.
        String key = CommonAppConfig.getInstance().getUid() + "_" + System.currentTimeMillis() + "_" + mIndex
                + (dot >= 0 ? name.substring(dot) : "");
        UploadOptions options = new UploadOptions(null, null, false, null, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return mCancelled;
            }
        });
        mUploadManager.put(bean.getOriginFile(), key, mToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (mCancelled) {
                    return;
                }
                if (!info.isOK()) {
                    finish(false);
                    return;
                }
                // The server's key in the response wins; without a response or a key field, the
                // local key is kept.
                bean.setRemoteFileName(response == null ? key : response.optString("key", key));
                mIndex++;
                uploadNext();
            }
        }, options);
    }

    private void finish(boolean success) {
        if (!mCancelled) {
            mCallback.onFinish(mList, success);
        }
    }

    @Override
    public void cancelUpload() {
        mCancelled = true;
        HttpClient.getInstance().cancel(GET_QINIU_TOKEN);
    }
}
