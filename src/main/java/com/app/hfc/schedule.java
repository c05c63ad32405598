/*
 * Shows the service schedule as a web page inside the app, with the shared bottom navigation bar.
 * onCreate inflates the layout, marks the schedule tab with full opacity, loads the page into a
 * WebView with JavaScript on, and registers a WebViewClient that makes the view visible once the
 * page has finished loading. linkNavigation compares the id of a tapped tab with five known ids
 * and starts the matching activity without animation; onPause overrides the pending transition
 * with zeros to match.
 */
package com.app.hfc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class schedule extends AppCompatActivity {

    LinearLayout navSchedule;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);

        //navigation
        navSchedule = findViewById(R.id.navSchedule);
        navSchedule.setAlpha(1);
        navSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current tab starts another schedule activity, which loads the page
                // again.
                Intent i = new Intent(getApplicationContext(), schedule.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });

        //show schedule
        final WebView webView = findViewById(R.id.webView);
        String url = "https://church.example/service_detail_app.php";
        // Loading happens asynchronously, so the settings and client set below are in place before
        // the page's content is handled.
        webView.loadUrl(url);

        WebSettings webSettings = webView.getSettings();
        // The schedule page is rendered here with JavaScript on.
        webSettings.setJavaScriptEnabled(true);

        //prevent white flash
        webView.setBackgroundColor(Color.argb(1,0,0,0));

        //enable only after web is finished
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url){
                // Visibility changes only after a load completes; this runs after each finished
                // load, including later in-page navigations.
                view.setVisibility(View.VISIBLE); super.onPageFinished(view,url);
            }
        });

    }

    /**
     * Public, void and taking a single View, as a layout onClick attribute requires; an id outside
     * the five tabs does nothing.
     */
    public void linkNavigation(View view){
        if(view.getId() == R.id.navHome){
            Intent intent = new Intent(getApplicationContext(), home.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        else if(view.getId() == R.id.navProfile){
            Intent intent = new Intent(getApplicationContext(), profile.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        else if(view.getId() == R.id.navSchedule){
            Intent intent = new Intent(getApplicationContext(), schedule.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        else if(view.getId() == R.id.navMedia){
            Intent intent = new Intent(getApplicationContext(), media.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        else if(view.getId() == R.id.navMember){
            Intent intent = new Intent(getApplicationContext(), member.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        overridePendingTransition(0,0);
    }
}
