/*
 * Three focus states, declared in the order menu, restricted, channels.
 */
package org.bitspark.android.focus;

public enum FocusState {
    MENU, RESTRICTED, CHANNELS
}
