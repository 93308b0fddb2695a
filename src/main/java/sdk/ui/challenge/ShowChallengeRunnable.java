package sdk.ui.challenge;

import android.view.View;
import android.view.WindowManager;

import com.cardinalcommerce.shared.cs.userinterfaces.ChallengeHTMLView;

/**
 * The type Show challenge runnable.
 */
public class ShowChallengeRunnable implements Runnable {
    public final ChallengeHTMLView htmlView;

    /**
     * Instantiates a new Show challenge runnable.
     *
     * @param htmlView the html view
     */
    public ShowChallengeRunnable(ChallengeHTMLView htmlView) {
        this.htmlView = htmlView;
    }

    @Override
    public void run() {
        // FLAG_NOT_TOUCHABLE is passed as both value and mask, so only that bit changes and the
        // window's other flags are kept.
        htmlView.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        htmlView.g.setVisibility(View.VISIBLE);
    }
}
