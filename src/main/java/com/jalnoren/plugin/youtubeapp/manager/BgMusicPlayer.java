/*
 * Single shared background-music player. Callers mark integer indexes as allowed with setAllowed,
 * and playIfAllowed and playTrack start music only for an index whose flag is true. Each new start
 * rotates through five raw tracks, saving the last choice under YTB_BG_MUSIC via SpUtil so the
 * next start picks the following track. A finished track loops through onCompletion, and release
 * frees the MediaPlayer to stop sound.
 */
package com.jalnoren.plugin.youtubeapp.manager;

import android.media.MediaPlayer;
import android.support.v4.util.SparseArrayCompat;

import com.jalnoren.app.App;
import com.jalnoren.plugin.youtubeapp.R;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;

public class BgMusicPlayer implements MediaPlayer.OnCompletionListener {

    private static class BgMusicPlayerHolder {
        private static final BgMusicPlayer instance = new BgMusicPlayer();
    }

    /**
     * An unset index returns null from get, which both play methods treat as not allowed.
     */
    private SparseArrayCompat<Boolean> playable = new SparseArrayCompat<>();
    private MediaPlayer player;
    private int currentIndex;

    private BgMusicPlayer() {
    }

    public static BgMusicPlayer getInstance() {
        return BgMusicPlayerHolder.instance;
    }

    public void playIfAllowed(int index) {
        if (playable.get(index) != null && playable.get(index)) {
            // Restarts only when no player exists, the index changed or playback has stopped, so
            // repeated calls for the same playing index leave the track running.
            if (player == null || currentIndex != index || !player.isPlaying()) {
                playTrack(index);
            }
        }
    }

    public void setAllowed(int index, boolean allowed) {
        playable.put(index, allowed);
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void playTrack(int index) {
        // Releases first, so a call for a disallowed index still stops the current music.
        release();
        if (playable.get(index) != null && playable.get(index)) {
            try {
                currentIndex = index;
                int last = SpUtil.getInt("YTB_BG_MUSIC", 1);
                // Example: stored 4 gives next 0 and bg0; the fallback 1 passed in gives next 2
                // and bg2.
                int next = (last + 1) % 5;
                SpUtil.putInt("YTB_BG_MUSIC", next);
                int res;
                switch (next) {
                    case 0:
                        res = R.raw.bg0;
                        break;
                    case 2:
                        res = R.raw.bg2;
                        break;
                    case 3:
                        res = R.raw.bg3;
                        break;
                    case 4:
                        res = R.raw.bg4;
                        break;
                    case 1:
                        res = R.raw.bg1;
                        break;
                    default:
                        res = R.raw.bg1;
                        break;
                }
                player = MediaPlayer.create(App.get(), res);
                player.setOnCompletionListener(this);
                player.start();
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Rewinds and restarts the same track, so it loops until release; the rotation only
        // advances on the next playTrack.
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }
}
