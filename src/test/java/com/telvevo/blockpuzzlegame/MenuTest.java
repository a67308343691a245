/*
 * Checks the menu: the level label and visible screens at launch, Rate App and High Score both
 * online and offline, and when the interstitial loaded at launch may show. Offline checks clear
 * the started activities first, so only the tap under test can leave an intent behind.
 */
package com.telvevo.blockpuzzlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu's jobs: launch, Rate App, High Score and the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
    private MainActivity activity;

    /**
     * Clearing earlier intents first means the null check proves this tap alone started nothing;
     * the tap must give the no-connection toast.
     */
    private void tapOfflineAndSeeTheToastOnly(int button)
    {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(button).performClick();
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launchShowsTheMenuWithTheSavedLevelOneBased()
    {
        AppHost.prefs().edit().putInt("cur_level_index", 4).commit();
        activity = AppHost.launch();

        // Saved index 4 is shown one-based, on two lines.
        assertEquals("Level\n5", ((TextView) activity.findViewById(R.id.button_level)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.screen_wait).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screen_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adImageView).getVisibility());
        // Every id listed in MainActivity.TEXTVIEWS must have a typeface set.
        for (int id : MainActivity.TEXTVIEWS)
        {
            assertNotNull(((TextView) activity.findViewById(id)).getTypeface());
        }
    }

    @Test
    public void rateAppOpensTheStorePageOnlineKeepsRunningWithNoStoreAndToastsOffline()
    {
        activity = AppHost.launch();
        activity.findViewById(R.id.button_rate_app).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.telvevo.blockpuzzlegame", store.getDataString());

        // From here on, starting an activity that nothing resolves throws, so the next tap shows
        // that Rate App keeps running without a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.button_rate_app).performClick();

        tapOfflineAndSeeTheToastOnly(R.id.button_rate_app);
    }

    @Test
    public void highScoreSignsInThenOpensTheLeaderboardThatAFinishedLevelReached()
    {
        activity = AppHost.launch();
        activity.findViewById(R.id.button_high_score).performClick();
        // The first tap only signs in; no leaderboard opens yet.
        assertTrue(activity.isSignedIn());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Finishing one level gives a best score of 1, which the leaderboard intent then carries
        // with its request code and id.
        AppHost.solve((GameView) AppHost.start(activity));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_home_dlg).performClick();
        activity.findViewById(R.id.button_high_score).performClick();
        ShadowActivity.IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_LEADERBOARD, leaderboard.requestCode);
        assertEquals(activity.getString(R.string.leaderboard_id), leaderboard.intent.getStringExtra("leaderboard_id"));
        assertEquals(1, leaderboard.intent.getLongExtra("best_score", -1));

        tapOfflineAndSeeTheToastOnly(R.id.button_high_score);
    }

    @Test
    public void theInterstitialLoadedAtStartShowsOnlyWhileActiveAndANewOneLoadsAfterItCloses()
    {
        activity = AppHost.launch();
        // Launch loads one interstitial and shows none.
        assertEquals(1, AppHost.interstitials("loaded"));

        AppHost.controller.pause();
        // While paused, even 1.0 shows nothing.
        activity.displayInterstitial(1.0);
        assertEquals(0, AppHost.interstitials("shown"));

        AppHost.controller.resume();
        // Once resumed, 0.0 still shows nothing, while 1.0 shows the ad.
        activity.displayInterstitial(0.0);
        assertEquals(0, AppHost.interstitials("shown"));
        activity.displayInterstitial(1.0);
        assertEquals(1, AppHost.interstitials("shown"));
        // show() reports the ad closed at once, and that close loads a new one, so two loads are
        // logged.
        assertEquals(2, AppHost.interstitials("loaded"));
    }
}
