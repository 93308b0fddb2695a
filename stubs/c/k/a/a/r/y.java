package c.k.a.a.r;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Play-services failure completion: runs the failure listener on the executor
 * when the task failed.
 */
public class y<TResult> implements d0<TResult> {
    private final Executor executor;
    private f_2 listener;

    public y(Executor executor, f_2 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(final j<TResult> task) {
        if (task.isSuccessful()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                f_2 current = listener;
                if (current != null) {
                    current.a(task.getException());
                }
            }
        });
    }

    /** Drops the listener (its activity stopped). */
    public void cancel() {
        listener = null;
    }
}
