/*
 * A single shared OkHttp client runs HttpRequest posts asynchronously and tracks each call by tag.
 * It turns each raw reply into HttpCallback arguments on the main looper.
 */
package com.syveto.common.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * POSTs {host}/api/{action} over OkHttp. Each call is kept under its tag until its reply is
 * delivered, so cancel(tag) drops it, even a reply already on its way to the main thread.
 */
public class HttpClient {

    private static HttpClient sInstance;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own monitor because enqueue and cancel may run on any thread while deliver
     * edits the map on the main thread. Each tag maps to every call still waiting for delivery.
     */
    private final Map<String, List<Call>> mCalls = new HashMap<>();

    /**
     * Created lazily, once; synchronized so that two first callers cannot build two clients.
     */
    public static synchronized HttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }

    public HttpRequest get(String action, String tag) {
        return new HttpRequest(action, tag);
    }

    public void cancel(String tag) {
        List<Call> calls;
        synchronized (mCalls) {
            // The list is removed under the lock and cancelled outside it, which keeps the lock
            // short. A later reply still posts, but it finds its call cancelled and stops.
            calls = mCalls.remove(tag);
        }
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    void enqueue(Request request, final String tag, final HttpCallback callback) {
        final Call call = mOkHttpClient.newCall(request);
        synchronized (mCalls) {
            List<Call> calls = mCalls.get(tag);
            if (calls == null) {
                calls = new ArrayList<>();
                mCalls.put(tag, calls);
            }
            calls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(call, tag, callback, null);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                // A non-2xx status leaves body null, which deliver reports as onError. The
                // response is closed either way to free the connection.
                String body = response.isSuccessful() ? response.body().string() : null;
                response.close();
                deliver(call, tag, callback, body);
            }
        });
    }

    private void deliver(final Call call, final String tag, final HttpCallback callback, final String body) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The call leaves the map before the cancel check, so a cancelled or finished call
                // never lingers under its tag. An emptied tag is removed entirely.
                synchronized (mCalls) {
                    List<Call> calls = mCalls.get(tag);
                    if (calls != null) {
                        calls.remove(call);
                        if (calls.isEmpty()) {
                            mCalls.remove(tag);
                        }
                    }
                }
                if (call.isCanceled()) {
                    return;
                }
                JSONObject obj = null;
                try {
                    // OrderedField keeps keys in reply order, so objects re-serialized into info
                    // keep their field order. Any parse error becomes onError.
                    obj = body == null ? null : JSON.parseObject(body, Feature.OrderedField);
                } catch (Exception e) {
                    obj = null;
                }
                if (obj == null) {
                    callback.onError();
                    return;
                }
                JSONArray array = obj.getJSONArray("info");
                String[] info = new String[array == null ? 0 : array.size()];
                for (int i = 0; i < info.length; i++) {
                    Object o = array.get(i);
                    // Strings pass through as they are; anything else is written back as JSON
                    // text, so an element {"token":"a"} becomes the string {"token":"a"}.
                    info[i] = o instanceof String ? (String) o : JSON.toJSONString(o);
                }
                // A missing code reads as 0 and a missing msg as null.
                callback.onSuccess(obj.getIntValue("code"), obj.getString("msg"), info);
            }
        });
    }
}
