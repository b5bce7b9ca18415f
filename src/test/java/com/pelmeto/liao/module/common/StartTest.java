/*
 * Checks the start-up path: the splash screen sends a first run to the guide pages, the last guide
 * page opens the main screen, and later runs go straight to the main screen on its home tab. It
 * also checks that each bottom button shows its own tab fragment, and that tapping the splash ad
 * opens the main screen with the ad passed as a BannerBean. The tests build each screen with
 * Robolectric, poll with waitFor for the next started screen, and read started intents through the
 * shadows. Preferences start empty in every test, so the splash screen treats each test as a first
 * run unless the test sets the guide flag itself.
 */
package com.pelmeto.liao.module.common;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.PreferencesUtils;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.clg.view.CommonWebViewFragment;
import com.pelmeto.liao.module.cmf.view.CmfFragment;
import com.pelmeto.liao.module.common.view.LeedPageActivity;
import com.pelmeto.liao.module.common.view.MainActivity;
import com.pelmeto.liao.module.common.view.SplashActivity;
import com.pelmeto.liao.module.home.view.HomeFragment;
import com.pelmeto.liao.module.mine.view.ProfileFragment;
import com.pelmeto.liao.module.youliao.view.YouliaoFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Before
    public void fresh() {
        // Only a before-hook here: records are cleared as each test starts.
        SERVER.clear();
    }

    @Test
    public void firstRunOpensTheGuidePages() {
        // No guide flag is set in this test, so the splash screen takes the first-run path.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        final SplashActivity activity = splash.get();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).peekNextStartedActivity();
        assertEquals(LeedPageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theLastGuidePageOpensTheMainScreenAndLaterRunsGoThereWithTheHomeTab() {
        Intent guide = nextOfSplash();
        LeedPageActivity leed = Robolectric.buildActivity(LeedPageActivity.class, guide).setup().get();
        ViewPager pages = leed.findViewById(R.id.viewPager);
        // Jumping to the last page is what makes its click listener reachable.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        // Idling the main looper lets the pager lay out the new page before its views are checked.
        shadowOf(leed.getMainLooper()).idle();
        // Only the last page answers a tap.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                pages.getChildAt(i).performClick();
            }
        }
        assertEquals(MainActivity.class.getName(), shadowOf(leed).getNextStartedActivity().getComponent().getClassName());
        // The guide finishes itself after opening the main screen.
        assertTrue(leed.isFinishing());

        // A second splash run now goes to the main screen, which shows that tapping the last guide
        // page recorded the guide as seen.
        Intent main = nextOfSplash();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // With no ad tapped, the main screen gets no KEY_BEAN extra.
        assertNull(main.getSerializableExtra(KeyConstant.KEY_BEAN));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ViewPager tabs = activity.findViewById(R.id.viewPager);
        assertEquals(0, tabs.getCurrentItem());
        assertTrue(tabShowing(tabs, 0) instanceof HomeFragment);
        assertTrue(((RadioButton) activity.findViewById(R.id.rbtnHomePage)).isChecked());
    }

    @Test
    public void eachTabOpensByItsBottomButton() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager tabs = activity.findViewById(R.id.viewPager);
        // The three arrays run in parallel: index i is one tab's button, its radio button and its
        // fragment class.
        int[] buttons = {R.id.llHome, R.id.llYoucai, R.id.llDemandSquare, R.id.llYouliao, R.id.llMine};
        int[] checks = {R.id.rbtnHomePage, R.id.rbtnYoucai, R.id.rbtnDemandSquare, R.id.rbtnYouliao, R.id.rbtnMine};
        Class<?>[] fragments = {HomeFragment.class, CmfFragment.class, CommonWebViewFragment.class,
                YouliaoFragment.class, ProfileFragment.class};
        // Going from the last tab down means every click moves away from the tab shown before;
        // starting at 0 would click the home tab that is already shown.
        for (int i = buttons.length - 1; i >= 0; i--) {
            activity.findViewById(buttons[i]).performClick();
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(i, tabs.getCurrentItem());
            assertEquals(fragments[i], tabShowing(tabs, i).getClass());
            for (int j = 0; j < checks.length; j++) {
                // Exactly one radio button, the one of tab i, is checked after each click.
                assertEquals(i == j, ((RadioButton) activity.findViewById(checks[j])).isChecked());
            }
        }
        // Opening a tab asks for no login: no screen was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTappedSplashAdOpensTheMainScreenWithTheAd() {
        Map<String, Object> ad = new HashMap<>();
        ad.put("id", 41);
        // place 4 is the place the splash screen asks for; wait_time 1 is the ad's countdown
        // value.
        ad.put("place", 4);
        ad.put("wait_time", 1);
        ad.put("title", "Spring fair");
        ad.put("img_url", "/upload/ad41.png");
        SERVER.add("get_ad", ad);
        // Setting the guide flag makes this a later run, so the splash shows the ad instead of
        // sending the user to the guide.
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "KEY_LEED_PAGE_SHOWED", true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.timeTv);
        // The countdown label only gets text once the ad has arrived, so the image is tapped after
        // that.
        waitFor(() -> skip.getText().length() > 0);
        splash.findViewById(R.id.imageIv).performClick();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        BannerBean bean = (BannerBean) main.getSerializableExtra(KeyConstant.KEY_BEAN);
        assertEquals(41, bean.getId());
        assertEquals("Spring fair", bean.getTitle());
        // The splash screen posts place as the string "4".
        assertTrue(SERVER.posted("get_ad").stream().anyMatch(asked -> "4".equals(asked.get("place"))));
    }

    /** Starts the launcher and returns the screen it opens next. */
    private static Intent nextOfSplash() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The splash screen finishes itself once it has started the next screen.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The fragment of the tab, checked to be the one the user sees (and no other). */
    private static Fragment tabShowing(ViewPager tabs, int position) {
        // Walks every page of the adapter: each must be added, and only the one at position may be
        // visible to the user.
        Fragment shown = null;
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            Fragment tab = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(i);
            assertTrue(tab.isAdded());
            if (i == position) {
                shown = tab;
                assertTrue(tab.getUserVisibleHint());
            } else {
                assertFalse(tab.getUserVisibleHint());
            }
        }
        // Null only when position is outside the adapter's pages.
        return shown;
    }
}
