/*
 * Handles a click on the review prompt's dialog. When ShoppingCartFragment.shouldPromptReview
 * allows it for the prompt's owner fragment, it builds a second dialog from the checkout review
 * layout. That dialog's yes, no and maybe buttons share one ReviewPromptClickListener, and a
 * DialogCancelListener for the owner is handed to the builder. Otherwise the owner opens home with
 * a null intent.
 */
package app.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.ixdanor.R;

public class AppReviewClickListener implements DialogInterface.OnClickListener
{
  private final ShoppingCartFragment.ReviewPrompt parentPrompt;

  public AppReviewClickListener(ShoppingCartFragment.ReviewPrompt parentPrompt)
  {
    this.parentPrompt = parentPrompt;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The which argument is not read, so every button of the first dialog takes the same path,
    // chosen only by shouldPromptReview.
    if (ShoppingCartFragment.shouldPromptReview(parentPrompt.owner))
    {
      ShoppingCartFragment owner = parentPrompt.owner;
      b.b.k.k.a_2 builder = new b.b.k.k.a_2(owner.getActivity());
      builder.b(R.string.app_review_checkout_prompt_title);

      View view = LayoutInflater.from(builder.a.a).inflate(R.layout.dialog_app_review_checkout, null, false);
      // One listener serves all three answer buttons; it is given the owner fragment, not the
      // answer.
      ReviewPromptClickListener answerListener = new ReviewPromptClickListener(owner);
      view.findViewById(R.id.btn_yes).setOnClickListener(answerListener);
      view.findViewById(R.id.btn_no).setOnClickListener(answerListener);
      view.findViewById(R.id.btn_maybe).setOnClickListener(answerListener);

      // The inflated layout becomes the dialog's content view
      AlertController.b_2 params = builder.a;
      params.z = view;
      params.y = 0;
      params.E = false;

      DialogCancelListener closeListener = new DialogCancelListener(owner);
      builder.a.s = closeListener;
      builder.b();
    }
    else
      parentPrompt.owner.openHomeThen((Intent) null);
  }
}
