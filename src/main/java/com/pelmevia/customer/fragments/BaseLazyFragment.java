package com.pelmevia.customer.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the main tabs. getAndInitView builds the view. The first time the tab is seen,
 * lazyLoad and then loadData run once; resetData runs every time it is seen, the first included.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getAndInitView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFirstUserVisible() {
        lazyLoad();
        loadData();
        resetData();
    }

    @Override
    public void onUserVisible() {
        resetData();
    }

    public abstract View getAndInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void lazyLoad();

    public abstract void loadData();

    public abstract void resetData();
}
