/*
 * Shows a splash layout for about a second, then picks the first real screen from a stored
 * preference. A background thread sleeps, then reads "flag_splash" from the "MyPref" preferences:
 * a missing or "0" value leads to the message settings screen, any other value to home. The splash
 * activity then finishes itself.
 */
package com.app.hfc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class splash extends AppCompatActivity {

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //load data
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // The editor is obtained here but nothing in this class writes through it.
        editor = pref.edit();

        Thread thread = new Thread(){
            public void run(){
                // A one-second delay of 1000 ms keeps the splash visible before moving on.
                try{ sleep(1000); }
                catch(InterruptedException e){ e.printStackTrace(); }
                finally{
                    // An unset key reads as "0", so a first launch goes to the message settings
                    // screen.
                    if(pref.getString("flag_splash","0").equals("0")){
                        Intent i = new Intent(getApplicationContext(), message_setting.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                    }else{
                        Intent i = new Intent(getApplicationContext(), home.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                    }

                    // back from the next screen leaves the app instead of returning here
                    finish();
                }
            }
        };
        thread.start();
    }
}
