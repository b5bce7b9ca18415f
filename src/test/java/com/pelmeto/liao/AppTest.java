package com.pelmeto.liao;

import android.os.Looper;

import com.pelmeto.liao.standin.StandInServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the backend stand-in on loopback, set as the JVM's proxy and emptied before each test, and a wait that runs the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StandInServer SERVER;

    static {
        try {
            SERVER = StandInServer.start(null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        StandInServer.useAsProxy(SERVER.port());
    }

    /** Each test starts from an empty backend: what it needs, it makes. */
    @Before
    public void emptyTheBackend() {
        SERVER.clear();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
