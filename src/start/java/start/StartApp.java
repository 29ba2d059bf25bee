/*
 * Robolectric run at 960x540 dp landscape xhdpi, which is 1920x1080 pixels, so
 * Preconditions.scaleSize works 1:1. It settles the looper until the channel grid has items or 300
 * rounds pass. It then reads the names from whichever layout the fragment chose and draws the
 * decor view into an ARGB bitmap. Native graphics mode makes that drawing produce real pixels.
 */
package start;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.PortalTest;
import app.adapter.HorizontalL1Adapter;

// The start: Spark against the portal stand-in serving stubs/data; prints the VOD screen and saves target/screen.png.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class StartApp extends PortalTest {

    @Test
    public void start() throws Exception {
        start(DATA);
        // After at most 300 rounds the run goes on even with an empty grid, so the output just
        // shows empty lists instead of failing.
        for (int i = 0; i < 300 && grid().isEmpty(); i++) settle();
        HorizontalL1Adapter l1 = vod.useHorizontalLayout ? vod.horizontalL1Adapter : vod.verticalL1Adapter;
        List<String> level1 = new ArrayList<>();
        // Names follow ids order, i.e. ascending key order; a null adapter leaves the list empty.
        if (l1 != null) for (Integer id : l1.ids) level1.add(l1.entries.get(id).name);
        RecyclerView groups = vod.useHorizontalLayout ? vod.groupRecyclerH : vod.groupRecyclerV;
        System.out.println("Level 1: " + level1);
        System.out.println("Level 2: " + groupNames(groups));
        System.out.println("Channels: " + grid());

        View screen = spark.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }
}
