/*
 * Stand-in for the YouTube Android Player API (a service of the device that no registry serves):
 * only what this app calls, so that its code runs. It plays nothing.
 */
package com.google.android.youtube.player;

import java.util.List;

/**
 * A class in this stub, while the real YouTubePlayer is an interface implemented by the player
 * service.
 */
public class YouTubePlayer {

    public static final int FULLSCREEN_FLAG_CONTROL_SYSTEM_UI = 2;

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface PlaylistEventListener {
        void onPrevious();

        void onNext();

        void onPlaylistEnded();
    }

    public interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /**
     * Empty here, unlike the real enum of error causes.
     */
    public enum ErrorReason {
    }

    // What the app handed over, kept as a device's player would hold it
    private PlaylistEventListener playlistEventListener;
    private PlaybackEventListener playbackEventListener;
    private PlayerStateChangeListener playerStateChangeListener;
    private List<String> videoIds;
    private int startIndex;
    private int timeMillis;

    public void setPlaylistEventListener(PlaylistEventListener listener) {
        playlistEventListener = listener;
    }

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackEventListener = listener;
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        playerStateChangeListener = listener;
    }

    /**
     * A display setting; the stand-in shows nothing.
     */
    public void setFullscreenControlFlags(int flags) {
    }

    /**
     * A display setting; the stand-in shows nothing.
     */
    public void setShowFullscreenButton(boolean show) {
    }

    /**
     * Loads the videos, starting with the one at startIndex from timeMillis.
     */
    public void loadVideos(List<String> videoIds, int startIndex, int timeMillis) {
        // Only stored: the listeners above are never called, whereas the real player starts
        // loading and reports through them.
        this.videoIds = videoIds;
        this.startIndex = startIndex;
        this.timeMillis = timeMillis;
    }

    /**
     * Releases the player.
     */
    public void release() {
        videoIds = null;
    }

    /**
     * Whether a next video follows in the loaded list: the stand-in never moves on by itself, so
     * it reports none.
     */
    public boolean hasNext() {
        return false;
    }

    /**
     * The playing time in milliseconds: the stand-in stays where it started.
     */
    public int getCurrentTimeMillis() {
        return timeMillis;
    }
}
