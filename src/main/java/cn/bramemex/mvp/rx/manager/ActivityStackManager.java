/*
 * Process-wide stack of open activities, used to finish the topmost screens by count.
 */
package cn.bramemex.mvp.rx.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the open BaseActivity screens: each pushes itself in onCreate and removes itself in
 * onDestroy.
 */
public class ActivityStackManager {
    private static final ActivityStackManager MANAGER = new ActivityStackManager();

    private final Stack<Activity> activities = new Stack<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getManager() {
        return MANAGER;
    }

    public void push(Activity activity) {
        activities.push(activity);
    }

    public void remove(Activity activity) {
        // Removes by identity wherever the activity sits. An activity that was already popped is
        // not found, so its later onDestroy call changes nothing.
        activities.remove(activity);
    }

    /** Takes the top screen off the stack and returns it; the caller finishes it. */
    public Activity pop() {
        // Throws EmptyStackException when no screen is open.
        return activities.pop();
    }

    /** Finishes the top count screens. */
    public void pop(int count) {
        // Stops early when the stack is empty. With A, B and C open, pop(2) finishes C and then B.
        // A count of 0 or less finishes nothing.
        for (int i = 0; i < count && !activities.isEmpty(); i++) {
            activities.pop().finish();
        }
    }
}
