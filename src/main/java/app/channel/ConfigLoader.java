/*
 * Parses a two-part JSON array response into static lists: element 0 becomes list1, a list of
 * strings, and element 1 becomes itemArrays, a list of string lists. After parsing it sets
 * ConfigStore's item array from the stored index and calls Pre.warmThenContinue. Then, even after
 * a JSONException, it marks an update check as pending and starts UpdateChecker.requestUpdate,
 * which does nothing while list1 is null or empty.
 */
package app.channel;

import android.content.Context;

import com.bumptech.utils.Pre;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import strings.StringDecryptor;

public class ConfigLoader extends StringCallback {
    public static List list1;
    public static List itemArrays;
    public final ConfigStore settings;
    public final Context appContext;

    public ConfigLoader(ConfigStore s, Context context) {
        super();
        settings = s;
        appContext = context;
    }


 /**
  * Example: [["a","b"],[["x"],["y","z"]]] gives list1 [a, b] and itemArrays [[x], [y, z]]; any
  * element that is not an array where one is expected throws JSONException.
  */
 public static void stringtoarr(String s){

        try {
            JSONArray jsonArray = new JSONArray(s);
            //第一层循环获取数组
            JSONArray listOneArray = jsonArray.getJSONArray(0);
            //创建第一层数组对应的List
            List listOne = new ArrayList<String>();
            for (int i = 0; i < listOneArray.length(); i++) {
                listOne.add(listOneArray.getString(i));
            }
            //第二层循环获取二维数组
            JSONArray listTwoArray = jsonArray.getJSONArray(1);
            //创建第二层数组List
            List listAll = new ArrayList<List>();
            //创建第二层数组对应的List
            for (int i = 0; i < listTwoArray.length(); i++) {
                JSONArray temp = listTwoArray.getJSONArray(i);
                List listTemp = new ArrayList<String>();
                for (int j = 0; j < temp.length(); j++) {
                    listTemp.add(temp.getString(j));
                }
                listAll.add(listTemp);
            }

            // The static fields are assigned only after both levels parse, so a malformed response
            // leaves the earlier values in place.
            list1 = listOne;
            itemArrays = listAll;
            // parseInt throws NumberFormatException on a non-numeric index; that exception is not
            // caught here, so the update request below is not reached, and onSuccess discards the
            // exception.
            ConfigStore.setItemArray(Integer.parseInt(ConfigStore.getItemArrayIndex()));
            Pre.warmThenContinue();
        } catch (JSONException e) {
            e.printStackTrace();
        }
     // The flag is set before the request so that UpdateChecker's success handler reports message
     // 62 instead of 60.
     UpdateChecker.pendingCheck = true;
     (new UpdateChecker()).requestUpdate(StringDecryptor.decrypt(""));
 }


    @Override
    public void onSuccess(Response<String> response) {
        try {
            stringtoarr(response.body());
        }catch (Exception e){

        }


     }

     /**
      * No config is loaded and no update check is started on error.
      */
     @Override
     public void onError(Response<String> response) {
    }


}
