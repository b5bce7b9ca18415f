/*
 * Keeps a static list of the Robolectric controllers of the screens a test started with open, so
 * that closeAll can walk each one down through pause, stop and destroy and then empty the list. A
 * screen is only closed by closeAll if it was started through open.
 */
package com.pelmeto.liao.module.cldaxue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Screens opened for a test and closed after it (tests of cldaxue, shop, goodmaterials). */
public final class Screen {
    /**
     * Static, so it is shared by every test in the run; only closeAll empties it.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screen() {
    }

    /** Starts the screen with the intent (its extras as its callers put them), up to resumed. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    /** Destroys the screens that the test opened, so that none of them hears the next test's events. */
    public static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            // Steps run in lifecycle order, from resumed down to destroyed.
            controller.pause().stop().destroy();
        }
        OPEN.clear();
    }
}
