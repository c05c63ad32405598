/*
 * Home screen activity: it shows the home layout, marks the home tab of the bottom bar as current,
 * and opens message_setting from its button. linkNavigation picks one of five screens by comparing
 * the tapped view's id, and every intent it builds carries the no-animation flag. onPause also
 * cancels the pending transition, so moving between screens animates in neither direction.
 */
package com.app.hfc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Home screen: the bottom bar and the way back into the message settings.
 */
public class home extends AppCompatActivity {

    LinearLayout navHome;
    Button btnMessageSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        //navigation
        navHome = findViewById(R.id.navHome);
        // Full opacity marks the home entry as the current tab; each of the other screens does the
        // same for its own entry.
        navHome.setAlpha(1);

        // After the first setup message_setting goes back here when its settings are saved.
        btnMessageSetting = findViewById(R.id.btnMessageSetting);
        btnMessageSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), message_setting.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });
    }

    /**
     * The id checks run in order and stop at the first match, and a view whose id matches none of
     * the five starts nothing. Tapping navHome here starts another home on top of this one.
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
        // Zero for both the enter and the exit animation replaces the transition that would play
        // as this screen leaves.
        overridePendingTransition(0,0);
    }
}
