/*
 * Robolectric tests for screens whose buttons only start other screens, open web links or finish.
 * Each test opens a screen with open, clicks a view by its id and then checks the result: the
 * started activity with assertOpens, a link with assertLink, or finishing with assertGoesBack.
 */
package com.app.hfc;

import static com.app.hfc.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ChurchServer;

/** The screens that only open others or links: home, profile and its two pages, membership, schedule. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void homeOpensMessageSetting() {
        open(home.class).findViewById(R.id.btnMessageSetting).performClick();
        assertOpens(message_setting.class);
    }

    @Test
    public void profileOpensPastorProfileAndStatementOfFaith() {
        // Both buttons are clicked on one instance of profile, and each click is followed by its
        // own check.
        profile screen = open(profile.class);
        screen.findViewById(R.id.btnPastorProfile).performClick();
        assertOpens(profile_pastorprofile.class);
        screen.findViewById(R.id.btnStatementOfFaith).performClick();
        assertOpens(profile_statementoffaith.class);
    }

    @Test
    public void pastorProfileOpensPastorLinksAndGoesBack() {
        Activity screen = open(profile_pastorprofile.class);
        // Each link view must open its pastor's page at exactly this address.
        assertLink(screen.findViewById(R.id.linkHanny), "http://pastor-one.example/home.php");
        assertLink(screen.findViewById(R.id.linkAgnes), "http://pastor-two.example/home.php");
        assertGoesBack(screen);
    }

    @Test
    public void statementOfFaithGoesBack() {
        assertGoesBack(open(profile_statementoffaith.class));
    }

    @Test
    public void membershipOpensChangeDataAndChangePassword() throws Exception {
        // The server is stopped, so the member screens find no connection while they are being
        // opened.
        ChurchServer.stop();
        // First checks that member_home's button starts membership, then opens membership directly
        // to test its two buttons.
        open(member_home.class).findViewById(R.id.btnMembership).performClick();
        assertOpens(membership.class);
        membership screen = open(membership.class);
        screen.findViewById(R.id.btnChangeData).performClick();
        assertOpens(member_change_data.class);
        screen.findViewById(R.id.btnChangePassword).performClick();
        assertOpens(member_change_password.class);
    }

    @Test
    public void scheduleLoadsItsPageAndShowsItOnceFinished() {
        schedule screen = open(schedule.class);
        WebView web = screen.findViewById(R.id.webView);
        // The page is requested as the screen opens, with JavaScript enabled, but the WebView
        // stays INVISIBLE for now.
        assertEquals("https://church.example/service_detail_app.php", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(View.INVISIBLE, web.getVisibility());
        // Robolectric loads no page, so the client's onPageFinished is called by hand with the
        // requested URL; only then may the view become VISIBLE.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        // The schedule item on its own screen still starts schedule again.
        screen.findViewById(R.id.navSchedule).performClick();
        assertOpens(schedule.class);
    }

    /**
     * Clicking actBack must finish the screen, which isFinishing reports at once.
     */
    private static void assertGoesBack(Activity screen) {
        screen.findViewById(R.id.actBack).performClick();
        assertTrue(screen.isFinishing());
    }
}
