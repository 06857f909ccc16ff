package com.pelmevia.customer.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Base fragment. It tells a subclass when the user sees it: onFirstUserVisible the first time,
 * onUserVisible each time after, whether it is the current page of a pager or shown by a
 * fragment transaction. It also keeps a progress dialog.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    private ProgressDialog progressDialog;
    private boolean userVisited;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && !isHidden()) {
            userVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            userVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            userVisible();
        }
    }

    private void userVisible() {
        if (userVisited) {
            onUserVisible();
        } else {
            userVisited = true;
            onFirstUserVisible();
        }
    }

    protected abstract void onFirstUserVisible();

    public void onUserVisible() {
    }

    public void showProgressDialog(String msg, Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
