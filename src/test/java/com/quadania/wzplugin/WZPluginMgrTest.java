/*
 * Tests plugin loading from assets and the choice of native library by ABI. A ContextWrapper hands
 * out an AssetManager built from chosen paths, so loadPlugin sees only those assets. loadPlugin
 * must return null when egret.apk is absent or is not a zip. decodeSoFile runs on the egret.apk
 * asset with faked primaryCpuAbi values. The text inside the extracted libegret.so shows which ABI
 * folder was used.
 */
package com.quadania.wzplugin;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WZPluginMgrTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Context assetsFrom(String... paths) throws Exception {
        // A new AssetManager starts with no paths; addAssetPath is a hidden method, so it is
        // called by reflection for each path given.
        AssetManager assets = AssetManager.class.newInstance();
        for (String path : paths) {
            ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ReflectionHelpers.ClassParameter.from(String.class, path));
        }
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void missingOrNonZipPluginApkLoadsNothing() throws Exception {
        assertNull(WZPluginMgr.getInstance(assetsFrom()).loadPlugin());
        // Builds a bundle whose assets/egret.apk entry exists but holds plain text, so it cannot
        // be opened as an archive.
        File bundle = new File(app.getCacheDir(), "b.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(bundle));
        out.putNextEntry(new ZipEntry("assets/egret.apk"));
        out.write("not a zip".getBytes());
        out.close();
        assertNull(WZPluginMgr.getInstance(assetsFrom(bundle.getPath())).loadPlugin());
    }

    @Test
    public void decodeSoFileAbiExactPrefixFallback() throws Exception {
        File apk = new File(app.getCacheDir(), "egret.apk");
        WZHostUtils.copyToFile(app.getAssets().open("egret.apk"), apk);
        File lib = new File(app.getCacheDir(), "lib");
        // The device's supported ABIs are consulted when the app's primary ABI finds no folder.
        ShadowBuild.setSupportedAbis(new String[]{"mips", "x86"});
        // Each case pairs a primary ABI with the expected library. x86_64 matches exactly.
        // arm64-v8a-hwasan falls back to the folder its name starts with. For mips, the supported
        // list is walked and x86 is chosen.
        String[][] cases = {{"x86_64", "x86_64"}, {"arm64-v8a-hwasan", "arm64-v8a"}, {"mips", "x86"}};
        for (String[] c : cases) {
            ApplicationInfo info = new ApplicationInfo();
            ReflectionHelpers.setField(info, "primaryCpuAbi", c[0]);
            assertTrue(WZHostUtils.decodeSoFile(new ContextWrapper(app) {
                @Override
                public ApplicationInfo getApplicationInfo() {
                    return info;
                }
            }, apk, lib.getPath()));
            // Each ABI's library holds its own ABI name as text, so the file content tells which
            // folder it came from.
            assertEquals(c[1], new String(Files.readAllBytes(new File(lib, "libegret.so").toPath())));
        }
    }
}
