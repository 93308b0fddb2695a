// Stand-in for the crash-reporting kit's named thread factory (scrambled name d.a.a.a.o.b.n): threads named "<name><count>".
package d.a.a.a.o.b;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class n implements ThreadFactory {

    private final String name;
    private final AtomicLong count;

    public n(String name, AtomicLong count) {
        this.name = name;
        this.count = count;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, name + count.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}
