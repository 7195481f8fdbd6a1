package c.c.b.b.k;

import java.util.concurrent.Executor;

/** Stand-in for a Google Play services task (not served here) that has already succeeded. */
public class d0<T> extends i<T> {
    private final T result;

    public d0(T result) {
        this.result = result;
    }

    @Override
    public boolean l() {
        return true;
    }

    @Override
    public Exception g() {
        return null;
    }

    @Override
    public T h() {
        return result;
    }

    @Override
    public d0<T> b(Executor executor, final d_2<T> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.a(d0.this);
            }
        });
        return this;
    }
}
