package c.c.d;

/** Stand-in for the Firebase app (Firebase is not served here): the one default app. */
public class d_2 {
    private static final d_2 DEFAULT = new d_2();

    /** The default app. */
    public static d_2 c() {
        return DEFAULT;
    }
}
