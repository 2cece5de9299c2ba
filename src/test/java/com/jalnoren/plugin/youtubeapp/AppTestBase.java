/*
 * Shared setup for the app's Robolectric tests. Before each test it empties the two
 * VideoRepository instances, brings up Wi-Fi, preloads the sound effects and starts ListServer on
 * the port of the app's list URL; after each test it stops the server. The helpers drive the app:
 * startApp runs the launcher through its intro movie, waitFor and settle pump the main looper
 * while answers arrive from network threads, and item and pullUp work the RecyclerView.
 */
package com.jalnoren.plugin.youtubeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.jalnoren.app.App;
import com.jalnoren.plugin.youtubeapp.model.VideoRepository;
import com.jalnoren.plugin.videoview.VideoViewAct;
import com.jalnoren.plugin.youtubeapp.ui.act.YouTubeAppAct;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.utils.UrlUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import listserver.ListServer;

/**
 * Starts the list server stand-in at the app's setting, with Wi-Fi up and the shared lists empty.
 */
public abstract class AppTestBase {

    protected ListServer server;

    @Before
    public void setUpAppState() throws Exception {
        // Types 1 and 2 are reset field by field, because getInstance keeps the same repositories
        // from one test to the next.
        for (int type = 1; type <= 2; type++) {
            VideoRepository repository = VideoRepository.getInstance(type);
            ReflectionHelpers.setField(repository, "videos", null);
            ReflectionHelpers.setField(repository, "page", 0);
            ReflectionHelpers.setField(repository, "totalPages", 0);
        }
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Loads the effects first, so that each later play shows at once.
        for (int effect : new int[]{R.raw.click, R.raw.nowifi}) {
            SoundUtil.get().playEffect(effect);
            // Robolectric's pool finishes a load only when told to; doing so fires
            // SoundUtil.onLoadComplete, which plays the effect.
            sounds().notifyResourceLoaded(effect, true);
        }
        // Wipes the plays made during preloading, so effectPlayed sees only what a test causes.
        sounds().clearPlayed();
        startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void startServer() throws Exception {
        // The port comes from the same setting the app reads, so the app's requests reach this
        // server.
        int port = URI.create(UrlUtil.getYouTuBeAppList()).getPort();
        server = new ListServer(port, Paths.get("stubs/server/videos.tsv"));
        server.start();
    }

    protected static void setNetwork(int type) {
        ConnectivityManager manager = App.get().getSystemService(ConnectivityManager.class);
        // A negative type leaves no active network, so NetUtil reports offline; any other value
        // gives a connected network of that type.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected static ShadowSoundPool sounds() {
        return shadowOf((SoundPool) ReflectionHelpers.getField(SoundUtil.get(), "pool"));
    }

    protected static boolean effectPlayed(int resId) {
        return sounds().wasResourcePlayed(resId);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives an answer that would come the time to arrive. */
    protected static void settle() throws Exception {
        // Ten rounds of 50 ms real sleep add up to about half a second, idling after each round so
        // that posted answers run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Runs the main looper until the condition holds, as answers come from other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds, each advancing looper time by 20 ms and sleeping 10 ms, give about
        // 10 s of looper time and 5 s of real time before the final assert.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }

    protected static ShadowActivity.IntentForResult movie;
    protected static VideoViewAct movieAct;
    protected static ActivityController<YouTubeAppAct> appController;

    /** Starts the manifest's launcher, lets the intro movie end and hands its result back. */
    protected static YouTubeAppAct startApp() throws Exception {
        Intent launch = App.get().getPackageManager().getLaunchIntentForPackage(App.get().getPackageName());
        assertEquals(YouTubeAppAct.class.getName(), launch.getComponent().getClassName());
        appController = Robolectric.buildActivity(YouTubeAppAct.class, launch).setup();
        YouTubeAppAct act = appController.get();
        // setup has run create, start and resume, during which the main screen asked for the movie
        // with a result.
        movie = shadowOf(act).getNextStartedActivityForResult();
        // Cleared so that later getNextStartedActivity checks see only the screens a test's taps
        // start.
        shadowOf(act).clearNextStartedActivities();
        movieAct = Robolectric.buildActivity(VideoViewAct.class, movie.intent).setup().get();
        // Firing completion makes VideoViewAct finish, as it would at the end of the movie.
        shadowOf(movieView()).getOnCompletionListener().onCompletion(null);
        // The result is matched to its request by the movie intent; canceled is what a finished
        // VideoViewAct returns.
        shadowOf(act).receiveResult(movie.intent, Activity.RESULT_CANCELED, null);
        idle();
        return act;
    }

    protected static VideoView movieView() {
        // VideoViewAct's content is just its VideoView, which is the first child of the content
        // frame.
        return (VideoView) ((ViewGroup) movieAct.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected static RecyclerView list(Activity act) {
        return act.findViewById(R.id.rv);
    }

    protected static View item(RecyclerView rv, int position) throws Exception {
        rv.scrollToPosition(position);
        // Scrolling lays out later, so the holder appears only after the looper runs.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the list up from its end. */
    protected static void pullUp(RecyclerView rv) throws Exception {
        item(rv, rv.getAdapter().getItemCount() - 1);
        // The drag goes to the list's parent, the layout that reacts to pulls.
        View layout = (View) rv.getParent();
        long now = SystemClock.uptimeMillis();
        // This is a 200-pixel upward drag: down at y 300, then move and up at y 100, all stamped
        // with the same time.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 100, 0));
    }
}
