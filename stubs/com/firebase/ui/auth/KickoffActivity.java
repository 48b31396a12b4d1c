/*
 * Builds a one-field e-mail form in code and returns its outcome as an IdpResponse through
 * setResult; unlike FirebaseUI's e-mail sign-in, it asks for no password and checks no account
 * with Firebase's servers, so any well-formed address is signed in.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Stand-in for FirebaseUI Auth's sign-in screen (com.firebaseui:firebase-ui-auth, not served): the
 * logo, one e-mail field and OK. OK signs the address in and returns RESULT_OK; Back cancels
 * (RESULT_CANCELED, no response). Without a network connection OK ends with NO_NETWORK, and an
 * entry that is not an e-mail address with PROVIDER_ERROR.
 */
public class KickoffActivity extends Activity {
    private EditText emailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(AuthUI.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        int logo = getIntent().getIntExtra(AuthUI.EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView logoImageView = new ImageView(this);
            logoImageView.setImageResource(logo);
            layout.addView(logoImageView);
        }

        emailEditText = new EditText(this);
        emailEditText.setHint("E-mail");
        emailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(emailEditText);

        Button okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(v -> onOkClicked());
        layout.addView(okButton);

        setContentView(layout);
    }

    private void onOkClicked() {
        String email = emailEditText.getText().toString().trim();
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            finishWithError(ErrorCodes.NO_NETWORK);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches() || !FirebaseAuth.getInstance().signIn(email)) {
            finishWithError(ErrorCodes.PROVIDER_ERROR);
        } else {
            setResult(RESULT_OK, IdpResponse.success().toIntent());
            finish();
        }
    }

    private void finishWithError(int errorCode) {
        setResult(RESULT_CANCELED, IdpResponse.from(new FirebaseUiException(errorCode)).toIntent());
        finish();
    }
}
