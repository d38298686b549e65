/*
 * Drives the app from its launcher screen to the main screen against the test server. Once the
 * home feed has rows, it prints every visible text and saves a PNG of the whole window. The
 * splash's delayed start only happens when the main looper's clock is advanced, and the intent it
 * starts is handed to a new MainActivity. Drawing needs native graphics mode and the fixed
 * 360x640dp xhdpi screen, which at xhdpi's factor of two is 720x1280 pixels.
 */
package com.obtato.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.app.ui.MainActivity;
import com.obtato.user.app.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (README): starts the app from its launcher screen against the backend stand-in,
 * prints the texts of the main screen once the home feed is in, and writes target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + server.url());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // One simulated second covers the splash delay, which StartTest bounds between 900 and
        // 1100 ms; without this step there is no next intent to build the main screen from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = nextStarted();
        // visible() attaches the window so the decor view is laid out with a real size; the bitmap
        // below needs a nonzero width and height.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        final ListView feed = ((PullToRefreshListView) main.findViewById(R.id.pulllist_home)).getRefreshableView();
        waitUntil(() -> rows(feed) > 0);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = main.getWindow().getDecorView();
        System.out.println("On screen (" + main.getClass().getSimpleName() + "):");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/main-screen.png");
    }

    private static void print(View v) {
        // A hidden view ends the walk for its whole subtree, so texts inside a hidden container
        // are never printed even if they are themselves visible.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
