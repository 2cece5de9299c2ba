/*
 * Shows one category of YouTube videos as a four-column grid and acts as the view for
 * VideoListPresenter, which owns the video list the adapter reads on every count and bind. The
 * base fragment's hooks set things up: initData creates the presenter and adapter, initView looks
 * up the loading and error views, initListener wires the refresh layout, and load requests the
 * first page. initListener uses errorLayout, so initView must run before it. Presenter callbacks
 * switch between the loading, list and error states and allow or stop this type's background
 * music. Tapping an item opens the native player if the YouTube app is installed, otherwise the
 * web player.
 */
package com.jalnoren.plugin.youtubeapp.ui.video;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.plugin.youtubeapp.R;
import com.jalnoren.plugin.youtubeapp.bean.VideoItem;
import com.jalnoren.plugin.youtubeapp.presenter.VideoListPresenter;
import com.jalnoren.plugin.youtubeapp.manager.BgMusicPlayer;
import com.jalnoren.plugin.youtubeapp.view.VideoListView;
import com.jalnoren.plugin.youtubeapp.ui.act.YouTubeAppWebPlayAct;
import com.jalnoren.plugin.youtubeapp.ui.act.YouTubePlayAct;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.widget.BBFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.youtube.player.YouTubeIntents;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 描述：视频列表
 */
