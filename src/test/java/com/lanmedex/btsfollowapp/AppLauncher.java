/*
 * Launches the app under Robolectric against a local school server and saves a picture of the
 * first screen the welcome activity opens. It starts the server, sets up the welcome activity,
 * lets its delayed start run, then creates the activity that was started. That activity is laid
 * out at 1080x1920, drawn into a bitmap and written to target/screen.png.
 */
package com.lanmedex.btsfollowapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lanmedex.btsfollowapp.Activity.WelcomeActivity;
import com.lanmedex.btsfollowapp.Adapter.ServerUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.URI;

import school.server.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/** The start command: does the host's part of launching the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // The port is taken from ServerUrls.baseUrl, so the app's requests reach this server.
        SchoolServer server = SchoolServer.start(URI.create(ServerUrls.baseUrl).getPort());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        // A real-time wait before running the queued main-looper work, giving the welcome screen
        // time to start the next activity.
        Thread.sleep(2700);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips started intents with no explicit component until one names an activity class.
        while (next.getComponent() == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Robolectric does not create started activities by itself, so the one named by the intent
        // is built and set up here with that intent.
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Showing: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        // An exact 1080x1920 measure and layout give the decor view a fixed, phone-sized frame to
        // draw into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Real pixels are drawn here because the class runs in native graphics mode.
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
        // Stops the server that the test started.
        server.stop();
    }
}
