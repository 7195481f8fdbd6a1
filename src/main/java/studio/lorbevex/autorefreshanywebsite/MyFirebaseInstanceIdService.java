/*
 * Logs the token passed to g under one tag, along with the token read from FirebaseInstanceId,
 * which is logged once before and once after it.
 */
package studio.lorbevex.autorefreshanywebsite;

import android.util.Log;

import c.c.d.d_2;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService {
    @Override
    public void g(String token) {
        String refreshedToken = FirebaseInstanceId.getInstance(d_2.c()).i();
        Log.d("FCM TOKEN", refreshedToken);
        Log.d("FCM TOKEN", token);
        Log.d("FCM TOKEN", refreshedToken);
    }
}
