package com.app.hfc;

import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Receives the messaging token and keeps it as "regId" in "ah_firebase", where message_setting
 * reads it.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        pref.edit().putString("regId", token).commit();
    }
}
