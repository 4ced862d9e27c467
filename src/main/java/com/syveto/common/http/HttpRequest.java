/*
 * Collects form parameters in insertion order. On execute it encodes them as a url-encoded form,
 * or as multipart when any value is a File, then hands the POST to HttpClient under the request's
 * tag.
 */
package com.syveto.common.http;

import com.syveto.common.CommonAppConfig;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request being built: params, then execute. Every request carries the signed-in uid and
 * token; a File param makes the body multipart.
 */
public class HttpRequest {

    private final String mAction;
    private final String mTag;
    private final Map<String, Object> mParams = new LinkedHashMap<>();
    private boolean mMultipart;

    HttpRequest(String action, String tag) {
        mAction = action;
        mTag = tag;
        CommonAppConfig config = CommonAppConfig.getInstance();
        // Added first so they lead the body. A null uid or token is sent as an empty string rather
        // than left out.
        params("uid", config.getUid() == null ? "" : config.getUid());
        params("token", config.getToken() == null ? "" : config.getToken());
    }

    /** A null value is left out, as if the param were not given. */
    public HttpRequest params(String key, Object value) {
        if (value == null) {
            return this;
        }
        // Putting an existing key again replaces its value but keeps its first position, as
        // LinkedHashMap does.
        mParams.put(key, value);
        if (value instanceof File) {
            mMultipart = true;
        }
        return this;
    }

    public void execute(HttpCallback callback) {
        RequestBody body;
        if (mMultipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : mParams.entrySet()) {
                if (e.getValue() instanceof File) {
                    File f = (File) e.getValue();
                    // Files go as binary parts named after the file. Every other value is sent as
                    // its String.valueOf text, so 5 becomes "5".
                    builder.addFormDataPart(e.getKey(), f.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), f));
                } else {
                    builder.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, Object> e : mParams.entrySet()) {
                builder.add(e.getKey(), String.valueOf(e.getValue()));
            }
            body = builder.build();
        }
        // The tag is both the OkHttp request tag and the key that HttpClient.cancel uses.
        Request request = new Request.Builder()
                .url(CommonAppConfig.getInstance().getHost() + "/api/" + mAction)
                .tag(mTag)
                .post(body)
                .build();
        HttpClient.getInstance().enqueue(request, mTag, callback);
    }
}
