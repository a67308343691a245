/*
 * Tests More Games against AdServer, which serves one folder's files on the loopback port that
 * AppHost's proxy settings send the app's requests to. Each test starts its own server, and the
 * @After method stops it so the next test can bind the same port. The ad shown is told apart by
 * the colour of one pixel of its bitmap, and timing is driven by idling the main looper for set
 * lengths of time.
 */
package com.telvevo.blockpuzzlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;

import ads.AdServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** More Games: the cross-promotion ads from the stand-in server in stubs/ads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreGamesTest
{
    /**
     * ARGB colours expected at pixel (2,2) of the first and second ad images in stubs/ads.
     */
    private static final int AD1 = 0xFFD81B60, AD2 = 0xFF00695C;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AdServer server;

    @After
    public void stopServer()
    {
        // The server is null if its constructor failed, so only a started server is stopped.
        if (server != null) server.stop();
    }

    /**
     * Besides the colour, this asserts that the ad is showing in place of the More Games button;
     * the cast fails if the drawable is not a bitmap.
     */
    private static int shownAdColor(MainActivity activity)
    {
        FlipImageView adView = activity.findViewById(R.id.adImageView);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button_more_games).getVisibility());
        return ((BitmapDrawable) adView.getDrawable()).getBitmap().getPixel(2, 2);
    }

    @Test
    public void adsTakeTurnsEveryFiveSecondsWithTheButtonBetweenRoundsAndOpenTheirLinks() throws Exception
    {
        server = new AdServer(new File("stubs/ads"));
        MainActivity activity = AppHost.launch();
        View button = activity.findViewById(R.id.button_more_games);

        assertEquals(AD1, shownAdColor(activity));
        activity.findViewById(R.id.adImageView).performClick();
        // Clicking the ad opens its own link from ads.txt.
        assertEquals("market://details?id=com.example.tilemaster", shadowOf(activity).getNextStartedActivity().getDataString());
        // With unresolved activities throwing, a second click shows that a missing store app is
        // handled; switching back lets the later button click record its intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.adImageView).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        AppHost.idleFor(5000);
        // Five seconds on, the second ad replaces the first.
        assertEquals(AD2, shownAdColor(activity));

        AppHost.idleFor(5000);
        // Another five seconds end the round: the button comes back in the ad's place and opens
        // the developer page.
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adImageView).getVisibility());
        button.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("store/apps/developer"));

        AppHost.idleFor(5000);
        // The next round starts again with the first ad.
        assertEquals(AD1, shownAdColor(activity));
    }

    @Test
    public void theListIsKeptForTheDayAndTheImagesComeFromTheCache() throws Exception
    {
        server = new AdServer(new File("stubs/ads"));
        AppHost.launch();
        // The first launch asks for ads.txt once; the total is kept to compare with the next
        // launch.
        assertEquals(1, server.requests.stream().filter(path -> path.endsWith("/ads.txt")).count());
        int requests = server.requests.size();

        MainActivity again = AppHost.launch();
        // A second launch asks nothing more, yet the first ad still shows, so the list and the
        // images come from what the first launch kept.
        assertEquals(requests, server.requests.size());
        assertEquals(AD1, shownAdColor(again));
    }

    @Test
    public void offlineOnlyTheButtonShowsAndNothingIsAsked() throws Exception
    {
        server = new AdServer(new File("stubs/ads"));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every launch from here sees no active network.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity activity = AppHost.launch();
        AppHost.idleFor(10000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_more_games).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adImageView).getVisibility());
        // After ten seconds only the button shows, and the server got no request at all.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void aLineThatDoesNotSplitInTwoKeepsTheRotationFromStarting() throws Exception
    {
        File ads = folder.getRoot();
        Files.copy(new File("stubs/ads/ad1.png").toPath(), new File(ads, "ad1.png").toPath());
        // The first line splits at its comma into a link and an image; the second has no comma.
        Files.write(new File(ads, "ads.txt").toPath(), Arrays.asList(
                "market://details?id=com.example.tilemaster,http://127.0.0.1:" + AdServer.PORT + "/ad1.png",
                "market://details?id=com.example.broken"));
        server = new AdServer(ads);

        MainActivity activity = AppHost.launch();
        AppHost.idleFor(10000);
        // The good line's image is still fetched, but the broken line keeps any ad from showing,
        // so the button stays.
        assertTrue(server.requests.contains("/ad1.png"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_more_games).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adImageView).getVisibility());
    }
}
