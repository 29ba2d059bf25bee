/*
 * Shows a list of channels in a RecyclerView and narrows it by name. allItems holds every channel
 * and items holds the list on screen; both start as the same list. The filter builds a new list on
 * one shared background thread, then posts the swap and a full refresh to the main thread. A long
 * press toggles the bound channel in Spark.channelRepository. When that removes the channel while
 * the group id is -5, the position goes to VodFragment.uiHandler as message 0x00. The JSON
 * constructor also stores the parsed list in VodFragment.cache, keyed by the group id as text.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.playtv.p2p.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.vod.VodFragment;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

// The channel grid: one item a channel; a long press adds it to or removes it from the favourites.
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.Holder> {
    /**
     * One thread is shared by every adapter, so filter jobs run one after another in the order
     * they were submitted.
     */
    private static final ExecutorService FILTER_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Context context;
    public final List<ChannelBean> allItems;
    public List<ChannelBean> items;
    public int groupId;
    /**
     * The latest submitted filter job; the next call to filter cancels it before submitting its
     * own.
     */
    public volatile Future<?> filterTask;

    /** Parses a channel list and keeps it in the VOD cache under the group id. */
    public ChannelAdapter(String json, Context context, int groupId) {
        this(JSON.parseArray(json, ChannelBean.class), context, groupId);
        VodFragment.initCacheIfNeeded();
        VodFragment.cache.put(String.valueOf(groupId), allItems);
    }

    public ChannelAdapter(List<ChannelBean> list, Context context, int groupId) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and the filter loop never see null.
        this.allItems = list == null ? new ArrayList<>() : list;
        // Until a filter result is posted, items is the very same list object as allItems.
        this.items = allItems;
        this.groupId = groupId;
    }

    public ChannelFilter getFilter() {
        return new ChannelFilter();
    }

    /** Keeps the channels whose name holds the text, ignoring case; runs off the main thread. */
    public class ChannelFilter {
        public void filter(CharSequence text) {
            // cancel(true) interrupts a running job; the loop checks for that before each channel
            // and returns without posting anything.
            if (filterTask != null) filterTask.cancel(true);
            // Lowercasing both sides with Locale.ROOT keeps the match independent of the device
            // language, e.g. "go" keeps "Goal TV"; an empty text matches every channel that has a
            // name.
            final String needle = text.toString().toLowerCase(Locale.ROOT);
            filterTask = FILTER_EXECUTOR.submit(() -> {
                List<ChannelBean> result = new ArrayList<>();
                for (ChannelBean ch : allItems) {
                    if (Thread.currentThread().isInterrupted()) return;
                    // Channels with a null name are left out of every result.
                    if (ch.name != null && ch.name.toLowerCase(Locale.ROOT).contains(needle)) result.add(ch);
                }
                // The result reaches the adapter only on the main thread, where RecyclerView reads
                // items and the item count.
                MAIN.post(() -> {
                    items = result;
                    notifyDataSetChanged();
                });
            });
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.text.setText(items.get(position).name);
        holder.text.setOnLongClickListener(v -> {
            // The position is read at press time rather than captured at bind, so it stays right
            // after rows move; NO_POSITION means the holder is being removed, and the press is not
            // consumed.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return false;
            boolean added = Spark.channelRepository.toggle(items.get(pos));
            // Only a removal in group -5 is reported, with the removed row's position in arg1.
            if (!added && groupId == -5) {
                Message msg = VodFragment.uiHandler.obtainMessage(0x00);
                msg.arg1 = pos;
                msg.sendToTarget();
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;

        public Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
