package com.telvevo.blockpuzzlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's jobs: launch, Rate App, High Score and the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
    @Test
    public void launchShowsTheMenuWithTheSavedLevelOneBased()
    {
        AppHost.prefs().edit().putInt("cur_level_index", 4).commit();
        MainActivity activity = AppHost.launch();

        assertEquals("Level\n5", ((TextView) activity.findViewById(R.id.button_level)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.screen_wait).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screen_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adImageView).getVisibility());
        for (int id : MainActivity.TEXTVIEWS)
        {
            assertNotNull(((TextView) activity.findViewById(id)).getTypeface());
        }
    }
}
