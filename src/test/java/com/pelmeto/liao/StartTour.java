/*
 * Runs one long scripted walk instead of checking features. It starts its own StandInServer with
 * the sample records, points the JVM's proxy at it and restores the earlier system properties at
 * the end. Each screen is built with Robolectric from the Intent the previous screen started, so
 * the path follows the app's own navigation. show draws each screen to a PNG and prints its
 * visible texts, numbering the files in call order. runUntil and settle run the main looper
 * between real sleeps so that network replies and timers can land.
 */
package com.pelmeto.liao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelmeto.liao.module.common.view.LeedPageActivity;
import com.pelmeto.liao.module.common.view.MainActivity;
import com.pelmeto.liao.module.common.view.SplashActivity;
import com.pelmeto.liao.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test: `mvn -B test -Dtest=StartTour`. Starts the
 * launcher against the backend stand-in with the records of sample-data/, goes splash -> guide
 * pages -> main screen and its five tabs as a user does, prints the texts each screen shows and
 * saves a screenshot of each under target/start-tour/. Left out of the plain test run by the pom.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTour {
    /**
     * Relative to the working directory, which is the project root under Maven.
     */
    private static final File SHOTS = new File("target/start-tour");
    /**
     * Counts screenshots and gives each file a two-digit prefix in the order show is called.
     */
    private int shot;

    @Test
    public void tour() throws IOException {
        // A server of its own, loaded with the sample records, separate from AppTest's empty one.
        StandInServer server = StandInServer.start(new File("sample-data"));
        // useAsProxy changes system properties; this copy is restored in finally, so later classes
        // in the same JVM do not send requests to this server.
        Properties before = (Properties) System.getProperties().clone();
        StandInServer.useAsProxy(server.port());
        SHOTS.mkdirs();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            TextView skip = splash.findViewById(R.id.timeTv);
            // Waits until the countdown shows text or the splash has already moved on; runUntil
            // gives up after 15 seconds without failing.
            runUntil(() -> skip.getText().length() > 0 || shadowOf(splash).peekNextStartedActivity() != null);
            show("splash", splash);
            // If no screen has started by the end of this wait, next below is null and the tour
            // fails there.
            runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(LeedPageActivity.class.getName(), next.getComponent().getClassName());
            LeedPageActivity guide = Robolectric.buildActivity(LeedPageActivity.class, next).setup().get();
            ViewPager pages = guide.findViewById(R.id.viewPager);
            for (int i = 0; i < pages.getAdapter().getCount(); i++) {
                // Jumps to the page without smooth scrolling, then runs the looper so the page is
                // laid out before show.
                pages.setCurrentItem(i, false);
                idle();
                show("guide page " + (i + 1), guide);
            }
            // Clicks every page view that has a click listener; that click must lead to the main
            // screen, which the assert below checks.
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (pages.getChildAt(i).hasOnClickListeners()) {
                    pages.getChildAt(i).performClick();
                }
            }
            next = shadowOf(guide).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Names and buttons are paired by index, so the two arrays must keep the same length
            // and order.
            String[] tabs = {"home", "cmf", "supply chain", "youliao", "profile"};
            int[] buttons = {R.id.llHome, R.id.llYoucai, R.id.llDemandSquare, R.id.llYouliao, R.id.llMine};
            for (int i = 0; i < tabs.length; i++) {
                main.findViewById(buttons[i]).performClick();
                // settle is used rather than idle because a tab may load data over the network,
                // which needs real time to answer.
                settle();
                show("main screen, tab " + (i + 1) + " (" + tabs[i] + ")", main);
            }
        } finally {
            server.stop();
            System.setProperties(before);
        }
    }

    /** Prints the texts that the screen shows and saves its screenshot. */
    private void show(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Sized to the decor view; a screen that has not been laid out yet has width 0, which
        // createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first frame ends the page scroll (ViewPager scrolls as it draws), the second shows it.
        root.draw(new Canvas(bitmap));
        settle();
        // Clears to transparent so that nothing of the first frame remains under the second.
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // Runs of other characters become one dash: the first call, with "splash", writes
        // 01-splash.png, and "guide page 2" becomes guide-page-2.
        File file = new File(SHOTS, String.format("%02d-%s.png", ++shot, name.replaceAll("[^A-Za-z0-9]+", "-")));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ", " + file + ")");
        for (String text : texts) {
            System.out.println("   " + text);
        }
        if (texts.isEmpty()) {
            System.out.println("   (no text)");
        }
    }

    /** The texts of the views inside the visible part of the screen, in layout order. */
    private static void collect(View view, List<String> texts) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Checked before the visible-rect test, which a web page's zero height would fail. Only
        // views whose left edge lies within the screen's width count, so pages scrolled aside are
        // skipped.
        if (view instanceof WebView && view.isShown() && at[0] >= 0 && at[0] < view.getRootView().getWidth()) {
            // A page's height is its content's, which no engine lays out here.
            texts.add("[web page " + ((WebView) view).getUrl() + "]");
        }
        // Views that are not shown, or lie wholly off screen, are skipped together with all their
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                // An empty EditText reports its hint in brackets.
                text = "[" + textView.getHint() + "]";
            }
            if (text.toString().trim().length() > 0) {
                // Newlines become spaces so each text prints on one line, and texts of only
                // whitespace are dropped.
                texts.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Lets the screen's requests answer, its page scroll end and its views lay out. */
    private static void settle() {
        // Always runs the full 1.5 seconds. Each pass advances the main looper's clock by 50 ms,
        // which runs delayed posts such as scroll animations, and the real 50 ms sleep gives
        // network threads time to answer.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
    }

    private static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        // Stops when the condition holds or after 15 seconds, without failing.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            sleep();
        }
    }

    private static void idle() {
        // Runs only the tasks that are due now, without advancing the clock, unlike settle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
