package c.c.b.d.a.a;

import android.content.Context;

/** Stand-in for Play Core's in-app update module (Play Core is not served here). */
public class h_2 {
    public h_2(Context context) {
    }

    /** Gives the update manager. */
    public b_2 a() {
        return new b_2();
    }
}
