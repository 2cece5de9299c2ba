/*
 * onCreate locks the screen to landscape, registers it with App so exit can close it, and sets the
 * view from initContentView before running the three hooks, which are empty by default. The static
 * helpers size views against a 1920-pixel-wide design using App.appWidth.
 */
package com.jalnoren.widget;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.app.App;

/**
 * Base screen: the content view, then initData, initView and initListener, in that order.
 */
public abstract class BBActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenRotation();
        App.get().addActivity(this);
        setContentView(initContentView());
        initData();
        initView();
        initListener();
    }

    protected abstract View initContentView();

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void setScreenRotation() {
        // Sensor landscape allows either landscape direction, never portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    /**
     * Sizes the view from the 1920-wide design: width, height, then optionally the left and top
     * margins, then the right and bottom ones. A width or height of 0 keeps the layout's.
     */
    protected static void initNormalView(View view, float... size) {
        // Example: an appWidth of 1280 gives a scale of 0.667, so a design width of 300 becomes
        // 200 pixels.
        float scale = App.get().appWidth / 1920f;
        // The view's layout params must be margin params, and at least two sizes must be passed.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (size[0] != 0) {
            params.width = Math.round(size[0] * scale);
        }
        if (size[1] != 0) {
            params.height = Math.round(size[1] * scale);
        }
        // With three or five values, the last odd value is ignored.
        if (size.length >= 4) {
            params.leftMargin = Math.round(size[2] * scale);
            params.topMargin = Math.round(size[3] * scale);
        }
        if (size.length >= 6) {
            params.rightMargin = Math.round(size[4] * scale);
            params.bottomMargin = Math.round(size[5] * scale);
        }
        view.setLayoutParams(params);
    }

    /**
     * Text size in sp.
     */
    protected static void initTextSize(TextView view, int size) {
        // Unlike view sizes, the text size is not scaled by appWidth.
        view.setTextSize(size);
    }
}
