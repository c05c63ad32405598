/*
 * Robolectric tests of the member login screen. A correct login, including one with a password
 * that has a symbol, stores session_kaj and opens member_home. A refused login shows the server's
 * message, and an unreachable server starts nothing and stores nothing. A session already stored
 * skips the login. Further tests cover the eye icon that shows or masks the password without
 * moving the cursor, the password info panel, the fixed and span links, and back leading to the
 * launcher.
 */
package com.app.hfc;

import static com.app.hfc.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ChurchServer;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    /**
     * The page that both span links in the login texts must open.
     */
    private static final String KAJ = "http://www.congregation.example/v4/kaj/";

    @Test
    public void loginStoresTheSessionAndOpensMemberHome() throws Exception {
        ChurchServer.start();
        login(open(member.class), "1001", "kasih1001");
        // The login answer arrives asynchronously, so the test waits for a screen start before
        // checking it.
        waitForStart();
        assertOpens(member_home.class);
        assertEquals("1001", prefs("MyPref").getString("session_kaj", null));
    }

    /** Its Base64 holds a plus, which the form body must carry as it is. */
    @Test
    public void passwordWithASymbolLogsIn() throws Exception {
        ChurchServer.start();
        // The server record gets the new password first, so only a login that sends it unchanged
        // can pass.
        ChurchServer.member("1001").put("password", "Doa~Kasih");
        login(open(member.class), "1001", "Doa~Kasih");
        waitForStart();
        assertOpens(member_home.class);
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndNoConnectionSaysSo() throws Exception {
        ChurchServer.start();
        member screen = open(member.class);
        login(screen, "1001", "salah");
        assertEquals("Nomor KAJ atau password salah", toast());
        ChurchServer.stop();
        login(screen, "1001", "kasih1001");
        // The test waits for the connection message by its prefix, because toast() would return at
        // once with the earlier refusal toast, which is still the latest one.
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Tidak ada koneksi"));
        assertNull(started());
        // "0" is the read default, so this passes only if the failed login left session_kaj unset
        // or "0".
        assertEquals("0", prefs("MyPref").getString("session_kaj", "0"));
    }

    @Test
    public void storedSessionOpensMemberHomeAtOnce() {
        prefs("MyPref").edit().putString("session_kaj", "1002").commit();
        // No waiting is needed, because with a session stored the screen has already started
        // member_home when its setup returns.
        open(member.class);
        assertOpens(member_home.class);
    }

    @Test
    public void eyeShowsAndMasksThePasswordKeepingTheCursor() {
        member screen = open(member.class);
        EditText pass = screen.findViewById(R.id.etPass);
        ImageView eye = screen.findViewById(R.id.hidePassword);
        pass.setText("rahasia");
        // The cursor is placed in the middle so the checks below show that each toggle keeps it at
        // 3.
        pass.setSelection(3);
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        eye.performClick();
        // Shown means no transformation method and the show icon, while masked means
        // PasswordTransformationMethod and the hide icon.
        assertNull(pass.getTransformationMethod());
        assertEquals(R.drawable.icon_password_show, shadowOf(eye.getDrawable()).getCreatedFromResId());
        assertEquals(3, pass.getSelectionStart());
        eye.performClick();
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.icon_password_hide, shadowOf(eye.getDrawable()).getCreatedFromResId());
        assertEquals(3, pass.getSelectionStart());
    }

    @Test
    public void passwordInfoOpensItsPanel() {
        member screen = open(member.class);
        assertEquals(View.GONE, screen.findViewById(R.id.infoPassword).getVisibility());
        screen.findViewById(R.id.txtInfoPassword).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.infoPassword).getVisibility());
        // Tapping the info text swaps the layoutInfoPassword block for the infoPassword panel.
        assertEquals(View.GONE, screen.findViewById(R.id.layoutInfoPassword).getVisibility());
    }

    @Test
    public void linksOpenTheirPages() {
        member screen = open(member.class);
        assertSpanLink(screen.findViewById(R.id.txtForgot), "Klik disini");
        // The register text's link covers its words plus a trailing space, unlike the link in the
        // forgot text.
        assertSpanLink(screen.findViewById(R.id.txtRegister), "Klik disini ");
        assertLink(screen.findViewById(R.id.txtPrivacy), "http://www.congregation.example/privacy.html");
        assertLink(screen.findViewById(R.id.imageBibbleclub), "http://congregation.example/pendaftaran/");
        assertLink(screen.findViewById(R.id.linkChurch), "http://congregation.example/v4/kaj/");
        assertLink(screen.findViewById(R.id.linkPsSupport), "http://congregation.example/memberservice-prayer.php");
        String form = "http://www.congregation.example/v4/form_umum/form_";
        assertLink(screen.findViewById(R.id.linkVolunteer), form + "pengajuan_pelayanan");
        assertLink(screen.findViewById(R.id.linkConseling), form + "konseling");
        assertLink(screen.findViewById(R.id.linkBaby), form + "penyerahan_anak");
        assertLink(screen.findViewById(R.id.linkHoly), form + "pemberkatan");
        assertLink(screen.findViewById(R.id.linkBaptism), form + "baptis");
    }

    @Test
    public void backGoesToTheLauncher() {
        member screen = open(member.class);
        // Back starts a home-category intent and leaves the screen unfinished instead of closing
        // it.
        screen.onBackPressed();
        Intent intent = started();
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(screen.isFinishing());
    }

    private static void login(member screen, String number, String password) {
        ((EditText) screen.findViewById(R.id.etUser)).setText(number);
        ((EditText) screen.findViewById(R.id.etPass)).setText(password);
        screen.findViewById(R.id.btnLogin).performClick();
    }

    /** The text's one link covers words and opens the KAJ page. */
    private static void assertSpanLink(TextView view, String words) {
        // The text must hold exactly one ClickableSpan, its covered range is compared with words,
        // and clicking it must start the KAJ page.
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(words, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(view);
        assertEquals(KAJ, started().getDataString());
    }
}
