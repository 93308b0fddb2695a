// Stand-in for androidx.core.app.TaskStackBuilder (scrambled b.i.d.m): field b_4 the intents,
// a() starts them as one task stack.
package b.i.d;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class m {
    public final Context mContext;
    /** The intents, bottom of the stack first. */
    public final ArrayList<Intent> b_4 = new ArrayList<>();

    public m(Context context) {
        mContext = context;
    }

    /** Starts the activities. */
    public void a() {
        if (b_4.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        }
        Intent[] intents = b_4.toArray(new Intent[0]);
        intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        mContext.startActivities(intents);
    }
}
