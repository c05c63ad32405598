/*
 * Robolectric tests of message_setting. The spinner must show only the chosen city's switch list,
 * and each switch stores "1" or "0" under its code and follows the messaging topic of the same
 * name. Stored values must restore the switches without any writes. Complete sends the token and
 * the switches that are on to the server. On first setup it sets flag_splash and opens home, on a
 * later visit it just closes, and on refusal or no connection it shows a toast and stays.
 */
package com.app.hfc;

import static com.app.hfc.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ChurchServer;

@RunWith(RobolectricTestRunner.class)
public class MessageSettingTest {
    @Test
    public void spinnerShowsExactlyThatCitysList() {
        message_setting screen = open(message_setting.class);
        int[] lists = {R.id.listSurabaya, R.id.listMojokerto, R.id.listMagelang, R.id.listYogyakarta};
        for (int city = 0; city < lists.length; city++) {
            ((Spinner) screen.findViewById(R.id.spinner)).setSelection(city);
            // Idling the main looper lets the spinner's selection reach its listener before the
            // lists are checked.
            shadowOf(Looper.getMainLooper()).idle();
            for (int k = 0; k < lists.length; k++) {
                assertEquals(k == city ? View.VISIBLE : View.GONE, screen.findViewById(lists[k]).getVisibility());
            }
        }
    }

    @Test
    public void switchStoresItsCodeAndFollowsItsTopic() {
        Switch mojokerto2 = open(message_setting.class).findViewById(R.id.switchMojokerto2);
        mojokerto2.performClick();
        // The first tap turns mo2 on, storing "1" and subscribing to the topic; the second tap
        // stores "0" and drops the topic.
        assertEquals("1", prefs("MyPref").getString("mo2", null));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("mo2"));
        mojokerto2.performClick();
        assertEquals("0", prefs("MyPref").getString("mo2", null));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("mo2"));
    }

    @Test
    public void reopeningShowsTheStoredSwitches() {
        prefs("MyPref").edit().putString("ma4", "1").putString("ma5", "0").commit();
        message_setting screen = open(message_setting.class);
        assertTrue(((Switch) screen.findViewById(R.id.switchMagelang4)).isChecked());
        assertFalse(((Switch) screen.findViewById(R.id.switchMagelang5)).isChecked());
        // ma3 was never stored, so null here shows that opening the screen set the switches
        // without saving them.
        assertNull("restoring writes nothing", prefs("MyPref").getString("ma3", null));
    }

    /** The token the messaging service hands over and the switches on, in switch order, reach the server. */
    @Test
    public void completeOnFirstSetupSendsTokenAndSettingThenOpensHome() throws Exception {
        ChurchServer.start();
        // The service writes the token as regId in ah_firebase, and the screen copies it to
        // session_token when it opens.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-1");
        // Worked example of the order: codes are read city by city in su, mo, ma, yo order and
        // then by number. So su2 comes before su10, yo7 comes last, and mo1 with "0" counts as
        // off, giving "su2,su10,yo7".
        prefs("MyPref").edit().putString("yo7", "1").putString("su10", "1").putString("su2", "1").putString("mo1", "0").commit();
        message_setting screen = open(message_setting.class);
        assertEquals("token-1", prefs("MyPref").getString("session_token", null));
        screen.findViewById(R.id.btnComplete).performClick();
        waitForStart();
        assertOpens(home.class);
        assertEquals("1", prefs("MyPref").getString("flag_splash", null));
        assertEquals("su2,su10,yo7", ChurchServer.settingOf("token-1"));
    }

    @Test
    public void completeOnALaterVisitGoesBack() throws Exception {
        ChurchServer.start();
        // flag_splash "1" marks a later visit, so Complete closes the screen instead of opening
        // home.
        prefs("MyPref").edit().putString("flag_splash", "1").commit();
        message_setting screen = open(message_setting.class);
        screen.findViewById(R.id.btnComplete).performClick();
        waitFor(screen::isFinishing);
        // With no token stored, the setting is filed under "0", and with no switch on it is the
        // empty string.
        assertEquals("no token yet, no switch on", "", ChurchServer.settingOf("0"));
    }

    @Test
    public void completeRefusedOrUnreachableSaysTryAgain() throws Exception {
        ChurchServer.start();
        // The server refuses a request that carries this empty token, and the screen shows that
        // refusal as "Coba Lagi".
        prefs("ah_firebase").edit().putString("regId", "").commit();
        message_setting screen = open(message_setting.class);
        screen.findViewById(R.id.btnComplete).performClick();
        assertEquals("Coba Lagi", toast());
        ChurchServer.stop();
        screen.findViewById(R.id.btnComplete).performClick();
        // The test polls for the exact text, because toast() would return the earlier toast at
        // once.
        waitFor(() -> "Try Again.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(started());
    }
}
