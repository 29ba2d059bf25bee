/*
 * Builds a grid of 36 buttons, one per character of KEYS, in six columns. That makes six rows of
 * six, with A to X in the first four rows. Every press hands its one-character string to the
 * single registered listener.
 */
package org.bitspark.android.keyboard.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;

// On-screen keyboard: one button a key, A-Z and 0-9.
public class MyKeyBoardView extends GridLayout {
    public static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public interface OnKeyClickListener {
        void onKeyClick(String key);
    }

    private OnKeyClickListener listener;

    public MyKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(6);
        for (int i = 0; i < KEYS.length(); i++) {
            final String key = String.valueOf(KEYS.charAt(i));
            Button button = new Button(context);
            button.setText(key);
            button.setOnClickListener(v -> {
                // Presses arrive before a listener is set are ignored; the field is read at press
                // time, so a listener set later still gets the presses that follow.
                if (listener != null) listener.onKeyClick(key);
            });
            addView(button);
        }
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.listener = listener;
    }

    public void setEditText(EditText editText) {
        // This only stops the system keyboard from opening when the field gains focus; the field
        // is not stored or typed into here.
        editText.setShowSoftInputOnFocus(false);
    }
}
