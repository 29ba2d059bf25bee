/*
 * Scales design pixels by screenWidth/1920, multiplying first so integer division loses less. For
 * example, 30 on a 1280-wide screen gives 30*1280/1920 = 20. scaleView applies the same padding to
 * left and right and to top and bottom.
 */
package ui;

import android.view.View;

import org.bitspark.android.AppConstants;

// Sizes designed for a 1920-wide screen, scaled to this one.
public class Preconditions {

    public static int scaleSize(int px) {
        return px * AppConstants.screenWidth / 1920;
    }

    public static void scaleView(View view, int horizontal, int vertical) {
        int h = scaleSize(horizontal);
        int v = scaleSize(vertical);
        view.setPadding(h, v, h, v);
    }
}
