/*
 * Handles the groups response. It parses the JSON array into GroupBeanModel objects, sorts the
 * models and each model's items with comparators bound to owner, and rebuilds GroupManager's
 * tables. It then asks VodFragment to prefetch favorites. Message 22 is sent to Spark.handler
 * after success, after a parse or rebuild failure, and on error.
 */
package app.channel;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import java.util.Collections;

import app.vod.VodFragment;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.GroupBeanModel;
import strings.StringDecryptor;

public class GroupsCallback extends StringCallback {
    public final GroupManager owner;

    public GroupsCallback(GroupManager owner) {
        this.owner = owner;

    }

    @Override
    public void onSuccess(Response<String> response) {
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        String jsonString = response.body();
        try {
            // The list is assigned to the static field first and then sorted in place; a parse
            // failure or a null items list throws into the catch below and skips the rebuild.
            GroupManager.groupModels = JSON.parseArray(jsonString, GroupBeanModel.class);
            Collections.sort(GroupManager.groupModels, new GroupModelComparator(owner));
            for (GroupBeanModel gr : GroupManager.groupModels) {
                Collections.sort(gr.items, new TagComparator(owner));
            }
            if (GroupManager.groupModels != null) {
                GroupManager.rebuildGroups();
                VodFragment.prefetchFavoritesIfNeeded();
            }
            StringDecryptor.decrypt("");
        } catch (Exception ex) {
            Log.i(GroupManager.logTag, StringDecryptor.decrypt("") + ex.toString());
        } finally {
            // Sent in finally, so message 22 also goes out when parsing or rebuilding throws.
            Spark.handler.sendEmptyMessage(22);
        }
    }

    @Override
    public void onCacheSuccess(Response<String> response) {

        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onError(Response<String> response) {

        Spark.handler.sendEmptyMessage(22);
    }

}
