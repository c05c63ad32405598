package com.app.hfc;

import static com.app.hfc.App.*;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void firstUseOpensMessageSettingAfterASecond() throws Exception {
        open(splash.class);
        waitFor(() -> shadowOfStarted());
        assertOpens(message_setting.class);
    }

    @Test
    public void laterUseOpensHome() throws Exception {
        prefs("MyPref").edit().putString("flag_splash", "1").commit();
        open(splash.class);
        waitFor(() -> shadowOfStarted());
        assertOpens(home.class);
    }

    private static boolean shadowOfStarted() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }
}
