/*
 * Membership activity reached from the member area: it highlights the member tab of the bottom bar
 * and offers two buttons, one starting member_change_data and one starting member_change_password.
 * Bottom-bar taps go through linkNavigation, which compares the tapped view's id with the five bar
 * ids and starts the matching screen. Every start uses the no-animation flag, and onPause passes
 * zero animations, so neither entering nor leaving a screen animates.
 */
package com.app.hfc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Membership screen, opened from member_home: changing the member's data or password.
 */
public class membership extends AppCompatActivity {

    LinearLayout navMember;
    Button btnChangeData, btnChangePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership);

        //navigation
        navMember = findViewById(R.id.navMember);
        // The member tab is drawn at full opacity because this screen belongs to the member
        // section.
        navMember.setAlpha(1);

        btnChangeData = findViewById(R.id.btnChangeData);
        btnChangeData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), member_change_data.class);
                // Like every other screen change here, this one is started without animation, and
                // this activity stays below it on the back stack.
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });
        btnChangePassword = findViewById(R.id.btnChangePassword);
        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), member_change_password.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });
    }

    /**
     * Ids are compared one after another, and an unknown id falls through without starting
     * anything. navMember starts member, not this screen, so that tab leads back to the member
     * entry point.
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
        // Passing 0 for both animations turns off the transition played as this screen is paused.
        overridePendingTransition(0,0);
    }
}
