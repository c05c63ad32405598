/*
 * Profile activity: it lays out the profile screen, shows its own bottom-bar tab at full opacity,
 * and wires two buttons to profile_pastorprofile and profile_statementoffaith. linkNavigation
 * serves the bottom bar and picks the target screen from the id of the tapped view. Each intent it
 * builds carries the no-animation flag, and onPause overrides the pending transition with no
 * animations, so the whole switch between screens is instant.
 */
package com.app.hfc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Profile screen: opens the pastor profile and the statement of faith.
 */
public class profile extends AppCompatActivity {

    LinearLayout navProfile;
    Button btnPastorProfile, btnStatementOfFaith;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        //navigation
        navProfile = findViewById(R.id.navProfile);
        // Alpha 1 is what marks the current tab, and this screen sets it on navProfile only.
        navProfile.setAlpha(1);

        btnPastorProfile = findViewById(R.id.btnPastorProfile);
        btnPastorProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), profile_pastorprofile.class);
                // The flag stops the opening animation, and onPause stops the matching exit
                // animation of this screen.
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });
        btnStatementOfFaith = findViewById(R.id.btnStatementOfFaith);
        btnStatementOfFaith.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), profile_statementoffaith.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });
    }

    /**
     * Five ids map to five screens and are checked in order. A tap on the profile tab starts a
     * fresh profile rather than doing nothing, and any other id is ignored.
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
        // Both arguments are 0, meaning no animation resource for the incoming or the outgoing
        // screen.
        overridePendingTransition(0,0);
    }
}
