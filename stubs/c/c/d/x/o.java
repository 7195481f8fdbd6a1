package c.c.d.x;

/** Stand-in for Firebase's instance id result (Firebase is not served here). */
public class o {
    private final String token;

    public o(String token) {
        this.token = token;
    }

    /** The token. */
    public String a() {
        return token;
    }
}
