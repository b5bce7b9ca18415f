/*
 * Opens MainActivity on its profile tab (KEY_POSITION 4) and checks what the signed-in account
 * shows there and where the tab's entries lead.
 */
package com.pelmeto.liao.module.mine;

import android.app.Activity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.view.MainActivity;
import com.pelmeto.liao.module.mine.view.ScoreGetActivity;
import com.pelmeto.liao.module.mine.view.VipBuyActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** M1: the profile tab. */
public class ProfileTabTest extends MineTest {

    /**
     * real_name and point passed to signIn are what the tab shows. The tab's banner request is
     * recognised by places 5 among the get_ad posts made after the count was taken.
     */
    @Test
    public void profileTabShowsTheAccountAndOpensThePoints() {
        signIn("13800000001", "real_name", "Profile Wang", "point", 321);
        SERVER.add("get_ad", record("id", 1, "img_url", "/img/m1-banner.png", "title", "M1 banner"));
        int banners = SERVER.posted("get_ad").size();
        Activity main = start(MainActivity.class, screen(MainActivity.class).putExtra(KeyConstant.KEY_POSITION, 4));

        shown(main, "Profile Wang");
        shown(main, "321");
        waitFor(() -> SERVER.posted("get_ad").stream().skip(banners).anyMatch(f -> "5".equals(f.get("places"))));

        tap(main.findViewById(R.id.scoreRl));
        next(main, ScoreGetActivity.class);
    }

    /**
     * A user with is_vip 0 tapping the service line gets a dialog, and its tvKaitong view leads to
     * VipBuyActivity.
     */
    @Test
    public void theVipServiceLineOffersVipToANonVip() {
        signIn("13800000101", "is_vip", 0);
        Activity main = start(MainActivity.class, screen(MainActivity.class).putExtra(KeyConstant.KEY_POSITION, 4));
        shown(main, "Me 13800000101");
        int tels = SERVER.posted("get_tel").size();
        main.findViewById(R.id.rlZhuanshuKefu).performClick();
        inDialog(R.id.tvKaitong).performClick();
        next(main, VipBuyActivity.class);
        // The get_tel count taken before the tap is unchanged, so this path posts no get_tel.
        assertEquals(tels, SERVER.posted("get_tel").size());
    }
}
