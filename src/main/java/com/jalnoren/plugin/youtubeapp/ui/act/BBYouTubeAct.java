/*
 * Base activity for screens that host the YouTube player. onCreate applies immersive fullscreen
 * flags and inflates the subclass layout, then runs initViews, adjustPlayerLayout, bindListeners
 * and initPlayer in that fixed order, so each hook can use what the earlier ones set up. Player
 * initialization reports back through OnInitializedListener: success is passed on to
 * onPlayerReady, and failure is ignored unless a subclass overrides it. For the "A005" channel,
 * the system screen-off timeout is saved and raised on resume, then written back on pause. onStart
 * and onStop keep App's count of visible activities in step.
 */
package com.jalnoren.plugin.youtubeapp.ui.act;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.jalnoren.app.App;
import com.jalnoren.utils.SpUtil;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * 描述：YouTube播放页基类（播放器及其相关控制）
 */
public abstract class BBYouTubeAct extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    protected void initViews() {
    }

    protected void adjustPlayerLayout() {
    }

    protected void bindListeners() {
    }

    protected void initPlayer() {
    }

    protected void onPlayerReady(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // The arguments are passed on unchanged, so a subclass only needs to override
        // onPlayerReady to receive the player.
        onPlayerReady(provider, player, wasRestored);
    }

    /**
     * 设置全屏
     */
    protected void setFullscreenFlags() {
        // Immersive sticky flags exist only from API 19 (KITKAT), so older devices keep their
        // default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;

            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreenFlags();
        setContentView(getLayoutId());
        App.get().addActivity(this);

        initViews();
        adjustPlayerLayout();
        bindListeners();
        initPlayer();
    }

    @Override
    protected void onPause() {
        // This restore is the counterpart of setScreenTimeout in onResume, and it runs before
        // super.onPause so the user's timeout is back as the screen leaves the foreground.
        restoreScreenTimeout();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setScreenTimeout();
    }

    @Override
    protected void onStart() {
        super.onStart();
        App.get().curShowActNum++;// App当前显示的Activity数目
    }

    @Override
    protected void onStop() {
        // This mirrors the increment in onStart, so the count stays balanced across each
        // start/stop pair.
        App.get().curShowActNum--;
        super.onStop();
    }

    /**
     * 设置熄屏访问（A005）
     */
    private void setScreenTimeout() {
        if ("A005".equals(App.get().channel)) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From API 23, writing system settings needs the WRITE_SETTINGS grant; without
                    // it nothing is saved or changed.
                    if (Settings.System.canWrite(this)) {
                        // 保存用户原熄屏时间，并设置为5分钟
                        SpUtil.putInt("USER_TIMEOUT",
                                Settings.System.getInt(getContentResolver(),
                                        Settings.System.SCREEN_OFF_TIMEOUT));
                        // onPause restores the saved value first, so each resume reads the user's
                        // own setting again rather than the 300000 written here.
                        Settings.System.putInt(getContentResolver(),
                                Settings.System.SCREEN_OFF_TIMEOUT, 300000);
                    }
                }
            } catch (Settings.SettingNotFoundException e) {
                // The read comes first, so if SCREEN_OFF_TIMEOUT has no stored value, neither the
                // save nor the 300000 write happens.
                e.printStackTrace();
            }
        }
    }

    /**
     * 恢复熄屏访问（A005）
     */
    private void restoreScreenTimeout() {
        if ("A005".equals(App.get().channel)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Settings.System.canWrite(this)) {
            // If nothing was saved, for example because canWrite was false on resume but is true
            // now, this falls back to 300000 and the setting stays at that value.
            int timeout = SpUtil.getInt("USER_TIMEOUT", 300000);
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
                    timeout);
        }
    }
}
