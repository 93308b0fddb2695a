package c.k.a.a.r;

/**
 * Stand-in for the Play-services task's internal completion listener (queued on a task).
 */
public interface d0<TResult> {
    void a(j<TResult> task);
}
