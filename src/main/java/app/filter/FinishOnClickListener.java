/*
 * Closes the contact-seller screen after a successful send by finishing its host activity with
 * RESULT_OK set as the result.
 */
package app.filter;

import android.app.Activity;
import android.content.DialogInterface;

public class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final SubmitCallback callback;


    public FinishOnClickListener(SubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.owner.getActivity().setResult(Activity.RESULT_OK);
        callback.owner.getActivity().finish();
    }
}
