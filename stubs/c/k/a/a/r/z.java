package c.k.a.a.r;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Play-services success completion: runs the success listener on the executor
 * when the task succeeded.
 */
public class z<TResult> implements d0<TResult> {
    private final Executor executor;
    private g_2<? super TResult> listener;

    public z(Executor executor, g_2<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(final j<TResult> task) {
        if (!task.isSuccessful()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                g_2<? super TResult> current = listener;
                if (current != null) {
                    current.a(task.getResult());
                }
            }
        });
    }

    public void cancel() {
        listener = null;
    }
}
