package com.pelmevia.customer.activitys;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base activity that builds its screen in three steps in onCreate: initView (which sets the
 * content view and finds the views), setListener, processLogic.
 */
public abstract class BaseProActivity extends AppCompatActivity {
    protected Application mApp;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mApp = getApplication();
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void processLogic(Bundle savedInstanceState);
}
