/*
 * Checks the Hot and New video lists against the test server: the first page of each tab, paging
 * by pulling up, tab switches with their click sound and music track, and what the user sees when
 * the server is down or the network is off. A MediaPlayer create listener records every player so
 * that tests can find the music player, and the waiting and pulling helpers come from AppTestBase.
 */
package com.jalnoren.plugin.youtubeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.plugin.youtubeapp.model.VideoRepository;
import com.jalnoren.plugin.youtubeapp.ui.act.YouTubeAppAct;
import com.jalnoren.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest extends AppTestBase {

    /**
     * Every MediaPlayer created in a test, oldest first, so the newest is the last entry.
     */
    private final List<MediaPlayer> music = new ArrayList<>();

    @Before
    public void recordMusic() {
        // Gives any data source a 1000 ms duration and no preparation delay, so the shadow accepts
        // every sound the app sets and prepares it at once.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music.add(player));
    }

    private static String title(RecyclerView rv, int position) throws Exception {
        return ((TextView) item(rv, position).findViewById(R.id.tv)).getText().toString();
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void eachTabShowsPageOneOfItsOwnVideos() throws Exception {
        YouTubeAppAct act = startApp();
        View hotView = act.getFragment(1).getView();
        RecyclerView hot = hotView.findViewById(R.id.rv);
        // The first page holds 20 videos, so a count of 20 means it has been bound.
        waitFor(() -> count(hot) == 20);

        assertEquals(View.GONE, hotView.findViewById(R.id.iv_loading).getVisibility());
        assertEquals("Let's Sing: Wheels on the Bus", title(hot, 3));
        act.findViewById(R.id.ll_new).performClick();
        idle();
        RecyclerView fresh = act.getFragment(2).getView().findViewById(R.id.rv);
        waitFor(() -> count(fresh) == 20);
        assertEquals("Dinosaur Parade", title(fresh, 0));
    }

    @Test
    public void tabSwitchShowsKeptFragmentClicksAndMovesMusicOn() throws Exception {
        YouTubeAppAct act = startApp();
        waitFor(() -> count(list(act)) == 20);
        // The stored track before any switch; 1 is only the default for an empty store.
        int track = SpUtil.getInt("YTB_BG_MUSIC", 1);

        act.findViewById(R.id.ll_new).performClick();
        waitFor(() -> VideoRepository.getInstance(2).getVideos() != null);
        assertTrue(effectPlayed(R.raw.click));
        assertTrue(act.findViewById(R.id.ll_new).isSelected());
        assertFalse(act.findViewById(R.id.ll_hot).isSelected());
        // Hidden, not removed: that is why the Hot list still has its 20 rows when it is shown
        // again below.
        assertTrue(act.getFragment(1).isHidden());
        // Each switch moves the track on by one and wraps at 5; from 4 it goes to 0, then to 1.
        assertEquals((track + 1) % 5, SpUtil.getInt("YTB_BG_MUSIC", 1));

        act.findViewById(R.id.ll_hot).performClick();
        idle();
        assertTrue(act.getFragment(2).isHidden());
        assertFalse(act.getFragment(1).isHidden());
        assertEquals(20, count(act.getFragment(1).getView().findViewById(R.id.rv)));
        assertEquals((track + 2) % 5, SpUtil.getInt("YTB_BG_MUSIC", 1));
    }

    @Test
    public void musicPlaysWhenAPageArrivedAndStopsWithTheList() throws Exception {
        YouTubeAppAct act = startApp();
        waitFor(() -> count(list(act)) == 20);
        // The newest player is the background music started after the first page arrived.
        MediaPlayer player = music.get(music.size() - 1);
        assertTrue(player.isPlaying());

        // Pausing and stopping the activity must release that player, which the shadow reports as
        // END.
        appController.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void pullUpAppendsNextPagesUntilTheLast() throws Exception {
        YouTubeAppAct act = startApp();
        RecyclerView rv = list(act);
        waitFor(() -> count(rv) == 20);
        // 45 Hot videos in pages of 20 make (45 + 19) / 20 = 3 pages, so the counts go 20, 40,
        // then 45.
        pullUp(rv);
        waitFor(() -> count(rv) == 40);
        pullUp(rv);
        waitFor(() -> count(rv) == 45);

        pullUp(rv);
        settle();
        assertEquals(3, VideoRepository.getInstance(1).getCurrentPage());
    }

    @Test
    public void failedPageToastsAndIsAskedAgain() throws Exception {
        YouTubeAppAct act = startApp();
        RecyclerView rv = list(act);
        waitFor(() -> count(rv) == 20);
        server.stop();
        pullUp(rv);
        waitFor(() -> App.get().getString(R.string.load_more_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The failed page is not counted, so the retry below asks for page 2 again and brings the
        // list to 40.
        assertEquals(1, VideoRepository.getInstance(1).getCurrentPage());

        startServer();
        pullUp(rv);
        waitFor(() -> count(rv) == 40);
    }

    /**
     * Stops the server before the first load so the list opens on its error view; tests that want
     * to recover call startServer.
     */
    private YouTubeAppAct startWithFailedFirstLoad() throws Exception {
        server.stop();
        YouTubeAppAct act = startApp();
        waitFor(() -> act.findViewById(R.id.rl_error).getVisibility() == View.VISIBLE);
        return act;
    }

    @Test
    public void failedFirstLoadShowsErrorAndTapLoadsAgain() throws Exception {
        YouTubeAppAct act = startWithFailedFirstLoad();
        View error = act.findViewById(R.id.rl_error);
        assertEquals(App.get().getString(R.string.no_wifi), ShadowToast.getTextOfLatestToast());
        assertTrue(effectPlayed(R.raw.nowifi));
        assertTrue(music.isEmpty());

        startServer();
        error.performClick();
        // Checked right after the tap, before any waiting: the error hides and the loading image
        // shows at once.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.iv_loading).getVisibility());
        waitFor(() -> count(list(act)) == 20);
    }

    @Test
    public void offlineTapOnErrorOnlyReportsNoNetwork() throws Exception {
        YouTubeAppAct act = startWithFailedFirstLoad();
        View error = act.findViewById(R.id.rl_error);
        // Drops the toast of the failed first load, so the check below can only see one raised by
        // the tap.
        ShadowToast.reset();

        setNetwork(-1);
        error.performClick();
        assertEquals(App.get().getString(R.string.no_wifi), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.iv_loading).getVisibility());
    }

    @Test
    public void failedReloadKeepsTheShownList() throws Exception {
        // With the server down, the second screen keeps the 20 videos of the first load and shows
        // no error.
        waitFor(() -> count(list(startApp())) == 20);
        server.stop();
        YouTubeAppAct again = startApp();
        settle();
        assertEquals(View.GONE, again.findViewById(R.id.rl_error).getVisibility());
        assertEquals(20, count(list(again)));
    }

    @Test
    @Config(qualifiers = "ja")
    public void japaneseGetsItsOwnListAndNoSoundOnError() throws Exception {
        YouTubeAppAct act = startApp();
        waitFor(() -> count(list(act)) == 3);
        assertEquals("Uta", title(list(act), 0));

        server.stop();
        act.findViewById(R.id.ll_new).performClick();
        idle();
        View error = act.getFragment(2).getView().findViewById(R.id.rl_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertFalse(effectPlayed(R.raw.nowifi));
    }
}
