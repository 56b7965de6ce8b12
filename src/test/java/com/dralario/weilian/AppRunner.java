package com.dralario.weilian;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric, with each test starting as a new process of the app would: the app's singletons that
 * outlive an Application in the shared sandbox are cleared before the next Application is made.
 */
public class AppRunner extends RobolectricTestRunner {
    private static final String[][] SINGLETONS = {
            {"com.dralario.weilian.utils.DbController", "mDbController"},
            {"com.dralario.weilian.base.SimpleActivityLifecycleCallbacks", "instance"},
            {"com.dradanex.upgrade.VersionHelper", "sInstance"},
            {"com.dradanex.upgrade.UpdateHelper", "sInstance"},
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
            // The HTTP client: the last test's sockets, still open, hold its five places per host.
            {"com.dralario.weilian.net.RetrofitUtils", "okHttpClient"},
    };

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        for (String[] s : SINGLETONS) set(loader, s[0], s[1], null);
        Object mmkv = Class.forName("com.tencent.mmkv.MMKV", true, loader)
                .getMethod("defaultMMKV", int.class, String.class).invoke(null, 2, "");
        set(loader, "com.dralario.weilian.utils.MMKVUtils", "mmkv", mmkv);
        // FileProvider keeps the roots it read, which name the last test's own storage directories.
        set(loader, "androidx.core.content.FileProvider", "sCache", new java.util.HashMap<>());
        // The IM stand-in's login outlives the app: each test starts logged out of IM.
        Object im = Class.forName("com.tencent.imsdk.v2.V2TIMManager", true, loader).getMethod("getInstance").invoke(null);
        Field imStatus = im.getClass().getDeclaredField("loginStatus");
        imStatus.setAccessible(true);
        imStatus.set(im, 3);
        Field retrofits = Class.forName("com.dralario.weilian.net.RetrofitUtils", true, loader).getDeclaredField("instances");
        retrofits.setAccessible(true);
        ((java.util.Map<?, ?>) retrofits.get(null)).clear();
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            Method end = Class.forName(Host.class.getName(), true, bootstrappedMethod.getDeclaringClass().getClassLoader())
                    .getDeclaredMethod("endRunning");
            end.setAccessible(true);
            end.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    private static void set(ClassLoader loader, String className, String field, Object value) throws Exception {
        Field f = Class.forName(className, true, loader).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
