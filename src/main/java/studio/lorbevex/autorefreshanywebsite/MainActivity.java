/*
 * Acts as a splash screen: it shows its layout, asks FirebaseInstanceId asynchronously for the
 * instance ID token, and logs either the failure or the token formatted through a string resource.
 * Independently of that request, a Handler opens FirstScreen after two seconds and finishes this
 * activity.
 */
package studio.lorbevex.autorefreshanywebsite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import c.c.b.b.k.i;
import c.c.b.b.k.k;
import c.c.d.d_2;
import c.c.d.x.o;

import com.google.firebase.iid.FirebaseInstanceId;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "TAG";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Token Generation Start
        i<o> instanceIdTask = FirebaseInstanceId.getInstance(d_2.c()).f();
        instanceIdTask.b(k.a, new c.c.b.b.k.d_2<c.c.d.x.o>() {
            @Override
            public void a(i<c.c.d.x.o> task) {
                if (!task.l()) {
                    Log.w(TAG, "getInstanceId failed", task.g());
                    return;
                }
                String token = task.h().a();
                String msg = getString(R.string.msg_token_fmt, token);
                Log.d("TAG 2",msg);
            }
        });// Token Generation End
        final Handler handler = new Handler();
        // The Handler is created on the UI thread, so the runnable runs there; finishing
        // afterwards keeps this screen out of the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent loadingIntent = new Intent(getApplicationContext(), FirstScreen.class);
                startActivity(loadingIntent);
                finish();
            }
        }, 2000);
    }
}
