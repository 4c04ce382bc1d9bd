/*
 * Checks that the app loads the plugin only in a process named after the package. With lazy
 * application loading, the process is named first and the application is created afterwards. The
 * plugin's class loader must then find libegret, and the plugin's app must log its three start
 * steps in order. In any other process no plugin is kept and nothing is logged; MainActivity keeps
 * the host's class loader and starts WZPluginActivity.
 */
package com.quadania.wzzt;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyApplicationTest {

    /**
     * Returns the message texts logged under the tag, oldest first.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void packageProcessLoadsPluginAndItsApp() throws Exception {
        StartApp.nameProcess();
        // With lazy loading, this first access creates the application, after the pid has been
        // pointed at the named process.
        RuntimeEnvironment.getApplication();
        assertTrue(new File(MyApplication.mPlugin.mClassLoader.findLibrary("egret")).isFile());
        assertEquals(Arrays.asList("attachBaseContext com.quadania.wzzt", "insertAppContext com.quadania.wzzt.MyApplication",
                "onCreate com.quadania.wzzt"), logs("egret_app"));
    }

    @Test
    public void otherProcessLoadsNothing() {
        // mPlugin is static, so a plugin loaded by an earlier test in the same JVM is cleared
        // first.
        MyApplication.mPlugin = null;
        RuntimeEnvironment.getApplication();
        assertNull(MyApplication.mPlugin);
        assertTrue(logs("egret_app").isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(RuntimeEnvironment.getApplication().getClassLoader(), main.getClassLoader());
        assertEquals(WZPluginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
