/*
 * Main list screen with two tabs, hot (index 1) and new (index 2), each backed by a
 * VideoListFragment subclass that is created on first use and cached in a SparseArrayCompat.
 * selectTab is the only path for switching tabs. It changes the background track, updates the
 * selected state of both tab buttons, hides the old fragment and adds or shows the new one in one
 * transaction, then records currentIndex. While alive, the activity is held as App.mainActivity.
 * It calls App.exit when destroyed or when back is pressed twice within one second.
 */
package com.jalnoren.plugin.youtubeapp.ui.act;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.bos.YouTubeAppBo;
import com.jalnoren.plugin.youtubeapp.R;
import com.jalnoren.plugin.youtubeapp.manager.BgMusicPlayer;
import com.jalnoren.plugin.youtubeapp.ui.video.HotVideoFragment;
import com.jalnoren.plugin.youtubeapp.ui.video.NewVideoFragment;
import com.jalnoren.umeng.BBUmengAnalytics;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.widget.BBActivity;
import com.jalnoren.widget.BBFragment;

/**
 * 描述：YouTube视频列表页
 */
public class YouTubeAppAct extends BBActivity implements View.OnClickListener {

    // 头部布局
    private LinearLayout headLayout;
    // 热门视频切换按钮
    private LinearLayout hotLayout;
    // 新视频切换按钮
    private LinearLayout newLayout;
    // 缓存所有创建出的Fragment
    private SparseArrayCompat<BBFragment> fragments;
    // 记录当前显示的Fragment
    private int currentIndex = -1;
    //记录返回键上次的点击时间
    private long lastBackPressTime = -1;

    @Override
    protected View initContentView() {
        // This is cleared again in onDestroy, before App.exit runs.
        App.get().mainActivity = this;

        return View.inflate(this, R.layout.act_youtube_main, null);
    }

    @Override
    protected void initData() {
        LogUtil.t("YOUTUBE APP initData");
        // 热门视频切换按钮
        hotLayout = (LinearLayout) findView(R.id.ll_hot);
        // 新视频切换按钮
        newLayout = (LinearLayout) findView(R.id.ll_new);
        // 头部布局
        headLayout = (LinearLayout) findView(R.id.ll_head);
        //初始化默认展示的视频
        YouTubeAppBo.showVideo();
    }

    @Override
    protected void initListener() {
        hotLayout.setOnClickListener(this);
        newLayout.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // 热门视频标题/新视频标题
        initTextSize((TextView) findView(R.id.tv_hot), 16);
        initTextSize((TextView) findView(R.id.tv_new), 16);

        // 设置界面的元素的位置大小
        initNormalView(headLayout, 1920f, 188f);
    }

    /**
     * Overridden as empty, so this screen applies no rotation setting of its own.
     */
    @Override
    protected void setScreenRotation() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with request code 8470 brings back the hot tab, whatever resultCode is. If
        // hot is already showing, selectTab does nothing.
        if (requestCode == 8470) {
            LogUtil.t("setIndexSelected");
            selectTab(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Comparing view references works because only these two views are given this listener.
        if (v == hotLayout) {
            BBUmengAnalytics.get().sendEvent("5B4FAC6DB31128C658D496BECD85BDA7");
            // 热门视频
            selectTab(1);
        } else if (v == newLayout) {
            // 新视频
            BBUmengAnalytics.get().sendEvent("662367CE13244B97B4C19429D481EC50");
            selectTab(2);
        }
    }

    @Override
    protected void onDestroy() {
        App.get().mainActivity = null;
        App.get().exit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        //实现按两次才退出功能
        long time = System.currentTimeMillis();
        //当再点击一次和上一次的时间差大于1秒时,提示再按一次退出,并更新此次时间为上一次时间
        if (time - lastBackPressTime > 1000L) {
            ToastUtil.toastShort(UIUtil.getString(R.string.press_again_to_exit));
            // lastBackPressTime starts at -1, so the first press always shows the toast. For
            // example, presses at t and t+800 ms exit; presses at t and t+1500 ms only show the
            // toast again and restart the one-second window.
            lastBackPressTime = time;
        } else {//当再点击一次和上一次的时间差不大于1秒时,说明用户是要退出
            App.get().exit();
        }
    }

    /**
     * 切换到指定索引（1：热门视频，2：新视频）的视频列表
     */
    private void selectTab(int index) {
        // Reselecting the tab that is already shown does nothing, so the music track and the
        // fragments are not touched twice.
        if (currentIndex != index) {
            // 设置背景音乐
            BgMusicPlayer.getInstance().playTrack(index);
            // 热门视频切换按钮触发选中
            hotLayout.setSelected(index == 1);
            // 新视频切换按钮触发选中
            newLayout.setSelected(index == 2);

            // 显示当前索引的Fragment
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            // 隐藏原显示的Fragment
            if (currentIndex != -1) {
                // The first selection (currentIndex -1) has no fragment to hide and plays no click
                // sound; later switches do both.
                SoundUtil.get().playEffect(R.raw.click);
                tx.hide(getFragment(currentIndex));
            }
            // 显示要显示的Fragment
            BBFragment fragment = getFragment(index);
            // A cached fragment is added to fl_content only once and is only shown after that, so
            // its list survives tab switches.
            if (!fragment.isAdded()) {
                tx.add(R.id.fl_content, fragment).show(fragment);
            } else {
                tx.show(fragment);
            }
            // commit is asynchronous, so the fragment change takes effect after this method
            // returns.
            tx.commit();

            // This is recorded so the next switch knows which fragment to hide.
            currentIndex = index;
        }
    }

    /**
     * 获取缓存的Fragment
     */
    public BBFragment getFragment(int index) {
        // 初始化SparseArrayCompat
        if (fragments == null) {
            // The cache is created on first use.
            fragments = new SparseArrayCompat<>();
        }

        // 获取Fragment
        BBFragment fr = fragments.get(index);

        if (fr == null) {
            // Only 1 and 2 map to a fragment class, and the result is cached, so each of those two
            // fragments is built once.
            switch (index) {
                case 1:
                    fr = new HotVideoFragment();
                    break;
                case 2:
                    fr = new NewVideoFragment();
                    break;
            }
            fragments.put(index, fr);
        }
        return fr;
    }
}
