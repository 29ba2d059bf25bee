/*
 * Keeps all of HorizontalL1Adapter's selection and message behaviour and changes only the row
 * layout, which onCreateViewHolder reads through itemLayout.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.playtv.p2p.R;

import org.bitspark.android.beans.GroupL1;

// The level-1 menu of the vertical layout.
public class VerticalL1Adapter extends HorizontalL1Adapter {

    public VerticalL1Adapter(SparseArray<GroupL1> entries, Context context, Handler handler) {
        super(entries, context, handler);
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_l1_v;
    }
}
