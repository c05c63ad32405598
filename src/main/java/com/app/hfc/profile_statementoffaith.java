/*
 * Shows the statement-of-faith screen, a profile sub-page whose layout carries the text, with the
 * shared bottom navigation bar and a back button. onCreate inflates the layout, gives the profile
 * tab full opacity to mark the current section, and wires that tab and the back button.
 * linkNavigation compares the id of a tapped tab with five known ids and starts the matching
 * activity, ignoring any other id. Navigation adds FLAG_ACTIVITY_NO_ANIMATION and onPause
 * overrides the pending transition with zeros, so switching screens is not animated.
 */
package com.app.hfc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class profile_statementoffaith extends AppCompatActivity {

    LinearLayout navProfile;
    RelativeLayout actBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_statementoffaith);

        //navigation
        navProfile = findViewById(R.id.navProfile);
        navProfile.setAlpha(1);
        navProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fresh profile activity on top instead of going back, so this page stays
                // in the back stack.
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
                // Same as the system back key: finishes this page and returns to the screen that
                // opened it.
                onBackPressed(); //return
            }
        });
    }

    /**
     * Public, void and taking a single View, as a layout onClick attribute requires; the id
     * decides the target, and navProfile's own listener from onCreate replaces any handler given
     * to that view earlier.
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
