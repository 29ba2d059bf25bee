/*
 * Sets up the VOD cache, then requests the groups list from the portal with the HTTP cache off and
 * hands the response to GroupsCallback with a fresh GroupManager.
 */
package com.bumptech.utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import app.channel.GroupManager;
import app.channel.GroupsCallback;
import app.channel.UrlHelper;
import app.vod.VodFragment;

// The start after the config: the VOD cache, then the groups.
public class Pre {

    public static void warmThenContinue() {
        VodFragment.initCacheIfNeeded();
        // The Pre.class tag lets this request be cancelled through OkGo by that tag.
        OkGo.get(UrlHelper.resolve(UrlHelper.Endpoints.groupsUrl))
                .tag(Pre.class)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new GroupsCallback(new GroupManager()));
    }
}