public abstract class VideoListFragment extends BBFragment implements View.OnClickListener,
        VideoListView {

    // 当前要打开的YouTube视频的位置
    private static final String POSITION = "POSITION";

    // 当前要打开的YouTube视频的类型
    private static final String TYPE = "TYPE";

    // 当前要打开的YouTube视频的ID
    public static final String YTB_ID = "YTB_ID";

    // loading图片
    private ImageView loadingImage;
    // YouTube视频列表刷新容器
    private TwinklingRefreshLayout refreshLayout;
    // YouTube视频列表adapter
    private VideoAdapter adapter;
    // 网络失败图标
    private RelativeLayout errorLayout;

    /**
     * The presenter is created in initData with this fragment's type, and it holds the list the
     * adapter reads, which may be null before the first load.
     */
    private VideoListPresenter presenter;

    /**
     * 点击视频后跳转到YouTube/WebView页，
     * 如果YouTube可用则跳转到YouTube，反之跳转到WebView
     *
     * @param position 选中视频的位置
     * @param type     选中视频的类型
     * @param videoId  视频ID
     */
    private void openVideo(int position, int type, String videoId) {
        Intent intent;
        // The native player gets the position and type, while the web player gets only the video
        // ID.
        if (YouTubeIntents.isYouTubeInstalled(App.get())) {
            // 跳转到YouTubePlayAct
            intent = new Intent(getActivity(), YouTubePlayAct.class);
            intent.putExtra(POSITION, position);
            intent.putExtra(TYPE, type);
        } else {
            // 跳转到WebPlayAct
            intent = new Intent(getActivity(), YouTubeAppWebPlayAct.class);
            // YouTubeAppWebPlayAct reads this key in initData.
            intent.putExtra(YTB_ID, videoId);
        }
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youtube_main;
    }

    @Override
    protected void initData() {
        // getVideoType is the subclass constant (1 for hot, 2 for new), and the presenter receives
        // it once, here.
        presenter = new VideoListPresenter(this, getVideoType());

        // 设置RecyclerView的布局和Adapter
        RecyclerView rv = (RecyclerView) findView(R.id.rv);
        // The grid has four columns and uses the application context instead of the activity.
        rv.setLayoutManager(new GridLayoutManager(App.get(), 4));
        adapter = new VideoAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        refreshLayout = (TwinklingRefreshLayout) findView(R.id.refreshlayout);
        // Pull-down refresh is turned off here, while load-more is switched on or off by
        // setHasMore after each page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // load more
                presenter.loadNextPage();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // pull down refresh
                presenter.loadFirstPage();
            }
        });
        errorLayout.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        loadingImage = (ImageView) findView(R.id.iv_loading);
        ((AnimationDrawable) loadingImage.getDrawable()).start();
        errorLayout = (RelativeLayout) findView(R.id.rl_error);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // A successful page both allows and starts this type's background music; showLoadError
        // takes that permission back.
        BgMusicPlayer.getInstance().setAllowed(getVideoType(), true);
        BgMusicPlayer.getInstance().playIfAllowed(getVideoType());
        // 隐藏loading图标
        loadingImage.setVisibility(View.GONE);
        // 结束刷新
        refreshLayout.finishRefreshing();
        // Both finish calls are made because this one callback ends either a refresh or a
        // load-more.
        refreshLayout.finishLoadmore();
        // 是否可以加载更多
        refreshLayout.setEnableLoadmore(hasMore);
        // 刷新适配器
        refreshAdapter();
    }

    @Override
    public void showLoadError() {
        // Marks this type as not allowed and releases the player; setHasMore sets it back to
        // allowed after the next successful page.
        BgMusicPlayer.getInstance().setAllowed(getVideoType(), false);
        BgMusicPlayer.getInstance().release();
        // 隐藏loading图标
        loadingImage.setVisibility(View.GONE);
        // 显示网络失败重试图标
        errorLayout.setVisibility(View.VISIBLE);
        // Also shows the no-network toast and plays the sound through showNoNetwork.
        showNoNetwork();
    }

    @Override
    public void showLoadMoreError() {
        // 结束刷新
        refreshLayout.finishLoadmore();
        // 显示网络失败
        ToastUtil.toastShort(UIUtil.getString(R.string.load_more_fail));
    }

    @Override
    public void showRefreshError() {
        //  结束刷新
        refreshLayout.finishRefreshing();
    }

    @Override
    public void showNoNetwork() {
        // 显示网络失败
        ToastUtil.toastShort(UIUtil.getString(R.string.no_wifi));
        switch (UIUtil.getLanguage()) {
            case "ja":
            case "ko":
                break;
            default:
                // 日语、韩语环境下不播放无网络音效，其他语言正常播放
                SoundUtil.get().playEffect(R.raw.nowifi);
                break;
        }
    }

    @Override
    public void showLoading() {
        // 显示loading图标
        loadingImage.setVisibility(View.VISIBLE);
        // 隐藏网络失败重试图标
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void load() {
        // 请求YouTube视频列表
        presenter.loadFirstPage();
    }

    @Override
    public void onClick(View v) {
        if (v == errorLayout) {
            presenter.loadOrShowOffline();
        }
    }

    private void refreshAdapter() {
        // Rebinds everything; the adapter takes its size and items directly from
        // presenter.getVideos().
        adapter.notifyDataSetChanged();
    }

    protected abstract int getVideoType();

    @Override
    public void onStart() {
        super.onStart();
        // Rebinding on start picks up list changes made while the fragment was stopped.
        refreshAdapter();

        // Music for this type starts on start and is released on stop, alongside the playTrack
        // call in the activity's selectTab.
        BgMusicPlayer.getInstance().playTrack(getVideoType());
    }

    @Override
    public void onStop() {

        // Release runs before super.onStop so the track stops whenever the fragment leaves the
        // screen.
        BgMusicPlayer.getInstance().release();
        super.onStop();
    }

    private class VideoAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout attributes on the item's root view in
            // the XML are not applied.
            View view = View.inflate(App.get(), R.layout.item_video_main, null);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((VideoViewHolder) holder, position);
        }

        public void bindHolder(VideoViewHolder holder, final int position) {
            // The position indexes the presenter's list directly, so that list must not shrink
            // between getItemCount and this bind.
            final VideoItem videoItem = presenter.getVideos().get(position);
            // 加载视频缩略图
            Glide.with(App.get())
                    .load(videoItem.getThumbnailUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.ic_default)
                    .into(holder.thumbnail);

            String title = videoItem.getTitle();
            // 将HTML转义的单引号还原
            title = title.replaceAll("&#39;", "'");
            holder.titleView.setText(title);

            // 给视频列的item添加点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 检测是否有网络
                    if (!NetUtil.isWiFiActive()) {
                        showNoNetwork();
                    } else {
                        // 点击音效
                        SoundUtil.get().playEffect(R.raw.click);
                        // 打开YouTube视频
                        openVideo(position, getVideoType(), videoItem.getVideoId());
                        // item 点击动画
                        view.startAnimation(new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 while the presenter has no list yet, so the grid stays empty before the
            // first load.
            return presenter.getVideos() == null ? 0 : presenter.getVideos().size();
        }
    }

    /**
     * YouTube视频列表RecyclerView ViewHolder
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {

        /**
         * This field has the same name as RecyclerView.ViewHolder.itemView and holds the same
         * view.
         */
        public View itemView;
        public RoundedImageView thumbnail;
        public TextView titleView;

        public VideoViewHolder(View view) {
            super(view);

            itemView = view;
            // 视频缩略图
            thumbnail = view.findViewById(R.id.riv);
            // 视频标题
            titleView = view.findViewById(R.id.tv);

            /* 设置界面内元素位置和大小 */
            initNormalView(thumbnail, 380f, 213f, 0f, 22f);
            initNormalView(titleView, 380f, 0f, 0f, 30f, 0f, 38f);
            initTextSize(titleView, 12);
        }
    }
}
