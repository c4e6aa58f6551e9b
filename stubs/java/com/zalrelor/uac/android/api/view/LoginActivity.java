// Stand-in for the account SDK's own login screen: an account and a password, checked against the accounts this device holds.
package com.zalrelor.uac.android.api.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrelor.uac.android.api.invoker.TKTResolver;

/** Hands what is typed to the pending sign-in and closes; leaving it cancels the sign-in. */
public class LoginActivity extends Activity {
    public EditText accountInput;
    public EditText passwordInput;
    public Button loginButton;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        accountInput = new EditText(this);
        passwordInput = new EditText(this);
        loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answered = true;
                TKTResolver.get(LoginActivity.this).finishLogin(LoginActivity.this,
                        accountInput.getText().toString().trim(), passwordInput.getText().toString());
                finish();
            }
        });
        layout.addView(accountInput);
        layout.addView(passwordInput);
        layout.addView(loginButton);
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        if (!answered) {
            TKTResolver.get(this).cancelLogin();
        }
        super.onDestroy();
    }
}
