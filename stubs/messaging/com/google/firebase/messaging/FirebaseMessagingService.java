/*
 * Stand-in for Google's FirebaseMessagingService (see FirebaseMessaging beside it): a plain
 * service to which the messaging service hands a new token through onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
