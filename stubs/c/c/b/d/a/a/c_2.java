package c.c.b.d.a.a;

/** Stand-in for Play Core's app update options (Play Core is not served here). */
public class c_2 {
    /** Options for an update of the given type. */
    public static c_2 c(int type) {
        return new c_2();
    }
}
