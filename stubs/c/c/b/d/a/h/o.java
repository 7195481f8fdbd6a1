package c.c.b.d.a.h;

import java.util.concurrent.Executor;

/** Stand-in for a Play Core task (Play Core is not served here) that has already succeeded. */
public class o<T> {
    private final T result;

    public o(T result) {
        this.result = result;
    }

    /** Hands the result to the listener on the executor. */
    public o<T> b(Executor executor, final b_2 listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.a(result);
            }
        });
        return this;
    }
}
