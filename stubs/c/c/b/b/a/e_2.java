package c.c.b.b.a;

/** Stand-in for Google Mobile Ads' ad request (an ad service, not served here). */
public class e_2 {
    public e_2(a_2 builder) {
    }

    /** Its builder. */
    public static class a_2 {
    }
}
