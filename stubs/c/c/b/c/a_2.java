package c.c.b.c;

import c.c.b.d.a.a.t;

/** Stand-in for Play Core's shared update component holder (Play Core is not served here). */
public class a_2 {
    /** The shared component, made once. */
    public static t a;

    /** Refuses a missing module. */
    public static void w(Object module, Class<?> type) {
        if (module == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }
}
