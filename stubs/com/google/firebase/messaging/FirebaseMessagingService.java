package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import c.c.d.b0.t;

/**
 * Stand-in for Firebase's messaging service (Firebase is not served here). No messaging host
 * runs here: whoever plays its part hands a new token to g and a message to e.
 */
public class FirebaseMessagingService extends Service {
    /** A new token. */
    public void g(String token) {
    }

    /** A message. */
    public void e(t message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
