/*
 * Starts the app under Robolectric and checks how a session opens and ends: the intro movie
 * leading to the Hot list, the two entry points the host calls, and leaving with two back presses.
 * Outcomes are read from activity state, started intents and toasts.
 */
package com.jalnoren.plugin.youtubeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.bos.VideoViewBo;
import com.jalnoren.bos.YouTubeAppBo;
import com.jalnoren.plugin.videoview.VideoViewAct;
import com.jalnoren.plugin.youtubeapp.ui.act.YouTubeAppAct;
import com.jalnoren.plugin.youtubeapp.ui.act.YouTubeAppWebPlayAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void launcherPlaysIntroMovieThenShowsHotList() throws Exception {
        YouTubeAppAct act = startApp();

        assertSame(act, App.get().mainActivity);
        assertEquals("Hot", ((TextView) act.findViewById(R.id.tv_hot)).getText().toString());
        assertEquals("New", ((TextView) act.findViewById(R.id.tv_new)).getText().toString());
        assertEquals(8470, movie.requestCode);
        assertEquals("android.resource://com.jalnoren.plugin.youtubeapp/raw/en",
                shadowOf(movieView()).getVideoURIString());
        // The movie screen is already finishing, so the list screen is what the user now sees.
        assertTrue(movieAct.isFinishing());
        // Hot is the tab shown first; fragment 1 is the Hot list and fragment 2 the New list.
        assertTrue(act.findViewById(R.id.ll_hot).isSelected());
        assertFalse(act.findViewById(R.id.ll_new).isSelected());
        assertTrue(act.getFragment(1).isAdded());
    }

    @Test
    public void hostEntriesOpenTheListScreenAndTheMovie() throws Exception {
        // Both entry points start from the application context, and Android requires such starts
        // to carry FLAG_ACTIVITY_NEW_TASK.
        YouTubeAppBo.showYouTubeApp();
        Intent list = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(YouTubeAppAct.class.getName(), list.getComponent().getClassName());
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With no list screen up the movie starts on its own.
        VideoViewBo.showVideo();
        Intent movie = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(VideoViewAct.class.getName(), movie.getComponent().getClassName());
        assertTrue((movie.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void secondBackWithinASecondClosesEveryScreen() throws Exception {
        YouTubeAppAct act = startApp();
        // A second screen, so the exit can be shown to close more than the list.
        YouTubeAppWebPlayAct web = Robolectric.buildActivity(YouTubeAppWebPlayAct.class).setup().get();

        act.onBackPressed();
        assertEquals(App.get().getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());

        // No clock time passes between the presses, so this second one counts as within the second
        // and finishes both screens.
        act.onBackPressed();
        assertTrue(act.isFinishing());
        assertTrue(web.isFinishing());
    }
}
