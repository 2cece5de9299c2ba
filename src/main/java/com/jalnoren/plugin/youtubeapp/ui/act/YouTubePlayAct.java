/*
 * An Android activity plays a list of YouTube videos from a VideoListPresenter in a
 * YouTubePlayerView, with a scrollable thumbnail list beside it. initViews reads the start index
 * and list type from the Intent and builds the presenter and adapter. onResume calls initPlayer,
 * whose ready callback attaches listeners and loads every video id as one playlist starting at
 * currentIndex. Player events then keep the list in step: next/previous moves currentIndex,
 * playing hides the list and pausing shows it, and the end of the last video wraps to the first.
 * onSaveInstanceState records the playback position and releases the player, so the next
 * initPlayer reloads from that position.
 */
package com.jalnoren.plugin.youtubeapp.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.plugin.youtubeapp.R;
import com.jalnoren.plugin.youtubeapp.bean.VideoItem;
import com.jalnoren.plugin.youtubeapp.presenter.VideoListPresenter;
import com.jalnoren.plugin.youtubeapp.view.VideoListView;
import com.jalnoren.umeng.BBUmengAnalytics;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayAct extends BBYouTubeAct implements View.OnClickListener, VideoListView {
    /**
     * Index of the playing video in the presenter's list. It serves as both the playlist start
     * index passed to loadVideos and the item the adapter draws with a border, so every change is
     * followed by a rebind or a playlist reload.
     */
    private int currentIndex;
    private VideoAdapter adapter;
    private YouTubePlayer youTubePlayer;
    private RecyclerView recyclerView;
    private YouTubePlayerView playerView;
    private ImageView backButton;
    private View fullScreenView;
    private TwinklingRefreshLayout refreshLayout;
    private VideoListPresenter videoPresenter;
    /**
     * True from onAdStarted until the next onVideoStarted. It decides whether onVideoStarted sends
     * its extra event, and whether the back button sends its ad event.
     */
    private boolean adPlaying = false;
    /**
     * Playback position in milliseconds, taken in onSaveInstanceState and used once by the next
     * non-restored onPlayerReady. loadPlaylist resets it to 0 after handing it to the player.
     */
    private int savedPosition = 0;
    private AutoScrollHandler autoScrollHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.act_youtube_play;
    }

    @Override
    public void showRefreshError() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * The toast is always shown. The no-Wi-Fi sound is skipped when the language is "ko" or "ja".
     */
    @Override
    public void showNoNetwork() {
        ToastUtil.toastShort(UIUtil.getString(R.string.no_wifi));
        switch (UIUtil.getLanguage()) {
            case "ko":
            case "ja":
                break;
            default:
                SoundUtil.get().playEffect(R.raw.nowifi);
                break;
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Ends the load-more state started by onLoadMore in bindListeners. Load-more stays enabled
        // only while more pages exist.
        refreshLayout.finishLoadmore();
        refreshLayout.setEnableLoadmore(hasMore);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadMoreError() {
        refreshLayout.finishLoadmore();
    }

    @Override
    public void showLoadError() {

    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public RoundedImageView thumbnail;
        public TextView titleView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbnail = itemView.findViewById(R.id.riv);
            titleView = itemView.findViewById(R.id.tv);
        }
    }

    /**
     * Rows come straight from videoPresenter.getVideos(), so the adapter keeps no copy. It must be
     * notified whenever that list or currentIndex changes.
     */
    private class VideoAdapter extends RecyclerView.Adapter {

        public VideoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(App.get(), R.layout.item_video_play, null);
            return new VideoViewHolder(view);
        }

        public void bindVideo(final VideoViewHolder holder, final int position) {
            VideoItem item = videoPresenter.getVideos().get(position);
            Glide.with(App.get())
                    .load(item.getThumbnailUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.ic_default)
                    .into(holder.thumbnail);
            String title = item.getTitle();
            // 还原转义的单引号
            title = title.replaceAll("&#39;", "'");
            holder.titleView.setText(title);
            // Only the row at currentIndex gets the 5dp border. A change of currentIndex shows
            // only after notifyDataSetChanged rebinds the rows.
            setSelectedBorder(holder.thumbnail, currentIndex == position);
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the video that is already current does nothing. Any other tap needs
                    // active Wi-Fi before it reloads the playlist at this position.
                    if (currentIndex != position) {
                        if (!NetUtil.isWiFiActive()) {
                            showNoNetwork();
                        } else {
                            SoundUtil.get().playEffect(R.raw.click);
                            selectVideo(position);
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list, before the first page arrives, is treated as empty.
            return videoPresenter.getVideos() == null
                    ? 0 : videoPresenter.getVideos().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindVideo((VideoViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }
    }

    @Override
    protected void initViews() {
        BBUmengAnalytics.get().sendEvent("24CC61DE90A2B544EFAE3EA6247C33AD");
        // 初始化View
        Intent intent = getIntent();
        // Starts at 0 when the Intent carries no "POSITION". "TYPE" also defaults to 0 and is
        // passed to the presenter to choose the list.
        currentIndex = intent.getIntExtra("POSITION", 0);
        int type = intent.getIntExtra("TYPE", 0);
        videoPresenter = new VideoListPresenter(this, type);
        autoScrollHandler = new AutoScrollHandler();

        playerView = findViewById(R.id.player);
        backButton = findViewById(R.id.iv_back);
        fullScreenView = findViewById(R.id.v_full);
        refreshLayout = findViewById(R.id.refreshlayout);
        recyclerView = findViewById(R.id.rv);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onPlayerReady(YouTubePlayer.Provider provider,
                                           final YouTubePlayer player,
                                           boolean restored) {
        // The fullScreenView overlay stays for 500ms after the player is ready, then is removed.
        UIUtil.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                fullScreenView.setVisibility(View.GONE);
            }
        }, 500);

        this.youTubePlayer = player;
        player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);
        player.setShowFullscreenButton(false);

        // On a restored player the listeners and playlist are kept from before, so none of this
        // setup runs again.
        if (!restored) {
            // onPrevious and onNext come from the player's own playlist controls. Each moves
            // currentIndex by one through switchVideo.
            player.setPlaylistEventListener(new YouTubePlayer.PlaylistEventListener() {
                @Override
                public void onPrevious() {
                    switchVideo(-1);
                }

                @Override
                public void onNext() {
                    switchVideo(1);
                }

                @Override
                public void onPlaylistEnded() {

                }
            });
            player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                @Override
                public void onPlaying() {
                    // Playing slides the video list away and hides the back button. Pausing brings
                    // them back.
                    hideControls();
                }

                @Override
                public void onBuffering(boolean b) {

                }

                @Override
                public void onPaused() {
                    showControls();
                }

                @Override
                public void onStopped() {

                }

                @Override
                public void onSeekTo(int i) {

                }
            });
            player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {

                @Override
                public void onLoading() {
                    LogUtil.t("onLoading");
                }

                @Override
                public void onLoaded(String video) {
                    LogUtil.t("onLoaded");

                }

                @Override
                public void onAdStarted() {
                    LogUtil.t("onAdStarted");
                    BBUmengAnalytics.get().sendEvent("270D4C0A8AD3AC31FCD094172498299F");
                    BBUmengAnalytics.get().sendEvent("B89C41281D94FD52D78A49AB2478A0C2");
                    adPlaying = true;
                }

                @Override
                public void onVideoStarted() {
                    LogUtil.t("onVideoStarted");
                    // When an ad came first, onAdStarted already sent this event, so it is sent
                    // here only for videos started without an ad. In both cases the ad flag is
                    // then cleared.
                    if (!adPlaying) BBUmengAnalytics.get().sendEvent("B89C41281D94FD52D78A49AB2478A0C2");
                    adPlaying = false;
                    BBUmengAnalytics.get().sendEvent("F5AABCED127C6048FF6B5CDD15ACC6A2");
                }

                @Override
                public void onVideoEnded() {
                    YouTubePlayAct.this.onVideoEnded();
                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {
                    LogUtil.t("onError");
                    BBUmengAnalytics.get().sendEvent("C59A466C04E993741ACB0C45D8CCD3B3");
                    // Any playback error is reported to the user as a missing network and leaves
                    // the controls visible.
                    showNoNetwork();
                    showControls();
                }
            });
            // If the presenter has no videos yet, loadPlaylist returns without loading. Otherwise
            // it resumes at savedPosition, which is 0 unless a saved state set it.
            loadPlaylist(savedPosition);
            scrollToCurrent();
            showControls();
        }
    }

    /**
     * This acts only when hasNext() returns false. After the last item it wraps to index 0, so the
     * list loops.
     */
    private void onVideoEnded() {
        if (!youTubePlayer.hasNext()) {
            currentIndex++;
            // With 3 videos and currentIndex 2, the index becomes 3 and wraps to 0, so the first
            // video is loaded next.
            if (currentIndex >= videoPresenter.getVideos().size()) currentIndex = 0;
            selectVideo(currentIndex);
            scrollToCurrent();
            showControls();
        }
    }

    /**
     * Keeps currentIndex in step with the player's next/previous and clamps it to the list. For
     * example, index 0 with n = -1 stays at 0, and index 4 of 5 with n = 1 becomes 5 and is pulled
     * back to 4.
     */
    private void switchVideo(final int n) {

        currentIndex += n;
        if (currentIndex < 0) currentIndex = 0;
        else if (currentIndex == videoPresenter.getVideos().size()) currentIndex--;

        long currentTime = System.currentTimeMillis();
        // lastSwitchTime starts at -1, so the first switch always takes the else branch. A switch
        // within 2000ms of the previous one reloads the whole playlist at the new index. A slower
        // one only refreshes the highlight and scrolls, leaving the player's own playlist move in
        // charge.
        if (currentTime - lastSwitchTime < 2000) {
            lastSwitchTime = currentTime;
            selectVideo(currentIndex);
            showControls();
            scrollToCurrent();
        } else {
            lastSwitchTime = currentTime;
            adapter.notifyDataSetChanged();
            scrollToCurrent();
        }
    }

    @Override
    protected void adjustPlayerLayout() {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // The back button is a square one eighth of the app width, with a margin of size/40. For
        // example, width 1080 gives size 135 and an offset of 3 after integer division.
        int size = App.get().appWidth / 8;
        int offset = size / 40;
        layoutParams.height = size;
        layoutParams.width = size;
        layoutParams.setMargins(offset, offset, offset, 0);
        backButton.setLayoutParams(layoutParams);
    }

    private void setSelectedBorder(RoundedImageView view, boolean isSelected) {
        view.setBorderWidth(isSelected ? UIUtil.dip2Px(5) : 0.0F);
    }

    /**
     * Runs onTimerTick right away on start, then every 5000ms until stop. It is built in
     * initViews, so it posts to that thread's looper.
     */
    private class AutoScrollHandler extends Handler implements Runnable {
        public void stop() {
            removeCallbacksAndMessages(null);
        }

        public void start() {
            // Pending runs are cleared first so that repeated start calls, such as on each
            // onResume, never stack several timers.
            removeCallbacksAndMessages(null);
            post(this);
        }

        @Override
        public void run() {
            // The next run is posted before the tick, so the 5 second cycle goes on after every
            // tick.
            postDelayed(this, 5000);
            onTimerTick();
        }

    }

    /**
     * Keeps the side list on the current video.
     */
    private void onTimerTick() {
        scrollToCurrent();
    }

    private void loadPlaylist(int timeMillis) {
        // An empty or null list leaves the player as it is. No playlist is loaded and initPlayer
        // is not called.
        if (videoPresenter.getVideos() == null || videoPresenter.getVideos().size() == 0)
            return;
        List<String> list = new ArrayList<>();
        for (VideoItem item : videoPresenter.getVideos()) {
            list.add(item.getVideoId());
        }
        // Every video id is loaded as one playlist, with playback starting at currentIndex and at
        // the given millisecond offset.
        if (youTubePlayer != null) {
            youTubePlayer.loadVideos(list, currentIndex, timeMillis);
            savedPosition = 0;
        } else {
            // Without a player, initialization is started instead. The playlist then loads from
            // onPlayerReady once the player is ready.
            initPlayer();
        }
    }

    private void selectVideo(int index) {
        currentIndex = index;
        loadPlaylist(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Time in milliseconds of the last switchVideo call. switchVideo uses it to tell quick
     * repeated switches apart.
     */
    private long lastSwitchTime = -1;

    private void hideControls() {
        backButton.setVisibility(View.GONE);
        // The slide-out runs only when the list was visible, so repeated onPlaying calls do not
        // restart it.
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setVisibility(View.GONE);
            refreshLayout.startAnimation(getHideAnimation());
        }
    }

    private void showControls() {
        backButton.setVisibility(View.VISIBLE);
        // The analytics event and slide-in happen only on a change from GONE to visible. The back
        // button is shown on every call.
        if (refreshLayout.getVisibility() == View.GONE) {
            BBUmengAnalytics.get().sendEvent("66071A19F5D6A424A66D4FE2C957F2EE");
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.startAnimation(getShowAnimation());
        }
    }

    private void scrollToCurrent() {
        try {
            recyclerView.scrollToPosition(currentIndex);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @Override
    protected void bindListeners() {
        // The button shrinks to 0.8 on press and returns to full size on release. Returning false
        // lets the click listener still receive the tap.
        backButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        backButton.setScaleX(0.8f);
                        backButton.setScaleY(0.8f);
                        break;
                    case MotionEvent.ACTION_UP:
                        backButton.setScaleX(1f);
                        backButton.setScaleY(1f);
                        break;
                }
                return false;
            }
        });
        // Pull-to-refresh is off. Only load-more at the bottom is used, and it fetches the
        // presenter's next page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                videoPresenter.loadNextPage();
            }
        });
        fullScreenView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initPlayer() {
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);

    }

    // 隐藏rv
    private TranslateAnimation hideAnimation;
    private TranslateAnimation showAnimation;

    public TranslateAnimation getHideAnimation() {
        if (hideAnimation == null) {
            // Slides the view from its place to one full width of itself to the right over one
            // second. It is built once and reused.
            hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            hideAnimation.setDuration(1000);
        }

        return hideAnimation;
    }

    public TranslateAnimation getShowAnimation() {
        if (showAnimation == null) {
            // The reverse of the hide animation. It slides in from one width to the right back to
            // its own place.
            showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            showAnimation.setDuration(1000);
        }
        return showAnimation;
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            SoundUtil.get().playEffect(R.raw.click);
            // An extra event is sent when the user leaves while an ad is still playing.
            if (adPlaying)
                BBUmengAnalytics.get().sendEvent("8EA821AD946A8100C442E02216B133BB");
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // The player is released before the reference is dropped.
        if (youTubePlayer != null) {
            youTubePlayer.release();
        }
        youTubePlayer = null;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops the periodic scroll while the activity is not in the foreground.
        autoScrollHandler.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, because onSaveInstanceState may have released the player. The new
        // ready callback reloads the playlist at savedPosition.
        initPlayer();
        autoScrollHandler.start();
    }

    /**
     * The value from getCurrentTimeMillis() is kept in savedPosition, and the player is released and
     * dropped. The next initPlayer then gets a non-restored callback that passes savedPosition to
     * loadPlaylist.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (youTubePlayer != null) {
            savedPosition = youTubePlayer.getCurrentTimeMillis();
            youTubePlayer.release();
        }
        youTubePlayer = null;
        super.onSaveInstanceState(outState);
    }


}
