package com.telvevo.blockpuzzlegame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ads.AdServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Runs the app under Robolectric, its host, as Android starts it: for the launcher and the tests.
 * AsyncTasks wait in a paused executor until settle() runs them; the ad list is asked of
 * 127.0.0.1, where the cross-promotion stand-in listens when it is up.
 */
final class AppHost
{
    static PausedExecutorService tasks;
    static ActivityController<MainActivity> controller;

    static SharedPreferences prefs()
    {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    static MainActivity launch()
    {
        // Plain HTTP requests then go through a proxy at the AdServer port on loopback. These must
        // be set before launch, so the first ad request already uses them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(AdServer.PORT));
        // Each launch gets a new paused executor, so its AsyncTasks wait until settle() and none
        // left from an earlier launch run.
        tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    /** Runs the waiting AsyncTasks and the main looper until neither has work left. */
    static void settle()
    {
        // Idling the looper can queue more AsyncTasks, so repeat until none wait.
        do
        {
            tasks.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
        while (tasks.hasQueuedTasks());
    }

    static void idleFor(long millis)
    {
        // Advances the paused main looper's clock by millis, running posts due in that span, then
        // drains what they queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** How many interstitial log lines of the ads stand-in begin with what ("loaded", "shown"). */
    static long interstitials(String what)
    {
        return ShadowLog.getLogsForTag("InterstitialAd").stream().filter(log -> log.msg.startsWith(what)).count();
    }

    static View content(MainActivity activity)
    {
        // The first child of the content frame is the view last set as content: the menu layout or
        // a GameView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps Start and lets StartGameTask finish; returns the content view, a GameView if one started. */
    static View start(MainActivity activity)
    {
        activity.findViewById(R.id.button_start).performClick();
        settle();
        return content(activity);
    }

    static void touch(View view, int action, float x, float y)
    {
        // Down time, event time and meta state are all 0; only action and position are given.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, float x, float y)
    {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Drags whatever lies under the centre of block from there to (x, y). */
    static void drag(GameView view, Block block, float x, float y)
    {
        // Pressing the block's centre keeps the down inside that block, whatever its size.
        touch(view, MotionEvent.ACTION_DOWN, block.GetRect().centerX(), block.GetRect().centerY());
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Drags every piece to its solved place, which finishes the level. */
    static void solve(GameView view)
    {
        for (Piece piece : puzzle(view).GetPieces())
        {
            // Dragging one block moves its whole piece, so the first block and its solved rect are
            // enough.
            Block block = piece.GetBlocks().get(0);
            RectF goal = field(block, "initialRect");
            drag(view, block, goal.centerX(), goal.centerY());
        }
    }

    static Puzzle puzzle(GameView view)
    {
        return field(view, "puzzle");
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name)
    {
        try
        {
            // getDeclaredField searches the runtime class only, not its superclasses; a missing
            // name fails the test as an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            // The cast is unchecked: a wrong T surfaces as a ClassCastException in the caller.
            return (T) field.get(owner);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }
}
