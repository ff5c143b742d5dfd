package com.zalrelin.contact.time.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

/**
 * The host's part: on a device every start is a new process, while Robolectric keeps one class loader (and so the
 * static state of the app and its libraries) for all the tests of a run and only makes a new Application for each.
 * Before each test this runner puts back the process-wide state that the app's start sets up, so that the
 * Application's onCreate runs as at a process start: Glide's view tag, ARouter's initialisation and route tables,
 * EventBus with its subscribers, and the singletons that keep the previous test's Context.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static final String[][] STATICS = {
            {"com.bumptech.glide.request.target.ViewTarget", "tagId", "isTagUsedAtLeastOnce"},
            {"com.alibaba.android.arouter.launcher.ARouter", "hasInit"},
            {"com.alibaba.android.arouter.launcher._ARouter", "hasInit"},
            {"com.ixvinix.im.conn.IMClient", "mContext", "connHandler", "imClent", "looper", "chatOnLine", "chatMessages", "conversationList"},
            {"com.ixvinix.im.database.SQLiteHelper", "mInstance"},
            {"com.aldenex.lib.utils.AppManager", "activityStack", "instance"},
            {"com.base.app.util.BToast", "mToast"},
            {"android.support.v4.content.FileProvider", "sCache"},
            {"com.zalrelin.contact.time.host.AppHost", "controllers", "systemIntents"},
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
    };

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        // A device's runtime has a default handler that ends the app on an uncaught exception, and the app's
        // BCrashHandler hands each crash on to it. Here a crash on the test's (main) thread fails the test, with its
        // cause; one on another thread is printed, as the JVM drops what the handler throws there.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            AssertionError crash = new AssertionError("the app crashed on " + thread.getName(), e);
            crash.printStackTrace();
            throw crash;
        });
        endIMConnection(loader);
        for (String[] entry : STATICS) {
            Class<?> cls = loader.loadClass(entry[0]);
            for (int i = 1; i < entry.length; i++) {
                Field field = cls.getDeclaredField(entry[i]);
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Collection) ((Collection<?>) value).clear();
                else if (value instanceof Map) ((Map<?, ?>) value).clear();
                else field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
            }
        }
        Method clear = loader.loadClass("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /** The previous process's IM connection dies with it: its message thread stops and its socket closes. */
    private static void endIMConnection(ClassLoader loader) throws Exception {
        Class<?> client = loader.loadClass("com.ixvinix.im.conn.IMClient");
        Object looper = staticValue(client, "looper");
        if (looper != null) looper.getClass().getMethod("quit").invoke(looper);
        Object instance = staticValue(client, "imClent");
        if (instance == null) return;
        Field ws = client.getDeclaredField("ws");
        ws.setAccessible(true);
        Object socket = ws.get(instance);
        if (socket != null) socket.getClass().getMethod("disconnect").invoke(socket);
    }

    private static Object staticValue(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
