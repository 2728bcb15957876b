package com.app.xsxpjx.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Runs the hooks in the order initVariables, initLoadData, initViews, loadData: the data a screen
 * reads in initLoadData (e.g. intent extras) is there when initViews shows it.
 */
public abstract class BaseActivity1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set here, so a subclass must set it no later than initViews, before
        // it looks up its views.
        initVariables();
        initLoadData();
        initViews(savedInstanceState);
        loadData();
    }

    protected abstract void initVariables();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initLoadData();

    protected abstract void loadData();
}
