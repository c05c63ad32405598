/*
 * Shows a media screen whose sermon, gallery and browse links open fixed web addresses, and whose
 * two text sections and two magazine tiles are filled from one JSON reply. onCreate binds the
 * static views and their listeners, then starts checkData. Its doInBackground posts a form request
 * off the main thread, and its onPostExecute parses the reply on the main thread. It then writes
 * titles, HTML descriptions, cover images and PDF links into the views. Moving to other screens
 * goes through linkNavigation, and transition animations are suppressed on the way in and out.
 */
package com.app.hfc;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class media extends AppCompatActivity {

    TextView txtTitle1;
    TextView txtTitle2;

    TextView txtBrowse1;
    TextView txtBrowse2;

    TextView txtDesc1;
    TextView txtDesc2;
    TextView txtReadMore1;
    TextView txtReadMore2;

    /**
     * Magazine tile views are looked up in onPostExecute rather than onCreate, so these six fields
     * stay null until a reply has been parsed successfully.
     */
    TextView txtMagLeft;
    TextView descMagLeft;
    ImageView imgMagLeft;

    TextView txtMagRight;
    TextView descMagRight;
    ImageView imgMagRight;

    ImageView imgSermon;
    ImageView imgPhotoGallery;
    ImageView imgLensaFirman;

    LinearLayout navMedia;

    /**
     * Raw HTML of the upper and lower descriptions, kept so the read-more listeners can render the
     * full text again; these are set only after a successful reply.
     */
    String tampDescUp;
    String tampDescDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);

        navMedia = findViewById(R.id.navMedia);

        imgSermon = findViewById(R.id.imgSermon);
        imgPhotoGallery = findViewById(R.id.imgPhotoGallery);
        imgLensaFirman = findViewById(R.id.imgLensaFirman);

        txtReadMore2 = findViewById(R.id.txtReadMore2);
        txtReadMore1 = findViewById(R.id.txtReadMore1);

        // Each of these three image taps passes a fixed URL to the system with ACTION_VIEW, so the
        // user leaves this screen for whichever app resolves it.
        imgPhotoGallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("https://congregation.example/media.php#gallery");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        imgSermon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Uri uri = Uri.parse("https://www.youtube.com/playlist?list=PLAYLIST_ID_PLACEHOLDER_1");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        imgLensaFirman.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Uri uri = Uri.parse("https://www.youtube.com/playlist?list=PLAYLIST_ID_PLACEHOLDER_2");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        txtDesc1 = findViewById(R.id.txtDesc1);
        txtDesc2 = findViewById(R.id.txtDesc2);
        txtTitle1 = findViewById(R.id.txtTitle1);
        txtTitle2 = findViewById(R.id.txtTitle2);

        txtBrowse1 = findViewById(R.id.txtBrowse1);
        txtBrowse2 = findViewById(R.id.txtBrowse2);
        // Both browse links open the same media page.
        txtBrowse1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Uri uri = Uri.parse("https://congregation.example/media.php");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        txtBrowse2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("https://congregation.example/media.php");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // The media tab is drawn fully opaque while this screen is shown.
        navMedia.setAlpha(1);

        // Tapping the media tab while already here starts media again with animation suppressed,
        // and the new instance fetches the data afresh in its own onCreate.
        navMedia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), media.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        // Started last so that every view it writes to is already bound; the request runs in the
        // background and onCreate returns at once.
        new checkData().execute();
    }

    /**
     * Picks the destination by the tapped view's id and opens it without animation; any other id
     * does nothing. Choosing navMedia reopens this same screen.
     */
    public void linkNavigation(View v) {
        Intent intent;
        if (v.getId() == R.id.navHome) {
            intent = new Intent(getApplicationContext(), home.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        else
        if (v.getId() == R.id.navProfile){
            intent = new Intent(getApplicationContext(), profile.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        else
        if (v.getId() == R.id.navSchedule){
            intent = new Intent(getApplicationContext(), schedule.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        else
        if (v.getId() == R.id.navMedia){
            intent = new Intent(getApplicationContext(), media.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        else
        if (v.getId() == R.id.navMember){
            intent = new Intent(getApplicationContext(), member.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }

    /**
     * Cancels the exit transition so screen switches look instant, matching the
     * FLAG_ACTIVITY_NO_ANIMATION used when starting them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    /**
     * Called with no arguments. Its result is the raw response line, or null on any failure, and
     * onPostExecute branches on that null.
     */
    private class checkData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            try{

                // Posts a URL-encoded form body with a key and an action field; setDoOutput must
                // be called before getOutputStream for the body to be sent.
                URL url = new URL( "https://www.congregation.example/v4/api/medianew.php" );
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                String data = "key=MEDIA_API_KEY&action=getmedia";

                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(data.getBytes("UTF-8"));

                // An HTTP error status makes getInputStream throw, which ends in the catch below
                // and returns null.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                // only the last line of the response is kept
                String result = "";
                String line;
                while ((line=bufferedReader.readLine())!=null) {
                    result = line;
                }
                return result;
            }
            catch(Exception e){

                // Any failure here, such as a bad URL, no network or an error status, yields null,
                // which onPostExecute turns into the retry toast.
                e.printStackTrace();
                return null;
            }
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result!=null){
                try{
                    // Every field is read before any view is changed. A missing key therefore
                    // throws JSONException here and leaves the screen untouched. The catch only
                    // logs it, so the user sees no message in that case.
                    JSONObject object = new JSONObject(result);
                    String url_image_left = object.getString("url_image_left");
                    String title_left = object.getString("title_left");
                    String desc_left = object.getString("desc_left");
                    final String url_pdf_left = object.getString("url_pdf_left");

                    String url_image_right = object.getString("url_image_right");
                    String title_right = object.getString("title_right");
                    String desc_right = object.getString("desc_right");
                    final String url_pdf_right = object.getString("url_pdf_right");

                    String title_up = object.getString("title_up");
                    String title_down = object.getString("title_down");

                    String desc_up = object.getString("desc_up");
                    String desc_down = object.getString("desc_down");

                    txtTitle1.setText(title_up);
                    txtTitle2.setText(title_down);

                    // FROM_HTML_MODE_LEGACY exists only from API 24 (N); older releases use the
                    // single-argument fromHtml instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        txtDesc1.setText(Html.fromHtml(desc_up, Html.FROM_HTML_MODE_LEGACY));
                    }
                    else{
                        txtDesc1.setText(Html.fromHtml(desc_up));
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        txtDesc2.setText(Html.fromHtml(desc_down, Html.FROM_HTML_MODE_LEGACY));
                    }
                    else{
                        txtDesc2.setText(Html.fromHtml(desc_down));
                    }

                    tampDescUp = desc_up;
                    tampDescDown = desc_down;
                    // Expanding renders the stored HTML again, lifts the line limit and hides the
                    // link. Each section can be expanded once and is not collapsed again
                    // afterward.
                    txtReadMore1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                txtDesc1.setText(Html.fromHtml(tampDescUp, Html.FROM_HTML_MODE_LEGACY));
                            }
                            else{
                                txtDesc1.setText(Html.fromHtml(tampDescUp));
                            }
                            txtDesc1.setMaxLines(Integer.MAX_VALUE);
                            txtReadMore1.setVisibility(View.GONE);
                        }
                    });
                    txtReadMore2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                txtDesc2.setText(Html.fromHtml(tampDescDown, Html.FROM_HTML_MODE_LEGACY));
                            }
                            else{
                                txtDesc2.setText(Html.fromHtml(tampDescDown));
                            }
                            txtDesc2.setMaxLines(Integer.MAX_VALUE);
                            txtReadMore2.setVisibility(View.GONE);
                        }
                    });

                    // Both descriptions start clipped to three lines; the limit is applied after
                    // setText and lifted only by the read-more taps.
                    txtDesc1.setMaxLines(3);
                    txtDesc2.setMaxLines(3);

                    txtMagLeft = findViewById(R.id.txtMagazineLeft);
                    descMagLeft = findViewById(R.id.descMagazineLeft);
                    imgMagLeft = findViewById(R.id.imgMagazineLeft);

                    txtMagLeft.setText(title_left);
                    descMagLeft.setText(desc_left);

                    // invalidate drops any cached copy for this URL, so a cover replaced at the
                    // same address is fetched fresh instead of shown from cache.
                    Picasso.with(getApplicationContext()).invalidate(url_image_left);
                    Picasso.with(getApplicationContext()).load(url_image_left).into(imgMagLeft);
                    // url_pdf_left is final so the anonymous listener can capture it; tapping the
                    // cover opens that address with ACTION_VIEW.
                    imgMagLeft.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Uri uri = Uri.parse(url_pdf_left);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    });

                    txtMagRight = findViewById(R.id.txtMagazineRight);
                    descMagRight = findViewById(R.id.descMagazineRight);
                    imgMagRight = findViewById(R.id.imgMagazineRight);

                    txtMagRight.setText(title_right);
                    descMagRight.setText(desc_right);

                    Picasso.with(getApplicationContext()).invalidate(url_image_right);
                    Picasso.with(getApplicationContext()).load(url_image_right).into(imgMagRight);
                    imgMagRight.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Uri uri = Uri.parse(url_pdf_right);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    });
                }
                catch (Exception e){e.printStackTrace();}
            }else{
                // Reached when doInBackground returned null, so the request itself failed. A
                // malformed body instead ends in the catch above with no toast.
                Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_LONG).show();
            }
        }
    }

}
