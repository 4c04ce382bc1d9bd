/*
 * Follows the launch into WZPluginActivity and checks that the container shows the plugin's view
 * and passes each callback through. The view's text must begin with the plugin's banner, the init
 * message 8 with code 0, and an account line from the plugin's listener. The test then drives
 * lifecycle steps, a new intent, a save, a rotation, a key, a result and a permission answer. The
 * egret_activity log must list each forwarded callback in that order. finishLifeCycle must end
 * both activities.
 */
package com.quadania.wzzt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WZPluginActivityTest {

    @Test
    public void containerShowsPluginAndForwardsCallbacks() throws Exception {
        StartApp.nameProcess();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.quadania.wzzt");
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Creating with a Bundle adds a restore pass, which puts onRestoreInstanceState between
        // onStart and onResume in the log.
        ActivityController<WZPluginActivity> c = Robolectric.buildActivity(WZPluginActivity.class, started).setup(new Bundle());
        WZPluginActivity game = c.get();
        TextView shown = (TextView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // The account line appears only after init reported code 0 and the login that followed had
        // its account converted.
        assertTrue(shown.getText().toString().startsWith("Egret game plugin running\nmessage 8: 0\naccount: egret-"));

        c.pause().stop().restart().resume().newIntent(new Intent("again")).saveInstanceState(new Bundle());
        Configuration turned = new Configuration(game.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The same instance comes back, so the container handles the rotation without being
        // recreated and logs orientation 2, landscape.
        assertSame(game, c.configurationChange(turned).get());
        // The back key is logged as code 4, and the plugin returns true for it.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent request = new Intent("pick");
        game.startActivityForResult(request, 5);
        // RESULT_OK is logged as -1 alongside request code 5.
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, new Intent());
        game.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{0});
        assertEquals(Arrays.asList("onCreate", "onStart", "onRestoreInstanceState", "onResume", "onAttachedToWindow",
                "onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent again", "onSaveInstanceState",
                "onConfigurationChanged 2", "onKeyDown 4", "onActivityResult 5 -1",
                "onRequestPermissionsResult 7 [android.permission.CAMERA] [0]"), MyApplicationTest.logs("egret_activity"));

        // Both the launcher activity and the container must be finishing afterwards.
        WZLifeCycle.finishLifeCycle();
        assertTrue(main.isFinishing() && game.isFinishing());
    }
}
