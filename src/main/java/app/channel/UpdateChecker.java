/*
 * Posts device and app details to the URL in ConfigItems item 0 and stores the parsed UpdateInfo
 * in a static field. The result is sent to Spark.handler as an empty message. It sends 60 or 62 on
 * a parsed reply, and 61 on a non-success status, a parse failure, a network error or an exception
 * while building the request. pendingCheck, which ConfigLoader sets before calling, selects 62; it
 * is cleared on a parsed reply or on error.
 */
package app.channel;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import app.vod.ConfigItems;
import org.bitspark.android.AppConstants;
import org.bitspark.android.AppFlags;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.UpdateInfo;
import strings.StringDecryptor;

public class UpdateChecker {

    public static final String logTag = StringDecryptor.decrypt("");
    public static UpdateInfo updateInfo;
    public static boolean pendingCheck;

    public void requestUpdate(String deviceid) {
        // Until ConfigLoader fills list1 nothing is sent, and no message reaches the handler.
        if (ConfigLoader.list1 == null || ConfigLoader.list1.isEmpty()) return;

        try {
            // The request is tagged with this checker so OkGo can cancel it by that tag, and
            // NO_CACHE makes each check go to the network.
            OkGo.<String>post(ConfigItems.getItemValue(0)).removeHeader(StringDecryptor.decrypt("")).headers(StringDecryptor.decrypt(""), AppConstants.headerValue).tag(this).cacheMode(CacheMode.NO_CACHE).params(StringDecryptor.decrypt(""), AppConstants.appId).params(StringDecryptor.decrypt(""), AppFlags.platform).params(StringDecryptor.decrypt(""), deviceid).params(StringDecryptor.decrypt(""), AppConstants.appVersion).params(StringDecryptor.decrypt(""), AppConstants.osVersion).params(StringDecryptor.decrypt(""), AppConstants.deviceModel).params(StringDecryptor.decrypt(""), AppConstants.appChannel).execute(new StringCallback() {
                         @Override
                         public void onSuccess(Response<String> response) {


                             if (response.isSuccessful()) {
                                 try {
                                     updateInfo = JSON.parseObject(response.body(), UpdateInfo.class);
                                     // The flag is read before it is cleared, so 62 goes out for
                                     // the check that ConfigLoader started and 60 otherwise; if
                                     // parseObject throws, updateInfo keeps its previous value and
                                     // pendingCheck stays set.
                                     boolean wasPending = pendingCheck;
                                     pendingCheck = false;
                                     Spark.handler.sendEmptyMessage((wasPending ? 62 : 60));
                                 } catch (Exception ere) {
                                     Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                     Spark.handler.sendEmptyMessage(61);
                                 }
                             } else Spark.handler.sendEmptyMessage(61);

                         }

                         @Override
                         public void onError(Response<String> response) {

                             // An error clears pendingCheck; the non-success branch above leaves
                             // it unchanged.
                             pendingCheck = false;
                             Spark.handler.sendEmptyMessage(61);
                         }

                     }
                            );
            } catch(Exception e){
                Log.i(logTag, StringDecryptor.decrypt(""));
                Spark.handler.sendEmptyMessage(61);
            }

    }
}
