package c.c.b.b.k;

/** Stand-in for a Google Play services task's completion listener (not served here). */
public interface d_2<T> {
    void a(i<T> task);
}
