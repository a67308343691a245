package com.telvevo.blockpuzzlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game's jobs: start a level, play, the result dialog, hints, restart, back. */
@RunWith(RobolectricTestRunner.class)
public class GameTest
{
    private static String layout(GameView game)
    {
        StringBuilder text = new StringBuilder();
        for (Piece piece : AppHost.puzzle(game).GetPieces())
        {
            for (Block block : piece.GetBlocks()) text.append(block.GetRow()).append(',').append(block.GetColumn()).append(' ');
            text.append('|');
        }
        return text.toString();
    }

    @Test
    public void startShowsTheWaitScreenThenTheSavedLevelsPuzzleWithHelpAndBanner()
    {
        MainActivity activity = AppHost.launch();
        activity.findViewById(R.id.button_start).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screen_wait).getVisibility());

        AppHost.settle();
        GameView game = (GameView) AppHost.content(activity);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.btn_help_ok).performClick();
        assertFalse(help.isShowing());

        View banner = game.getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        MainActivity again = AppHost.launch();
        assertEquals(layout(game), layout((GameView) AppHost.start(again)));
    }
}
