/*
 * Robolectric tests of the media screen. With ChurchServer running, they check that the two text
 * items and the two magazines load and that HTML descriptions are rendered as text. They also
 * check that each description starts clamped to three lines, that read-more expands only its own
 * item, and that the covers open their files. With the server stopped, they check the failure
 * toast and that the fixed links still open.
 */
package com.app.hfc;

import static com.app.hfc.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ChurchServer;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    @Test
    public void loadsTextsAndMagazinesWithReadMoreAndCovers() throws Exception {
        ChurchServer.start();
        media screen = open(media.class);
        TextView desc1 = screen.findViewById(R.id.txtDesc1);
        // Loading finishes after the screen is created, so the looper runs until the first
        // description has text before anything is read.
        waitFor(() -> desc1.length() > 0);
        assertEquals("Renungan Minggu Ini", text(screen, R.id.txtTitle1));
        assertEquals("Kabar Jemaat", text(screen, R.id.txtTitle2));
        assertTrue("HTML is rendered", text(screen, R.id.txtDesc1).startsWith("Kasih itu sabar"));
        assertEquals(3, desc1.getMaxLines());
        assertEquals(3, ((TextView) screen.findViewById(R.id.txtDesc2)).getMaxLines());
        screen.findViewById(R.id.txtReadMore1).performClick();
        // Read-more lifts the limit to Integer.MAX_VALUE and hides itself, while the second
        // description keeps its three lines.
        assertEquals(Integer.MAX_VALUE, desc1.getMaxLines());
        assertEquals(View.GONE, screen.findViewById(R.id.txtReadMore1).getVisibility());
        assertEquals(3, ((TextView) screen.findViewById(R.id.txtDesc2)).getMaxLines());

        assertEquals("Majalah Terang, Edisi Januari", text(screen, R.id.txtMagazineLeft));
        assertEquals("Tema: Melayani dengan sukacita", text(screen, R.id.descMagazineRight));
        ImageView left = screen.findViewById(R.id.imgMagazineLeft);
        // The cover image arrives after the captions, so the test waits for a drawable before
        // tapping the cover.
        waitFor(() -> left.getDrawable() != null);
        assertLink(left, "https://www.congregation.example/files/terang-januari.pdf");
        assertLink(screen.findViewById(R.id.imgMagazineRight), "https://www.congregation.example/files/terang-februari.pdf");
    }

    @Test
    public void fixedLinksOpenAndNoConnectionSaysTryAgain() throws Exception {
        // Stopping the server first makes the load fail, which shows that the five links below do
        // not depend on loaded data.
        ChurchServer.stop();
        media screen = open(media.class);
        assertEquals("Try again", toast());
        assertLink(screen.findViewById(R.id.imgPhotoGallery), "https://congregation.example/media.php#gallery");
        assertLink(screen.findViewById(R.id.imgSermon), "https://www.youtube.com/playlist?list=PLAYLIST_ID_PLACEHOLDER_1");
        assertLink(screen.findViewById(R.id.imgLensaFirman), "https://www.youtube.com/playlist?list=PLAYLIST_ID_PLACEHOLDER_2");
        assertLink(screen.findViewById(R.id.txtBrowse1), "https://congregation.example/media.php");
        assertLink(screen.findViewById(R.id.txtBrowse2), "https://congregation.example/media.php");
    }

    private static String text(media screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
