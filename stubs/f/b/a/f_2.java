// Stand-in for a logging library's shared logger (scrambled name f.b.a.f_2): field a is the
// instance, a(message) logs the message.
package f.b.a;

import android.util.Log;

public class f_2 {
    public static final f_2 a = new f_2();

    public void a(String message) {
        Log.w("App", message);
    }
}
