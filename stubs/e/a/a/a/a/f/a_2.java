// Stand-in for a library logging helper (scrambled name e.a.a.a.a.f.a_2): a(class, level, error) logs the error
// under the class's simple name at an android.util.Log level.
package e.a.a.a.a.f;

import android.util.Log;

public final class a_2 {

    private a_2() {
    }

    public static void a(Class<?> source, int level, Throwable error) {
        Log.println(level, source.getSimpleName(), Log.getStackTraceString(error));
    }
}
