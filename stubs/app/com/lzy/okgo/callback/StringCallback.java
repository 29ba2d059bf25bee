// Stand-in for OkGo's StringCallback (not served by any registry): the callbacks this app overrides.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {
    public StringCallback() {
    }

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }

    public void onCacheSuccess(Response<String> response) {
    }
}
