package c.c.b.b.k;

import java.util.concurrent.Executor;

/** Stand-in for a Google Play services task (not served here). */
public abstract class i<T> {
    /** Whether the task succeeded. */
    public abstract boolean l();

    /** The exception it failed with, or null. */
    public abstract Exception g();

    /** Its result. */
    public abstract T h();

    /** Hands this task to the listener on the executor once it completes. */
    public abstract i<T> b(Executor executor, d_2<T> listener);
}
