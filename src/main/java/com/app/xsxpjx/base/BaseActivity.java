package com.app.xsxpjx.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that do their own onCreate (they call super.onCreate and setContentView).
 */
public class BaseActivity extends AppCompatActivity {
}
