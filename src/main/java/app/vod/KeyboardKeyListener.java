/*
 * Types on-screen keyboard keys into the fragment's search field, replacing any selected text.
 */
package app.vod;

import android.widget.EditText;

import org.bitspark.android.keyboard.custom.MyKeyBoardView;

public class KeyboardKeyListener implements MyKeyBoardView.OnKeyClickListener {
    public final VodFragment fragment;

    public KeyboardKeyListener(VodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyClick(String key) {
        EditText editText = fragment.searchEditText;
        // Negative selection bounds, as when there is no cursor, count as 0, and min/max order
        // them, so a backwards selection from 5 to 2 is replaced as 2..5.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), key);
    }
}
