/*
 * Acts as the member hub. Buttons and images open web forms through ACTION_VIEW intents, or open
 * the membership screen, and a background request loads a page given by the server into an
 * embedded WebView. onCreate opens the "MyPref" preferences, wires each click handler, then starts
 * checkData with the session member number. checkData posts that number in Base64 and reads a JSON
 * reply. On success the reply's linkkartu value is loaded with JavaScript enabled, and the view is
 * set visible when a page finishes; failures show fixed error texts instead.
 */
package com.app.hfc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class member_home extends AppCompatActivity {
    SharedPreferences pref;
    /**
     * Made visible only from onPageFinished, so until a page loads it keeps whatever visibility
     * the layout gives it.
     */
    WebView webView;

    LinearLayout navMember;
    Button btnMembership;
    Button btnKAJ;
    ImageView linkChurch, linkVolunteer, linkConseling, linkBaby, linkHoly, linkBaptism;
    ImageView linkPsSupport;
    ImageView imageBibbleclub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_home);

        // set pref
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        // Aktifkan menu content
        navMember = findViewById(R.id.navMember);
        navMember.setAlpha(1);

        webView = this.findViewById(R.id.webView);
        btnKAJ = this.findViewById(R.id.btnKAJ);
        // Opens the same form address as linkHoly.
        btnKAJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kUrl = "http://www.church-portal.example/v4/form_umum/form_pemberkatan";
                Uri uri = Uri.parse(kUrl);
                // ACTION_VIEW lets the system pick an app for the address; if none can handle it,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        btnMembership = this.findViewById(R.id.btnMembership);
        btnMembership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The membership screen is inside this app and opens without a transition
                // animation.
                Intent openTargetIntent = new Intent(getApplicationContext(), membership.class);
                openTargetIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(openTargetIntent);
            }
        });

        // The six link images are all found before any listener is attached; each listener opens
        // one fixed address.
        linkChurch = this.findViewById(R.id.linkChurch);
        linkVolunteer = this.findViewById(R.id.linkVolunteer);
        linkConseling = this.findViewById(R.id.linkConseling);
        linkBaby = this.findViewById(R.id.linkBaby);
        linkHoly = this.findViewById(R.id.linkHoly);
        linkBaptism = this.findViewById(R.id.linkBaptism);

        linkChurch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kUrl = "http://church-portal.example/v4/kaj/";
                Uri uri = Uri.parse(kUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // Found separately from the other links but wired the same way.
        linkPsSupport = this.findViewById(R.id.linkPsSupport);
        linkPsSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kUrl = "http://church-portal.example/memberservice-prayer.php";
                Uri uri = Uri.parse(kUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        linkVolunteer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kUrl = "http://www.church-portal.example/v4/form_umum/form_pengajuan_pelayanan";
                Uri uri = Uri.parse(kUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        linkConseling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kUrl = "http://www.church-portal.example/v4/form_umum/form_konseling";
                Uri uri = Uri.parse(kUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        linkBaby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kUrl = "http://www.church-portal.example/v4/form_umum/form_penyerahan_anak";
                Uri uri = Uri.parse(kUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        linkHoly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kUrl = "http://www.church-portal.example/v4/form_umum/form_pemberkatan";
                Uri uri = Uri.parse(kUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        linkBaptism.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kUrl = "http://www.church-portal.example/v4/form_umum/form_baptis";
                Uri uri = Uri.parse(kUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // Opens a fixed address like the other links.
        imageBibbleclub = this.findViewById(R.id.imageBibbleclub);
        imageBibbleclub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kUrl = "http://church-portal.example/pendaftaran/";
                Uri uri = Uri.parse(kUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Same request body as the profile screen: the stored member number in quotes, or "0" with
        // no session.
        String json = "{\"no_kaj\":\""+pref.getString("session_kaj","0")+"\"}";
        checkData task = new checkData();
        task.execute(json);
    }

    /**
     * Fetches the member record but uses only its linkkartu value; a null result means the request
     * threw.
     */
    public class checkData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String sURL = "https://www.church-portal.example/kaj-full/app/getDataMember.php";
                // Encodes the JSON as UTF-8, then Base64, then URL encoding, so that it fits in
                // one form field.
                String data = "key=API_KEY_PLACEHOLDER&action=getdata&data="+ URLEncoder.encode(Base64.encodeToString(strings[0].getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");

                URL url = new URL(sURL);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.getOutputStream().write(data.getBytes("UTF-8"));

                urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String res = "";
                String line = "";
                // Each line replaces res, so only the last line of the body is parsed; an empty
                // body gives "" and then a parse error.
                while ((line = bufferedReader.readLine()) != null) {
                    res = line;
                }
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // The linkkartu value is loaded as given; if the key is absent, getString
                    // throws before any WebView setting below is changed.
                    webView.loadUrl(obj.getString("linkkartu"));

                    webView.getSettings().setJavaScriptEnabled(true);
                    // An alpha of 1 out of 255 gives an almost fully transparent black, so the
                    // layout behind the WebView shows through.
                    webView.setBackgroundColor(Color.argb(1, 0, 0, 0));

                    // Setting a WebViewClient also makes links followed inside the page load in
                    // this WebView instead of an outside app.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // Runs after each finished page load, so later pages reached from the
                            // first one also leave the view visible.
                            view.setVisibility(View.VISIBLE);

                            super.onPageFinished(view, url);
                        }
                    });
                } catch (Exception es) {
                    // A malformed reply is logged and the user is asked to try again.
                    es.printStackTrace();
                    Toast.makeText(member_home.this, "Terjadi kesalahan. Silahkan coba kembali beberapa saat lagi.", Toast.LENGTH_LONG).show();
                }
            } else {
                // A null result means the background request failed.
                Toast.makeText(member_home.this, "Tidak ada koneksi. Silahkan coba kembali beberapa saat lagi.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /* -- for link navigation -- */
    public void linkNavigation(View v) {
        // Starts the screen matching the clicked view's id without animation; any other id does
        // nothing.
        if(v.getId() == R.id.navHome) {
            Intent openTargetIntent = new Intent(getApplicationContext(), home.class);
            openTargetIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(openTargetIntent);
        } else if (v.getId() == R.id.navProfile) {
            Intent openTargetIntent = new Intent(getApplicationContext(), profile.class);
            openTargetIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(openTargetIntent);
        } else if (v.getId() == R.id.navSchedule) {
            Intent openTargetIntent = new Intent(getApplicationContext(), schedule.class);
            openTargetIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(openTargetIntent);
        } else if (v.getId() == R.id.navMedia) {
            Intent openTargetIntent = new Intent(getApplicationContext(), media.class);
            openTargetIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(openTargetIntent);
        } else if (v.getId() == R.id.navMember) {
            Intent openTargetIntent = new Intent(getApplicationContext(), member.class);
            openTargetIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(openTargetIntent);
        }
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        // Zero for both arguments removes the transition animations when this screen is paused.
        overridePendingTransition(0, 0);
    }
}
