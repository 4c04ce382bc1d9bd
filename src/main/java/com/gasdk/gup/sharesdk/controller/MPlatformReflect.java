package com.gasdk.gup.sharesdk.controller;

import com.quadania.mobileappsdk.utils.ReflectUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds a share platform by name. Each platform lives in its own package and may be left out of a
 * build, so it is created by reflection, once: the code that starts a login or share and the entry
 * activity that gets the answer share the same instance (and so its mCallbackType).
 */
public class MPlatformReflect {
    private static final Map<String, String> CLASSES = new HashMap<String, String>();
    private static final Map<String, MPlatform> platforms = new HashMap<String, MPlatform>();

    static {
        CLASSES.put("MPlatformWX", "com.gasdk.gup.sharesdk.wx.MPlatformWX");
    }

    /**
     * The platform of that name. Throws a RuntimeException when the name or its class is unknown.
     */
    public static synchronized MPlatform getMPlatform(String name) {
        MPlatform platform = platforms.get(name);
        if (platform == null) {
            platform = (MPlatform) ReflectUtils.reflect(CLASSES.get(name)).newInstance().get();
            platforms.put(name, platform);
        }
        return platform;
    }
}
