// Stand-in for the account SDK's own screen of that name: the sign-in service is not rebuilt, so it closes at once.
package com.zalrelor.uac.android.api.view;

import android.app.Activity;
import android.os.Bundle;

public class RegisterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
