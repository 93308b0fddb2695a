package com.cardinalcommerce.shared.cs.userinterfaces;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.location.ChallengeCallback;
import c.g.c.a.callbacks.ChallengeView;
import c.g.c.a.model.ChallengeRequest;
import c.g.c.a.model.ChallengeResponse;
import c.g.c.a.model.NameValuePair;
import f.b.b.e_2;
import sdk.ui.challenge.CancelClickListener;
import sdk.ui.challenge.DisableInputRunnable;
import sdk.ui.challenge.RadioCheckListener;
import sdk.ui.challenge.SubmitClickListener;
import sdk.ui.challenge.YesClickListener;

import com.ixdanor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 3-D Secure SDK's native challenge screen. It shows the challenge response
 * given as the extra "StepUpData" by its UI type z: "01" a code field (i), "02" single select
 * (radio group w over the options v, the chosen value in u), "03" multi select (check boxes),
 * "04" out of band (a continue button). k submits, j asks for a new code, the cancel button and
 * Back cancel; q shows progress while an answer is with the step-up server. Each answer is kept
 * in r and goes to the challenge controller; a next step comes back through showResult.
 */
public class ChallengeNativeView extends Activity implements ChallengeView {
    /** The UI type of the step on show. */
    public String z;
    /** The challenge response on show. */
    public ChallengeResponse s;
    /** The last answer sent. */
    public ChallengeRequest r;
    /** The code field. */
    public EditText i;
    /** The resend button. */
    public Button j;
    /** The submit (or continue) button. */
    public Button k;
    /** The progress view. */
    public View q;
    /** The radio group of a single select, its options (text a, value b) and the chosen value. */
    public RadioGroup w;
    public List<e_2<String, String>> v = new ArrayList<>();
    public String u = "";

    private TextView header;
    private TextView infoText;
    private TextView infoLabel;
    private LinearLayout checkBoxes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.challenge_native_view);
        header = findViewById(R.id.challenge_info_header);
        infoText = findViewById(R.id.challenge_info_text);
        infoLabel = findViewById(R.id.challenge_info_label);
        checkBoxes = findViewById(R.id.challenge_checks);
        i = findViewById(R.id.challenge_code);
        w = findViewById(R.id.challenge_options);
        k = findViewById(R.id.challenge_submit);
        j = findViewById(R.id.challenge_resend);
        q = findViewById(R.id.challenge_progress);
        findViewById(R.id.challenge_cancel).setOnClickListener(new CancelClickListener(this));
        k.setOnClickListener(new SubmitClickListener(this));
        j.setOnClickListener(new YesClickListener(this));
        w.setOnCheckedChangeListener(new RadioCheckListener(this));
        showResult((ChallengeResponse) getIntent().getSerializableExtra("StepUpData"));
    }

    @Override
    public void onBackPressed() {
        new CancelClickListener(this).onClick(null);
    }

    /** Shows a challenge step. */
    @Override
    public void showResult(ChallengeResponse result) {
        s = result;
        z = result.acsUiType;
        header.setText(result.challengeInfoHeader);
        infoText.setText(result.challengeInfoText);
        infoLabel.setText(result.challengeInfoLabel);
        i.setVisibility(z.equals("01") ? View.VISIBLE : View.GONE);
        i.setText("");
        i.setFocusable(true);
        i.setFocusableInTouchMode(true);
        v = new ArrayList<>();
        u = "";
        w.setOnCheckedChangeListener(null);
        w.clearCheck();
        w.removeAllViews();
        checkBoxes.removeAllViews();
        for (NameValuePair option : result.challengeSelectInfo) {
            v.add(new e_2<>(option.value, option.name));
        }
        for (int n = 0; n < v.size(); n++) {
            if (z.equals("02")) {
                RadioButton button = new RadioButton(this);
                button.setId(n);
                button.setText(v.get(n).a);
                w.addView(button);
            } else if (z.equals("03")) {
                CheckBox box = new CheckBox(this);
                box.setText(v.get(n).a);
                box.setTag(v.get(n).b);
                checkBoxes.addView(box);
            }
        }
        w.setOnCheckedChangeListener(new RadioCheckListener(this));
        w.setVisibility(z.equals("02") ? View.VISIBLE : View.GONE);
        checkBoxes.setVisibility(z.equals("03") ? View.VISIBLE : View.GONE);
        k.setText(z.equals("04") ? result.oobContinueLabel : result.submitAuthenticationLabel);
        k.setEnabled(true);
        j.setText(result.resendInformationLabel);
        j.setVisibility(result.resendInformationLabel.isEmpty() ? View.GONE : View.VISIBLE);
        j.setEnabled(true);
        q.setVisibility(View.GONE);
    }

    /** Sends an answer (cancel, resend) with the input disabled meanwhile. */
    public void a(ChallengeRequest request) {
        runOnUiThread(new DisableInputRunnable(this));
        ChallengeCallback.getInstance().processChallenge(request, this, this, z);
    }

    /** The values of the checked options of a multi select, joined with commas. */
    public static String a(ChallengeNativeView view) {
        StringBuilder values = new StringBuilder();
        for (int n = 0; n < view.checkBoxes.getChildCount(); n++) {
            CheckBox box = (CheckBox) view.checkBoxes.getChildAt(n);
            if (box.isChecked()) {
                values.append(values.length() == 0 ? "" : ",").append(box.getTag());
            }
        }
        return values.toString();
    }
}
