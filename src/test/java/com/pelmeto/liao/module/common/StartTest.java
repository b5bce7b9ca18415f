package com.pelmeto.liao.module.common;

import android.content.Intent;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.module.common.view.LeedPageActivity;
import com.pelmeto.liao.module.common.view.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void firstRunOpensTheGuidePages() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        final SplashActivity activity = splash.get();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).peekNextStartedActivity();
        assertEquals(LeedPageActivity.class.getName(), next.getComponent().getClassName());
    }
}
