/*
 * Runs the play screens against the list from ListServer. A tap on a hot-list video opens the web
 * player unless the YouTube app is installed, and opens nothing without Wi-Fi. YouTubePlayAct is
 * checked through private player fields read by reflection: the index it plays, the highlight in
 * its side list, wrapping at the end, keeping its place through stop and restart, and the
 * screen-off time on channel A005. YouTubeAppWebPlayAct is checked for its watch page, error
 * reload, pause and resume, and SSL dialog.
 */
package com.jalnoren.plugin.youtubeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.youtube.player.YouTubePlayer;
import com.jalnoren.app.App;
import com.jalnoren.plugin.youtubeapp.ui.act.YouTubeAppAct;
import com.jalnoren.plugin.youtubeapp.ui.act.YouTubeAppWebPlayAct;
import com.jalnoren.plugin.youtubeapp.ui.act.YouTubePlayAct;
import com.makeramen.roundedimageview.RoundedImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayTest extends AppTestBase {

    private static RecyclerView loadedHotList() throws Exception {
        RecyclerView rv = list(startApp());
        // Waits for the server's answer to fill the hot list with 20 videos.
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        return rv;
    }

    private static ActivityController<YouTubePlayAct> playerScreen(int position) {
        // TYPE 1 matches what a tap on the hot list sends.
        Intent intent = new Intent().putExtra("POSITION", position).putExtra("TYPE", 1);
        ActivityController<YouTubePlayAct> controller =
                Robolectric.buildActivity(YouTubePlayAct.class, intent).setup();
        idle();
        return controller;
    }

    private static <T> T playerField(YouTubePlayAct act, String name) {
        // These fields sit on the screen's youTubePlayer object, which is reached by reflection.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(act, "youTubePlayer"), name);
    }

    private static float border(RecyclerView rv, int position) throws Exception {
        // A border on the thumbnail marks the video that is playing.
        return ((RoundedImageView) item(rv, position).findViewById(R.id.riv)).getBorderWidth();
    }

    @Test
    public void tapOnVideoOpensWebOrYouTubePlayerOnlyWithWiFi() throws Exception {
        RecyclerView rv = loadedHotList();
        YouTubeAppAct act = (YouTubeAppAct) App.get().mainActivity;

        // Without the YouTube app, a tap opens the web player; position 3 carries id hotEn04,
        // because the ids count from hotEn01 at position 0.
        item(rv, 3).performClick();
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(YouTubeAppWebPlayAct.class.getName(), web.getComponent().getClassName());
        assertEquals("hotEn04", web.getStringExtra("YTB_ID"));
        assertTrue(effectPlayed(R.raw.click));

        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // Once the package manager knows the YouTube package, the same tap opens the native player
        // instead.
        shadowOf(App.get().getPackageManager()).installPackage(youtube);
        item(rv, 3).performClick();
        Intent player = shadowOf(act).getNextStartedActivity();
        assertEquals(YouTubePlayAct.class.getName(), player.getComponent().getClassName());
        assertEquals(3, player.getIntExtra("POSITION", -1));
        assertEquals(1, player.getIntExtra("TYPE", -1));

        // On a mobile network the tap starts nothing and shows the no_wifi toast.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        item(rv, 3).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
        assertEquals(App.get().getString(R.string.no_wifi), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerPlaysTheListFromTheChosenVideoAndMovesOn() throws Exception {
        loadedHotList();
        YouTubePlayAct act = playerScreen(2).get();
        // The player gets the whole hot list, not just the tapped video, and starts at the tapped
        // index.
        List<String> ids = playerField(act, "videoIds");
        assertEquals(20, ids.size());
        assertEquals("hotEn01", ids.get(0));
        assertEquals(2, (int) playerField(act, "startIndex"));
        RecyclerView rv = list(act);
        assertTrue(border(rv, 2) > 0);
        assertEquals(0f, border(rv, 1), 0f);

        YouTubePlayer.PlayerStateChangeListener state = playerField(act, "playerStateChangeListener");
        // Ending the video moves the index from 2 to 3, and the border moves with it.
        state.onVideoEnded();
        assertEquals(3, (int) playerField(act, "startIndex"));
        assertEquals(0f, border(rv, 2), 0f);
        // Tapping a thumbnail jumps to that index, and ending at the last index, 19, wraps to 0.
        item(rv, 19).findViewById(R.id.riv).performClick();
        assertEquals(19, (int) playerField(act, "startIndex"));
        state.onVideoEnded();
        assertEquals(0, (int) playerField(act, "startIndex"));
        YouTubePlayer.PlaylistEventListener playlist = playerField(act, "playlistEventListener");
        // onNext advances the highlight from 0 to 1.
        playlist.onNext();
        assertTrue(border(rv, 1) > 0);

        // Every 5 s the side list comes back to the playing video.
        rv.scrollToPosition(19);
        // Advancing looper time by 5 s runs the delayed task that scrolls back, so the first
        // visible row is at most 1 again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() <= 1);

        YouTubePlayer.PlaybackEventListener playback = playerField(act, "playbackEventListener");
        // While the video plays, the back button and the side list hide; pausing shows the list
        // again.
        playback.onPlaying();
        assertEquals(View.GONE, act.findViewById(R.id.iv_back).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.refreshlayout).getVisibility());
        playback.onPaused();
        assertEquals(View.VISIBLE, act.findViewById(R.id.refreshlayout).getVisibility());
        act.findViewById(R.id.iv_back).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void playingPositionSurvivesThePlayersRecreation() throws Exception {
        loadedHotList();
        ActivityController<YouTubePlayAct> controller = playerScreen(4);
        // 42000 ms is set directly on the player, and then the same screen goes through pause,
        // save, stop, restart, start and resume.
        ReflectionHelpers.setField(ReflectionHelpers.getField(controller.get(), "youTubePlayer"), "timeMillis", 42000);
        controller.pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
        idle();
        assertEquals(42000, (int) playerField(controller.get(), "timeMillis"));
        assertEquals(4, (int) playerField(controller.get(), "startIndex"));
    }

    @Test
    public void channelA005KeepsScreenOnFiveMinutesWhileThePlayerShows() throws Exception {
        loadedHotList();
        // channel is a public field, so the test sets it before opening the player.
        App.get().channel = "A005";
        // The system screen-off time starts at 60000 ms, one minute; the player must raise it to
        // 300000 ms, five minutes, and pausing must restore the one minute.
        Settings.System.putInt(App.get().getContentResolver(), "screen_off_timeout", 60000);
        ActivityController<YouTubePlayAct> controller = playerScreen(0);
        assertEquals(300000, Settings.System.getInt(App.get().getContentResolver(), "screen_off_timeout"));
        controller.pause();
        assertEquals(60000, Settings.System.getInt(App.get().getContentResolver(), "screen_off_timeout"));
    }

    @Test
    public void webPlayerLoadsWatchPageAndReloadsAfterAnError() throws Exception {
        Intent intent = new Intent().putExtra("YTB_ID", "abc123");
        ActivityController<YouTubeAppWebPlayAct> controller =
                Robolectric.buildActivity(YouTubeAppWebPlayAct.class, intent).setup();
        YouTubeAppWebPlayAct act = controller.get();
        WebView wv = act.findViewById(R.id.wv);
        View error = act.findViewById(R.id.rl_error);
        String page = "http://www.youtube.com/watch?v=abc123";
        // The web player loads the watch page built from YTB_ID and keeps the screen on.
        assertEquals(page, shadowOf(wv).getLastLoadedUrl());
        assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        WebViewClient client = shadowOf(wv).getWebViewClient();
        // A connection error swaps the WebView for the error view.
        client.onReceivedError(wv, WebViewClient.ERROR_CONNECT, "refused", page);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, wv.getVisibility());
        // While offline, tapping the error view only shows the no_wifi toast, and the view stays.
        setNetwork(-1);
        error.performClick();
        assertEquals(App.get().getString(R.string.no_wifi), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, error.getVisibility());
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Loading a blank page first lets the later URL check prove that the tap reloaded the
        // watch page.
        wv.loadUrl("about:blank");
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.iv_loading).getVisibility());
        assertEquals(page, shadowOf(wv).getLastLoadedUrl());
        // Once the page finishes, the loading image is hidden.
        client.onPageFinished(wv, page);
        assertEquals(View.GONE, act.findViewById(R.id.iv_loading).getVisibility());

        // Pausing loads a blank page, resuming loads the watch page again, and destroying the
        // screen destroys the WebView.
        controller.pause();
        assertEquals("about:blank", shadowOf(wv).getLastLoadedUrl());
        controller.resume();
        assertEquals(page, shadowOf(wv).getLastLoadedUrl());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(wv).wasDestroyCalled());
    }

    @Test
    public void sslProblemAsksAndContinueProceeds() {
        YouTubeAppWebPlayAct act = Robolectric.buildActivity(YouTubeAppWebPlayAct.class,
                new Intent().putExtra("YTB_ID", "abc123")).setup().get();
        WebView wv = act.findViewById(R.id.wv);
        // A one-element array lets the anonymous handler record that it was called.
        final boolean[] proceeded = {false};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        };
        SslError problem = new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://x");
        // The error carries two problems, so the dialog must describe both.
        problem.addError(SslError.SSL_EXPIRED);
        shadowOf(wv).getWebViewClient().onReceivedSslError(wv, handler, problem);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message.contains("not from a trusted authority"));
        assertTrue(message.contains("has expired"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog hands button clicks to the main looper, so idle runs the click before the
        // check.
        idle();
        assertTrue(proceeded[0]);
        // btn_back closes the web player.
        act.findViewById(R.id.btn_back).performClick();
        assertTrue(act.isFinishing());
    }
}
