/*
 * Shows level-1 entries from a SparseArray in key order. open makes one entry the selected, anchor
 * and highlighted position and rebinds the old and new rows. It then sends the handler message
 * 0x02, whose Bundle carries that entry's set of group ids. Row clicks and clicks on the list view
 * itself both go through open; a list click reopens the current selection. The row layout comes
 * from itemLayout, which subclasses replace.
 */
package app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.playtv.p2p.R;

import org.bitspark.android.beans.GroupL1;
import strings.StringDecryptor;

// The level-1 menu; choosing an entry sends uiHandler 0x02 with the entry's groups.
public class HorizontalL1Adapter extends RecyclerView.Adapter<ChannelAdapter.Holder> {
    public final SparseArray<GroupL1> entries;
    public final Context context;
    public final Handler handler;
    /**
     * Keys are snapshotted at construction in ascending order; position i shows
     * entries.get(ids[i]).
     */
    public Integer[] ids;
    public int selectedPosition = 0;
    public int anchorPosition = 0;
    public int highlightPosition = 0;

    public HorizontalL1Adapter(SparseArray<GroupL1> entries, Context context, Handler handler) {
        this.entries = entries;
        this.context = context;
        this.handler = handler;
        ids = new Integer[entries.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = entries.keyAt(i);
    }

    protected int itemLayout() {
        return R.layout.item_l1;
    }

    /** Opens the entry at the position: it becomes the selection and its groups are shown. */
    public void open(int position) {
        // Out-of-range positions are rejected, including NO_POSITION (-1) from a click on a row
        // being removed, so no message is sent for them.
        if (position < 0 || position >= ids.length) return;
        int old = selectedPosition;
        selectedPosition = position;
        anchorPosition = position;
        // All three positions move together here; highlightPosition alone decides a row's selected
        // state when it is bound.
        highlightPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
        Message msg = handler.obtainMessage(0x02);
        Bundle bundle = new Bundle();
        // The groups field is a HashSet, which is Serializable, so it goes into the Bundle as it
        // is.
        bundle.putSerializable(StringDecryptor.decrypt(""), entries.get(ids[position]).groups);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // A click on the list view itself reopens the current selection, which resends its groups.
        recyclerView.setOnClickListener(v -> open(selectedPosition));
    }

    @NonNull
    @Override
    public ChannelAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChannelAdapter.Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(itemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelAdapter.Holder holder, int position) {
        holder.text.setText(entries.get(ids[position]).name);
        holder.text.setSelected(position == highlightPosition);
        holder.text.setOnClickListener(v -> open(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return ids.length;
    }
}
