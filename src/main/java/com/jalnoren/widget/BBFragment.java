/*
 * Subclasses supply only a layout id and fill in the hooks. The root kept from onCreateView is
 * what findView searches, so findView works only after onCreateView, and load comes after the
 * three init hooks.
 */
package com.jalnoren.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base fragment: once its layout is made, initData, initView, initListener, then load.
 */
public abstract class BBFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container still supplies the layout params.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
        initListener();
        load();
    }

    protected abstract int getLayoutId();

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void load() {
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    protected void initNormalView(View view, float... size) {
        // Uses the same 1920-wide scaling as the screens, based on App.appWidth.
        BBActivity.initNormalView(view, size);
    }

    protected void initTextSize(TextView view, int size) {
        BBActivity.initTextSize(view, size);
    }
}
