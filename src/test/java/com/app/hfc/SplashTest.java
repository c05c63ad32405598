/*
 * Tests the two routes of splash. With no flag_splash in the MyPref preferences it starts
 * message_setting and then finishes; with the flag set to "1" it starts home. Each test waits for
 * the start before checking.
 */
package com.app.hfc;

import static com.app.hfc.App.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void firstUseOpensMessageSettingAndSplashCloses() throws Exception {
        splash screen = open(splash.class);
        waitForStart();
        assertOpens(message_setting.class);
        waitFor(screen::isFinishing);
    }

    @Test
    public void laterUseOpensHome() throws Exception {
        prefs("MyPref").edit().putString("flag_splash", "1").commit();
        open(splash.class);
        waitForStart();
        assertOpens(home.class);
    }
}
