package c.c.b.d.a.a;

import android.app.Activity;
import android.content.IntentSender;

import c.c.b.d.a.h.o;

/**
 * Stand-in for Play Core's app update manager (an app store, not served here). It answers "no
 * update" (1) unless a test sets {@link #availability} (2: available, 3: in progress), and counts
 * the update flows started.
 */
public class b_2 {
    public static int availability = 1;
    public int flowsStarted;

    /** The update info. */
    public o<a_2> a() {
        return new o<>(new a_2(availability));
    }

    /** Starts the update flow of the given type. */
    public void b(a_2 info, int type, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        flowsStarted++;
    }
}
