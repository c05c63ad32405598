package com.app.hfc;

import static com.app.hfc.App.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ChurchServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * ITEMS and TARGETS are parallel arrays: the item at index k must open the class at index k,
     * so both need the same length and order.
     */
    private static final int[] ITEMS = {R.id.navHome, R.id.navProfile, R.id.navSchedule, R.id.navMedia, R.id.navMember};
    private static final Class<?>[] TARGETS = {home.class, profile.class, schedule.class, media.class, member.class};

    /** Each screen with the bar: its own item at full opacity, the others dimmed, each item opening its screen. */
    @Test
    public void everyBarItemOpensItsScreen() throws Exception {
        ChurchServer.stop();
        check(home.class, R.id.navHome);
        check(profile.class, R.id.navProfile);
        check(profile_pastorprofile.class, R.id.navProfile);
        check(profile_statementoffaith.class, R.id.navProfile);
        check(schedule.class, R.id.navSchedule);
        check(media.class, R.id.navMedia);
        check(member.class, R.id.navMember);
        check(member_home.class, R.id.navMember);
        check(membership.class, R.id.navMember);
        check(member_change_data.class, R.id.navMember);
        check(member_change_password.class, R.id.navMember);
    }

    @SuppressWarnings("unchecked")
    private static void check(Class<? extends Activity> screen, int current) {
        Activity activity = open(screen);
        for (int k = 0; k < ITEMS.length; k++) {
            // A delta of 0 demands an exact alpha. The message names the screen, so a failure
            // shows which screen it came from.
            assertEquals(screen.getSimpleName(), ITEMS[k] == current ? 1f : 0.5f, activity.findViewById(ITEMS[k]).getAlpha(), 0f);
            activity.findViewById(ITEMS[k]).performClick();
            // TARGETS is typed Class<?> because Java allows no generic array creation; each entry
            // is an Activity subclass, so the cast holds.
            assertOpens((Class<? extends Activity>) TARGETS[k]);
        }
    }
}
