/*
 * Drives the game through AppHost: each test writes the saved level index or hint count into
 * shared preferences before launching, plays through GameView's own touch handling with taps and
 * drags, then checks the puzzle's private state by reflection and the dialogs shown. Preferences
 * are committed before launch so the launched activity starts from them. AsyncTasks wait until
 * AppHost settles, so a test that checks a screen before settle() sees the state that comes before
 * the task has run.
 */
package com.telvevo.blockpuzzlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The game's jobs: start a level, play, the result dialog, hints, restart, back, all levels done. */
@RunWith(RobolectricTestRunner.class)
public class GameTest
{
    /**
     * Set by startLevel or by the test itself, and read afterwards for the hint count and the
     * rate-app flag.
     */
    private MainActivity activity;

    /**
     * savedIndex is zero-based, so 8 plays the ninth level; the cast throws if Start opens no
     * GameView.
     */
    private GameView startLevel(int savedIndex)
    {
        AppHost.prefs().edit().putInt("cur_level_index", savedIndex).commit();
        activity = AppHost.launch();
        return (GameView) AppHost.start(activity);
    }

    /** Solves the level and returns the result dialog. */
    private static Dialog finish(GameView game)
    {
        // Dropping the last piece finishes the level, so the latest dialog is then the result.
        AppHost.solve(game);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        return result;
    }

    /**
     * Joins each block's row and column, ending each piece with '|', so two pieces with blocks at
     * (0,1),(0,2) and (3,0) give "0,1 0,2 |3,0 |"; equal strings mean equal placement.
     */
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

    private static void assertAt(RectF expected, Block block)
    {
        // Positions are floats, so a 0.01 tolerance absorbs rounding; only the top-left corner is
        // compared.
        assertEquals(expected.left, block.GetRect().left, 0.01f);
        assertEquals(expected.top, block.GetRect().top, 0.01f);
    }

    private static void tapRect(GameView game, String name)
    {
        // The field named here must be a Rect on GameView; its exact centre is tapped.
        Rect rect = AppHost.field(game, name);
        AppHost.tap(game, rect.exactCenterX(), rect.exactCenterY());
    }

    private static void answer(int button)
    {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Settles so that whatever the answer starts, such as a new AsyncTask, has finished before
        // the test goes on.
        AppHost.settle();
    }

    @Test
    public void startShowsTheWaitScreenThenTheSavedLevelsPuzzleWithHelpAndBanner()
    {
        activity = AppHost.launch();
        activity.findViewById(R.id.button_start).performClick();
        // The tasks are still paused here, so only the wait screen can be showing yet.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screen_wait).getVisibility());

        AppHost.settle();
        GameView game = (GameView) AppHost.content(activity);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.btn_help_ok).performClick();
        assertFalse(help.isShowing());

