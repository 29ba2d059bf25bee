/*
 * Loads a channel file on its own thread and hands the result to ChannelGrouper. The file is read
 * as UTF-8 and parsed into ChannelGrouper.channels, and then buildGroups runs.
 */
package app.channel;

import com.alibaba.fastjson.JSON;
import com.tencent.mars.xlog.Log;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bitspark.android.beans.ChannelBean;

// Reads a channel file (a JSON array of channels) and groups it.
public class ChannelLoadThread extends Thread {
    public final ChannelGrouper grouper;
    public final String fn;

    public ChannelLoadThread(ChannelGrouper grouper, String fn) {
        this.grouper = grouper;
        this.fn = fn;
    }

    @Override
    public void run() {
        try {
            String json = new String(Files.readAllBytes(Paths.get(fn)), StandardCharsets.UTF_8);
            ChannelGrouper.channels = JSON.parseArray(json, ChannelBean.class);
        } catch (Exception e) {
            // A read or parse error is only logged; buildGroups still runs afterwards on whatever
            // channels were already held.
            Log.i(ChannelGrouper.logTag, e.toString());
        }
        ChannelGrouper.buildGroups();
    }
}
