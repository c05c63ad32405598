/*
 * Robolectric tests of the member area with a stored session. member_home must load the member's
 * card page into a web view that stays hidden until the page finishes, and must keep its form
 * links when the server is unreachable. member_change_data must open with all seven fields filled,
 * save an edit and close, and must stay open when the server refuses. member_change_password must
 * refuse a wrong old password or a mismatched confirmation before it changes the password, and
 * both edit screens must close from their back button.
 */
package com.app.hfc;

import static com.app.hfc.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ChurchServer;

/** member_home, member_change_data and member_change_password, for member 1002 logged in. */
@RunWith(RobolectricTestRunner.class)
public class MemberAreaTest {
    /**
     * Each test starts with the server running and session_kaj set in MyPref, the same key the
     * login screen writes on success.
     */
    @Before
    public void loggedIn() throws Exception {
        ChurchServer.start();
        prefs("MyPref").edit().putString("session_kaj", "1002").commit();
    }

    @Test
    public void memberHomeLoadsTheMembersCardPage() throws Exception {
        member_home screen = open(member_home.class);
        WebView web = screen.findViewById(R.id.webView);
        // The URL contains the stored session number, so the page shown depends on which member is
        // logged in.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://www.church-portal.example/kartu/1002.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, web.getVisibility());
        // Robolectric's web view does not load pages, so the test fires the client's
        // onPageFinished itself to reach the point where the view is shown.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void memberHomeWithoutConnectionSaysSoAndKeepsItsLinks() throws Exception {
        ChurchServer.stop();
        member_home screen = open(member_home.class);
        assertTrue(toast().startsWith("Tidak ada koneksi"));
        // Several links share this form prefix, and btnKAJ and linkHoly both end at the same form.
        String form = "http://www.church-portal.example/v4/form_umum/form_";
        assertLink(screen.findViewById(R.id.btnKAJ), form + "pemberkatan");
        assertLink(screen.findViewById(R.id.linkChurch), "http://church-portal.example/v4/kaj/");
        assertLink(screen.findViewById(R.id.linkPsSupport), "http://church-portal.example/memberservice-prayer.php");
        assertLink(screen.findViewById(R.id.imageBibbleclub), "http://church-portal.example/pendaftaran/");
        assertLink(screen.findViewById(R.id.linkVolunteer), form + "pengajuan_pelayanan");
        assertLink(screen.findViewById(R.id.linkConseling), form + "konseling");
        assertLink(screen.findViewById(R.id.linkBaby), form + "penyerahan_anak");
        assertLink(screen.findViewById(R.id.linkHoly), form + "pemberkatan");
        assertLink(screen.findViewById(R.id.linkBaptism), form + "baptis");
    }

    /** All seven fields come filled, so a save that edits one keeps the others on the server. */
    @Test
    public void changeDataOpensFilledAndSavesTheEditedFields() throws Exception {
        member_change_data screen = open(member_change_data.class);
        int[] fields = {R.id.txtNama, R.id.txtGender, R.id.txtLahir, R.id.txtAlamat, R.id.txtKota, R.id.txtHp, R.id.txtEmail};
        // The email field is the last one checked, and the test treats its filling as the sign
        // that loading has finished.
        waitFor(() -> text(screen, R.id.txtEmail).length() > 0);
        String[] expected = {"Maria Wijaya", "Perempuan", "30-11-1990", "Jl. Melati 5", "Yogyakarta", "085612345678", "maria@mail.example"};
        for (int k = 0; k < fields.length; k++) {
            assertEquals(expected[k], text(screen, fields[k]));
        }
        ((TextView) screen.findViewById(R.id.txtAlamat)).setText("Jl. Anggrek 7–9");
        screen.findViewById(R.id.btnChangeData).performClick();
        assertEquals("Perubahan data tersimpan", toast());
        assertTrue(screen.isFinishing());
        JSONObject member = ChurchServer.member("1002");
        assertEquals("Jl. Anggrek 7–9", member.getString("alamat"));
        // City and phone were not edited, yet the server still holds their loaded values after the
        // save.
        assertEquals("Yogyakarta", member.getString("kota"));
        assertEquals("085612345678", member.getString("telp"));
    }

    @Test
    public void changeDataRefusedStaysOpen() throws Exception {
        // The server does not know this member number, so the save is refused.
        prefs("MyPref").edit().putString("session_kaj", "9999").commit();
        member_change_data screen = open(member_change_data.class);
        screen.findViewById(R.id.btnChangeData).performClick();
        // The check waits for the refusal text itself and then asserts that the screen did not
        // close.
        waitFor(() -> "Anggota tidak ditemukan".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordOrConfirmationThenChangesIt() throws Exception {
        member_change_password screen = open(member_change_password.class);
        // A wrong old password comes first, then a confirmation that differs in one character.
        // Neither attempt may change the stored password, as the check after them shows.
        changePassword(screen, "salah", "baru~1002", "baru~1002");
        assertEquals("Password lama salah", toast());
        changePassword(screen, "damai1002", "baru~1002", "baru-1002");
        assertEquals("Konfirmasi password baru tidak sama", toast());
        assertFalse(screen.isFinishing());
        assertEquals("damai1002", ChurchServer.member("1002").getString("password"));
        changePassword(screen, "damai1002", "baru~1002", "baru~1002");
        // On success the screen closes, and the toast is read only after that.
        waitFor(screen::isFinishing);
        assertEquals("Password berhasil diubah", toast());
        assertEquals("baru~1002", ChurchServer.member("1002").getString("password"));
    }

    @Test
    public void backButtonsReturn() {
        // Going back needs no server answer: each edit screen is finishing right after the tap.
        Activity data = open(member_change_data.class);
        data.findViewById(R.id.btnBack).performClick();
        assertTrue(data.isFinishing());
        Activity password = open(member_change_password.class);
        password.findViewById(R.id.btnBack).performClick();
        assertTrue(password.isFinishing());
    }

    /**
     * Fills the old, new and repeated password and taps the change button, and the caller reads
     * the result from the toast.
     */
    private static void changePassword(Activity screen, String old, String fresh, String again) {
        ((TextView) screen.findViewById(R.id.txtOldPassword)).setText(old);
        ((TextView) screen.findViewById(R.id.txtNewPassword)).setText(fresh);
        ((TextView) screen.findViewById(R.id.txtNewPassword2)).setText(again);
        screen.findViewById(R.id.btnChangePassword).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
