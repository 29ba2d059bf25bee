/*
 * Fetch callback that, for a non-empty body while the fragment still has an activity, builds a
 * ChannelAdapter for id -20 and does not keep it; errors are ignored.
 */
package app.vod;

import androidx.fragment.app.FragmentActivity;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import app.adapter.ChannelAdapter;

public class VodFragmentCallback extends StringCallback {

    private final VodFragment fragment;

    public VodFragmentCallback(VodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Response<String> response) {
        String json = response.body();
        if (json.isEmpty()) return;

        FragmentActivity act = fragment.getActivity();
        if (act == null) return;

        new ChannelAdapter(json, act, -20);
    }

    @Override
    public void onError(Response<String> response) { }
}
