// Stand-in for the crash-reporting kit's shutdown task (scrambled name d.a.a.a.o.b.o): shuts a pool down, waits, then forces it.
package d.a.a.a.o.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class o implements Runnable {

    private final String name;
    private final ExecutorService pool;
    private final long delay;
    private final TimeUnit unit;

    public o(String name, ExecutorService pool, long delay, TimeUnit unit) {
        this.name = name;
        this.pool = pool;
        this.delay = delay;
        this.unit = unit;
    }

    @Override
    public void run() {
        try {
            pool.shutdown();
            if (!pool.awaitTermination(delay, unit)) {
                pool.shutdownNow();
            }
        } catch (InterruptedException e) {
            pool.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
}
