/*
 * Update result; message is the text that Spark shows in its popup.
 */
package org.bitspark.android.beans;

public class UpdateInfo {
    public String message;
}
