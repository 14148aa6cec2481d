/*
 * Forwards straight to SplashActivity and finishes itself, so this activity does not stay in the
 * back stack.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fentadex.logistics.splash.SplashActivity;

public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
