/*
 * Shows a single VideoView as the whole screen, points it at the raw resource named in the MOVIE
 * extra and starts it. Ending and failing both just finish, so a caller that asked for a result
 * gets RESULT_CANCELED.
 */
package com.jalnoren.plugin.videoview;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.jalnoren.widget.BBActivity;

/**
 * Plays one movie and returns to the screen that asked when it ends or can't play.
 */
public class VideoViewAct extends BBActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    static final String MOVIE = "MOVIE";

    private VideoView videoView;

    @Override
    protected View initContentView() {
        videoView = new VideoView(this);
        return videoView;
    }

    @Override
    protected void initData() {
        // Raw resources are named without the file's extension.
        String name = getIntent().getStringExtra(MOVIE).split("\\.")[0];
        // The dot is escaped because split takes a regex; "intro.mp4" becomes "intro", and a name
        // with no dot is used whole.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/" + name));
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        finish();
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        return true;
    }
}
