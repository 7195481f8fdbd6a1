package c.c.b.d.a.h;

/** Stand-in for a Play Core task's success listener (Play Core is not served here). */
public interface b_2 {
    void a(Object result);
}
