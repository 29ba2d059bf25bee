// Stand-in for OkGo's GET/POST request (not served by any registry): one chainable request class on OkHttp.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;

public class Request<T> {
    private final String url;
    private final boolean post;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<String[]> params = new ArrayList<>();
    private Object tag;
    private CacheMode cacheMode;

    public Request(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    public Request<T> removeHeader(String name) {
        headers.remove(name);
        return this;
    }

    public Request<T> headers(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public Request<T> params(String name, String value) {
        params.add(new String[] {name, value == null ? "" : value});
        return this;
    }

    public Request<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Request<T> cacheMode(CacheMode cacheMode) {
        // The mode is only stored, and execute never reads or writes a cache. OkGo itself behaves
        // this way for NO_CACHE but uses its cache in its other modes.
        this.cacheMode = cacheMode;
        return this;
    }

    public void execute(StringCallback cb) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().tag(tag);
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : params) form.add(p[0], p[1]);
            b.url(url).post(form.build());
        } else {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (String[] p : params) u.addQueryParameter(p[0], p[1]);
            b.url(u.build());
        }
        for (Map.Entry<String, String> h : headers.entrySet()) {
            if (h.getKey() != null && !h.getKey().isEmpty() && h.getValue() != null) b.header(h.getKey(), h.getValue());
        }
        Handler main = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().newCall(b.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) main.post(() -> cb.onError(new Response<>(null, false, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response r) {
                int code = r.code();
                String body;
                try (r) {
                    body = r.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (call.isCanceled()) return;
                if (code >= 200 && code < 300) {
                    main.post(() -> cb.onSuccess(new Response<>(body, true, null)));
                } else {
                    main.post(() -> cb.onError(new Response<>(body, false, new IOException("HTTP " + code))));
                }
            }
        });
    }
}
