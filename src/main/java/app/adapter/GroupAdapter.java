/*
 * Lists groups from a SparseArray in key order and tracks one selected row. ids snapshots the keys
 * at construction, so each row maps position to key to Group, and groups added to the array later
 * are not shown. A click moves the selection and redraws the old and new rows. It then sends the
 * handler message 0x03 with the group id as arg1 and the group's URL as obj.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.playtv.p2p.R;

import org.bitspark.android.beans.Group;

// The level-2 groups; choosing one sends uiHandler 0x03 with its id and URL.
public class GroupAdapter extends RecyclerView.Adapter<ChannelAdapter.Holder> {
    public final SparseArray<Group> groups;
    public final Context context;
    public final Handler handler;
    public int[] ids;
    public int selectedPosition = 0;
    public int anchorPosition = 0;
    public RecyclerView recyclerView;

    public GroupAdapter(SparseArray<Group> groups, Context context, Handler handler) {
        this.groups = groups;
        this.context = context;
        this.handler = handler;
        // keyAt walks the keys in ascending order, so keys 7, 3 and 9 give ids [3, 7, 9].
        ids = new int[groups.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = groups.keyAt(i);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ChannelAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChannelAdapter.Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelAdapter.Holder holder, int position) {
        Group group = groups.get(ids[position]);
        holder.text.setText(group.name);
        // The selected state drives the row's state drawable, and only the row at selectedPosition
        // is marked.
        holder.text.setSelected(position == selectedPosition);
        holder.text.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            int old = selectedPosition;
            selectedPosition = pos;
            anchorPosition = pos;
            // Both rows are rebound so the old highlight clears and the new one shows; when old
            // equals pos, the same row is simply rebound twice.
            notifyItemChanged(old);
            notifyItemChanged(pos);
            Group chosen = groups.get(ids[pos]);
            Message msg = handler.obtainMessage(0x03, chosen.id, 0, chosen.url);
            msg.sendToTarget();
        });
    }

    @Override
    public int getItemCount() {
        return ids.length;
    }
}
