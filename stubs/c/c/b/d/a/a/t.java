package c.c.b.d.a.a;

/** Stand-in for Play Core's in-app update component (Play Core is not served here). */
public class t {
    /** Gives the update manager. */
    public final h_2 f;

    public t(h_2 module) {
        this.f = module;
    }
}
