package com.lorvonix.lib.app.framework;

import android.support.v7.app.AppCompatActivity;

/** Base screen of the library layer. */
public class BaseActivity extends AppCompatActivity {
}
