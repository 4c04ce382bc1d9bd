/*
 * Runs the launch path by hand and prints what the plugin shows. nameProcess starts a child
 * process whose cmdline is the package name and gives its pid to Robolectric's process shadow.
 * start builds MainActivity from the package's launch intent and feeds the activity it starts into
 * WZPluginActivity. It then idles the main looper and prints the text of the first content view.
 */
package com.quadania.wzzt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowProcess;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Starts the app as the launcher would and prints what the plugin shows: mvn -q -B -o test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {
    /**
     * Kept in a static field so the child is started once per JVM and reused by later callers.
     */
    private static Process named;

    /** The host's part, before the app attaches: a process whose cmdline is the package name. */
    static void nameProcess() throws Exception {
        if (named == null) {
            // exec -a replaces argv[0], so cat runs under the package name; waiting on stdin keeps
            // the pid alive.
            named = new ProcessBuilder("bash", "-c", "exec -a com.quadania.wzzt cat").start();
            // Polls every 10 ms because the child's cmdline may still read as bash just after
            // start.
            while (!new String(Files.readAllBytes(Paths.get("/proc/" + named.pid() + "/cmdline"))).startsWith("com.quadania.wzzt")) {
                Thread.sleep(10);
            }
        }
        // Set on every call, including when the child already exists, because shadow state such as
        // the pid is reset between tests.
        ShadowProcess.setPid((int) named.pid());
    }

    @Test
    public void start() throws Exception {
        nameProcess();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.quadania.wzzt");
        Intent started = shadowOf(Robolectric.buildActivity(MainActivity.class, launch).setup().get()).getNextStartedActivity();
        Activity game = Robolectric.buildActivity(WZPluginActivity.class, started).setup().get();
        // Runs posted work, such as the SDK messages the plugin appends to its view, before the
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView shown = (TextView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println(started.getStringExtra("activity") + " shows:\n" + shown.getText());
    }
}
