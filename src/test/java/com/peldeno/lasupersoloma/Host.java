/*
 * Drives Robolectric for these tests the way the system would. pump() idles the main looper, then
 * handles what the app asked for meanwhile: it destroys stopped services, creates and starts
 * services through controllers kept by class name, and builds started activities. It repeats until
 * a pass finds nothing new, since a started service or activity can start more. until() keeps
 * pumping while background threads finish their work, and close() destroys the services still
 * running.
 */
package com.peldeno.lasupersoloma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The host's part that Robolectric leaves out: starts and stops services and activities, runs the main looper. */
class Host {
    final Map<String, ServiceController<?>> services = new HashMap<>();
    final List<Activity> activities = new ArrayList<>();
    /**
     * Intents without a component, such as a view or chooser intent, are kept here without
     * launching them, for tests to inspect.
     */
    final List<Intent> others = new ArrayList<>();
    /**
     * Gives each start command a fresh id.
     */
    private int startId;

    void launch(Class<? extends Activity> type) {
        activities.add(Robolectric.buildActivity(type).setup().get());
        pump();
    }

    <T> T last(Class<T> type) {
        // Keeps overwriting found, so the result is the most recently added activity of that type,
        // or null.
        T found = null;
        for (Activity activity : activities) {
            found = type.isInstance(activity) ? type.cast(activity) : found;
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    void pump() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        try {
            for (boolean more = true; more; ) {
                shadowOf(Looper.getMainLooper()).idle();
                more = false;
                for (Intent intent; (intent = app.getNextStoppedService()) != null; more = true) {
                    destroy(intent.getComponent().getClassName());
                }
                for (Intent intent; (intent = app.getNextStartedService()) != null; more = true) {
                    String name = intent.getComponent().getClassName();
                    // A service is created once and later starts reuse it, so onCreate runs only
                    // for the first start.
                    if (!services.containsKey(name)) {
                        services.put(name, Robolectric.buildService((Class<Service>) Class.forName(name)).create());
                    }
                    services.get(name).withIntent(intent).startCommand(0, ++startId);
                    // A service that called stopSelf during its command is destroyed right away,
                    // as Notification_Service does on ACTION_DISABLE_STICKING.
                    if (shadowOf((Service) services.get(name).get()).isStoppedBySelf()) {
                        destroy(name);
                    }
                }
                for (Intent intent; (intent = app.getNextStartedActivity()) != null; more = true) {
                    if (intent.getComponent() == null) {
                        others.add(intent);
                    } else {
                        activities.add(Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get());
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // Intents here name this app's classes, so a class that cannot be found fails the
            // test.
            throw new AssertionError(e);
        }
    }

    void destroy(String name) {
        if (services.containsKey(name)) {
            services.remove(name).destroy();
        }
    }

    /** Pumps until the condition holds, for at most 20 seconds. */
    void until(BooleanSupplier condition) throws InterruptedException {
        // Sleeping 50 ms between pumps lets worker threads, such as downloads, post their results.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            pump();
        }
    }

    void close() {
        // Keys are copied because destroy removes entries from the map.
        new ArrayList<>(services.keySet()).forEach(this::destroy);
    }
}