        // The banner is expected as the game view's first child, pinned to the bottom.
        View banner = game.getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        // Relaunching with the same saved index must rebuild the same puzzle, block for block.
        MainActivity again = AppHost.launch();
        assertEquals(layout(game), layout((GameView) AppHost.start(again)));
    }

    @Test
    public void aDraggedPieceSnapsOntoFreeCellsAndGoesBackFromAnotherPieceOrOffThePlayArea()
    {
        GameView game = startLevel(1);
        List<Piece> pieces = AppHost.puzzle(game).GetPieces();
        Block block = pieces.get(0).GetBlocks().get(0);
        // A copy is taken because the block's own rect moves with every drag.
        RectF start = new RectF(block.GetRect());

        RectF other = pieces.get(1).GetBlocks().get(0).GetRect();
        // Dropped onto another piece's cell, the block returns to where it started.
        AppHost.drag(game, block, other.centerX(), other.centerY());
        assertAt(start, block);

        // A drop one block height above the screen's bottom edge counts as off the play area, so
        // the block returns again.
        AppHost.drag(game, block, start.centerX(), Config.HEIGHT - Config.BLOCK_HEIGHT);
        assertAt(start, block);

        RectF solved = AppHost.field(block, "initialRect");
        // Released a third of a block off centre, the block still snaps onto its solved cell.
        AppHost.drag(game, block, solved.centerX() + Config.BLOCK_WIDTH / 3, solved.centerY() - Config.BLOCK_HEIGHT / 3);
        assertAt(solved, block);
    }

    @Test
    public void finishingSavesTheNextLevelGrantsAHintEveryTenthAndNextLevelShowsAnInterstitialByItsRule()
    {
        // Finishing index 8 saves 9 as the next level and leaves the hint count at 5, so no hint
        // is granted and the extra-hint line stays hidden.
        Dialog result = finish(startLevel(8));
        assertEquals(9, AppHost.prefs().getInt("cur_level_index", -1));
        assertEquals(5, activity.GetHintCount());
        assertEquals(View.GONE, result.findViewById(R.id.extra_hint_text).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.button_rate_app_result).getVisibility());

        result.findViewById(R.id.button_next_level_dlg).performClick();
        AppHost.settle();
        GameView next = (GameView) AppHost.content(activity);
        assertEquals(9, (int) AppHost.field(next, "levelNum"));
        // Going on to the next level from here shows one interstitial.
        assertEquals(1, AppHost.interstitials("shown"));

        result = finish(next);
        // Index 9 is the tenth level, so finishing it grants a hint (5 to 6) and shows the
        // extra-hint line.
        assertEquals(10, AppHost.prefs().getInt("cur_level_index", -1));
        assertEquals(6, activity.GetHintCount());
        assertEquals(View.VISIBLE, result.findViewById(R.id.extra_hint_text).getVisibility());

        result.findViewById(R.id.button_next_level_dlg).performClick();
        AppHost.settle();
        assertEquals(10, (int) AppHost.field(AppHost.content(activity), "levelNum"));
        // The count stays at 1, so moving on to index 10 shows no second interstitial.
        assertEquals(1, AppHost.interstitials("shown"));
    }

    @Test
    public void rateAppInTheResultIsHiddenOnHintLevelsAndOnceUsedAndHomeShowsTheNewLevel()
    {
        // Index 19, the twentieth level, grants a hint, and its result hides Rate App.
        assertEquals(View.GONE, finish(startLevel(19)).findViewById(R.id.button_rate_app_result).getVisibility());

        View rate = finish(startLevel(12)).findViewById(R.id.button_rate_app_result);
        assertEquals(View.VISIBLE, rate.getVisibility());
        rate.performClick();
        assertEquals("market://details?id=com.telvevo.blockpuzzlegame", shadowOf(activity).getNextStartedActivity().getDataString());
        // The click is recorded on the activity, which is what hides the button later.
        assertTrue(activity.GetRateAppClicked());

        // Start now plays saved index 13; finishing it saves 14, which the menu shows one-based as
        // 15.
        Dialog result = finish((GameView) AppHost.start(activity));
        assertEquals(View.GONE, result.findViewById(R.id.button_rate_app_result).getVisibility());
        result.findViewById(R.id.button_home_dlg).performClick();
        assertEquals("Level\n15", ((TextView) activity.findViewById(R.id.button_level)).getText().toString());
    }

    @Test
    public void theBulbRevealsTheNextPiecesPlaceAndSpendsAHintThatComesBackWhenTheLevelReopens()
    {
        GameView game = startLevel(1);
        tapRect(game, "hintRect");
        // Only the first piece's place is revealed, and one hint is spent, 5 to 4.
        assertTrue(AppHost.puzzle(game).GetPieces().get(0).GetHintEnabled());
        assertFalse(AppHost.puzzle(game).GetPieces().get(1).GetHintEnabled());
        assertEquals(4, activity.GetHintCount());

        activity.onBackPressed();
        // Yes to the back dialog leaves the level, so the next Start reopens the same one.
        answer(DialogInterface.BUTTON_POSITIVE);
        GameView reopened = (GameView) AppHost.start(activity);
        assertTrue(AppHost.puzzle(reopened).GetPieces().get(0).GetHintEnabled());
        assertFalse(AppHost.puzzle(reopened).GetPieces().get(1).GetHintEnabled());
        // Reopening keeps the first piece revealed without spending another hint.
        assertEquals(4, activity.GetHintCount());
    }

    @Test
    public void theLastHintTurnsTheBulbOffAndThenATapChangesNothing()
    {
        // Starting with one hint means the first tap spends the last one.
        AppHost.prefs().edit().putInt("hint_count", 1).commit();
        GameView game = startLevel(1);
        // The bulb's drawable is checked by the resource it was created from.
        assertEquals(R.drawable.lighton, shadowOf((Drawable) AppHost.field(game, "hintDrawable")).getCreatedFromResId());

        tapRect(game, "hintRect");
        assertEquals(0, activity.GetHintCount());
        assertEquals(R.drawable.lightoff, shadowOf((Drawable) AppHost.field(game, "hintDrawable")).getCreatedFromResId());

        // With no hints left, a second tap reveals nothing and the count stays at 0.
        tapRect(game, "hintRect");
        assertFalse(AppHost.puzzle(game).GetPieces().get(1).GetHintEnabled());
        assertEquals(0, activity.GetHintCount());
    }

    @Test
    public void restartAsksThenYesPutsEveryPieceBackAndNoKeepsThem()
    {
        GameView game = startLevel(1);
        String start = layout(game);
        Block block = AppHost.puzzle(game).GetPieces().get(0).GetBlocks().get(0);
        RectF solved = AppHost.field(block, "initialRect");
        // One piece goes to its solved place so the layout differs from the start.
        AppHost.drag(game, block, solved.centerX(), solved.centerY());
        String moved = layout(game);
        assertNotEquals(start, moved);

        tapRect(game, "restartRect");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_restart_no).performClick();
        // No leaves the moved piece where it is.
        assertEquals(moved, layout(game));

        tapRect(game, "restartRect");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_restart_yes).performClick();
        // Yes puts every block back, restoring the starting layout exactly.
        assertEquals(start, layout(game));
    }

    @Test
    public void backInAGameAsksThenYesGoesToTheMenuWithAnInterstitialAndBackOnTheMenuCloses()
    {
        GameView game = startLevel(1);
        activity.onBackPressed();
        answer(AlertDialog.BUTTON_NEGATIVE);
        // The negative answer keeps the same GameView on screen.
        assertEquals(game, AppHost.content(activity));

        activity.onBackPressed();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_start).getVisibility());
        // Leaving the game through the positive answer shows one interstitial.
        assertEquals(1, AppHost.interstitials("shown"));

        activity.onBackPressed();
        // Back on the menu, with no dialog in between, finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withEveryLevelDoneStartShowsTheFinishedDialogAndNoGame()
    {
        // At this saved index Start opens no game and shows the finished dialog instead.
        AppHost.prefs().edit().putInt("cur_level_index", 750).commit();
        activity = AppHost.launch();
        assertFalse(AppHost.start(activity) instanceof GameView);

        Dialog finished = ShadowDialog.getLatestDialog();
        finished.findViewById(R.id.btn_ok).performClick();
        assertFalse(finished.isShowing());
    }
}
