// Stand-in for OkGo's CacheMode (not served by any registry): only the value this app uses.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
