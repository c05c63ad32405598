/*
 * Shows a pastor profile screen with a bottom navigation bar, a back button and two entries that
 * each open a pastor's web page outside the app. onCreate inflates the layout, gives the profile
 * tab full opacity, and wires the tab, the back button and both links to click listeners.
 * linkNavigation maps the id of a tapped tab to the activity to start. Every navigation start adds
 * FLAG_ACTIVITY_NO_ANIMATION, and onPause calls overridePendingTransition(0,0), so moving between
 * screens shows no animation in either direction.
 */
package com.app.hfc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class profile_pastorprofile extends AppCompatActivity {

    LinearLayout navProfile;
    RelativeLayout actBack;
    RelativeLayout linkHanny, linkAgnes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pastorprofile);

        //navigation
        navProfile = findViewById(R.id.navProfile);
        // Full opacity marks profile as the current section in the shared bottom bar.
        navProfile.setAlpha(1);
        navProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new profile activity on top rather than finishing this one, so this
                // sub-page stays in the back stack beneath it.
                Intent i = new Intent(getApplicationContext(), profile.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });

        //top navigation
        actBack = findViewById(R.id.actBack);
        actBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves like the system back key, finishing this screen and returning to the one
                // that started it.
                onBackPressed(); //return
            }
        });

        //link to pastor site
        linkHanny = findViewById(R.id.linkHanny);
        linkAgnes = findViewById(R.id.linkAgnes);
        linkHanny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://pastor-one.example/home.php");
                // ACTION_VIEW on a web address lets the system choose an installed app, usually a
                // browser, so the page opens outside this app.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        linkAgnes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://pastor-two.example/home.php");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Public, void and taking a single View, which is the signature a layout's onClick attribute
     * needs; the tapped view's id is compared against five tab ids, and any other id does nothing.
     * Because onCreate sets its own listener on navProfile, that listener replaces any handler
     * given to that view earlier.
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
