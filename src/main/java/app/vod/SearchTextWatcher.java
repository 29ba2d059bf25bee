/*
 * Refreshes the fragment's channel list after every edit of the search text, whatever changed; the
 * callbacks before and during the change do nothing.
 */
package app.vod;

import android.text.Editable;
import android.text.TextWatcher;

public class SearchTextWatcher implements TextWatcher {
    public final VodFragment fragment;

    public SearchTextWatcher(VodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.refreshChannels();
    }
}
