package c.c.b.d.a.a;

/** Stand-in for Play Core's app update info (Play Core is not served here). */
public class a_2 {
    private final int availability;

    public a_2(int availability) {
        this.availability = availability;
    }

    /** Update availability: 1 none, 2 available, 3 in progress. */
    public int o() {
        return availability;
    }

    /** What starts an update of the given options, or null when none can start. */
    public Object j(c_2 options) {
        return availability == 1 ? null : options;
    }
}
