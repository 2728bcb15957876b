package com.app.xsxpjx.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Runs the hooks in the order initVariables, initViews, initLoadData: views and adapters made in
 * initViews exist when initLoadData fills them. A subclass may override onCreate instead; it must
 * call super.onCreate first (the hooks then run, usually empty) and set its content view after.
 */
public abstract class BaseActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No content view is set here. A subclass using the hooks sets it in initVariables or
        // initViews, before any findViewById.
        super.onCreate(savedInstanceState);
        initVariables();
        initViews(savedInstanceState);
        initLoadData();
    }

    protected abstract void initVariables();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initLoadData();
}
