/*
 * Runs the game's single activity: it shows the main menu, starts a level, and keeps player
 * progress, hints and the rate-app flag in the app's private SharedPreferences. Startup goes
 * onCreate (wait screen, interstitial, paints, config), then onStart, which either re-attaches a
 * live GameView or rebuilds the menu through InitMainView. The start button and the result dialog
 * reach SwitchToGameScreen, whose task swaps the content view for a new GameView at currentLevel.
 * The menu is rebuilt by the dialog buttons and by confirming back. mCurScreen, gView and
 * currentLevel are the shared state that onBackPressed, onStart and the dialogs read to decide
 * what to show.
 */
package com.telvevo.blockpuzzlegame;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.util.Random;

public class MainActivity extends BaseGameActivity implements View.OnClickListener
{
    static final int REQUEST_LEADERBOARD = 10003;

    /**
     * Only these two layout panels are toggled by switchToScreen; the game itself replaces the
     * whole content view instead.
     */
    static final int[] SCREENS = {R.id.screen_main, R.id.screen_wait};
    static final int[] CLICKABLES =
        {
            R.id.button_start, R.id.button_rate_app,
            R.id.button_more_games, R.id.button_high_score
        };

    /**
     * Every id here is cast to TextView in InitMainView, so each must name a TextView (or
     * subclass) in activity_main.
     */
    static final int[] TEXTVIEWS =
        {
            R.id.app_name_wheel_txt, R.id.app_name_balls_txt,
            R.id.button_start, R.id.button_level,
            R.id.button_rate_app, R.id.button_more_games,
            R.id.screen_wait_text, R.id.button_high_score
        };

    /**
     * Holds either a layout id from SCREENS or one of the two marker values below; onBackPressed
     * and StartGameTask compare it against gameScreenId.
     */
    private int mCurScreen = -1;

    private InterstitialAd interstitial;

    /**
     * Marker values stored in mCurScreen to mean "menu" and "game"; they are only compared against
     * mCurScreen, never looked up as views.
     */
    private int mainScreenId = 11111;
    private int gameScreenId = 12345;

    /**
     * Non-null only while a level is on screen; onStart re-attaches it, and InitMainView and
     * onBackPressed clear it.
     */
    private GameView gView;

    /**
     * Index of the level to play, zero-based; filled from preferences by LoadLevel and updated by
     * SaveLevel.
     */
    private int currentLevel = -1;

    private final String PREF_LEVEL_INDEX_KEY = "cur_level_index";
    private final String PREF_HINT_COUNT_KEY = "hint_count";
    private final String PREF_CUR_LEVEL_USED_HINTS = "cur_level_used_hints";

    private final String PREF_RATE_APP_CLICKED = "rate_app_clicked";

    /**
     * Levels are playable while currentLevel is below this, so indexes 0 to 749 start a game and
     * 750 shows the all-levels-finished dialog.
     */
    private final int MAX_LEVEL = 750;

    /**
     * Shared by every Show*Dialog method; each one overwrites it, and the button listeners cancel
     * through this field, so they close whichever dialog was created last.
     */
    private Dialog dialog;

    /**
     * Screen width in pixels less MARGIN, set in onCreate; the dialogs take 90% of it.
     */
    double wid = 0;

    private AdViewer adViewer;

    static final int MARGIN = 5;

    /**
     * True between onResume/onStart and onPause/onStop/onDestroy; displayInterstitial shows
     * nothing while it is false.
     */
    private boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        wid = dm.widthPixels - MARGIN;

        // The wait panel is shown until onStart builds the menu or re-attaches the game.
        switchToScreen(R.id.screen_wait);

        // Create the interstitial
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.inter_id));

        // Each interstitial can be shown once, so closing one immediately loads the next.
        interstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                requestNewInterstitial();
            }
        });

        // Begin loading the interstitial.
        requestNewInterstitial();

        // Paints are static and initialized once; the density scales the hint text size.
        Paints.InitPaints(dm.density);

        Config.Initialize(this);
    }

    /**
     * Shows the loaded interstitial with probability prob, only while the activity is active.
     */
    public void displayInterstitial(double prob)
    {
        if (interstitial.isLoaded() && isActive)
        {
            Random rnd = new Random();
            double randPercent = rnd.nextDouble();

            // nextDouble returns a value in [0, 1), so with prob 0.3 the ad shows when the draw
            // exceeds 0.7, about 30% of the time; with prob 1.0 every draw above 0.0 passes.
            if (randPercent > 1.0 - prob)
            {
                interstitial.show();
            }
        }
    }

    private void requestNewInterstitial()
    {
        AdRequest adRequestInter = new AdRequest.Builder().build();
        interstitial.loadAd(adRequestInter);
    }

    /**
     * Rebuilds the menu from scratch: it drops the game view, reinflates the layout, rewires
     * clicks and fonts, reloads the level and restarts the ad viewer.
     */
    public void InitMainView()
    {
        gView = null;

        // Inflating the layout again replaces any GameView content, so the findViewById calls
        // below only work after this line.
        setContentView(R.layout.activity_main);

        for (int id : CLICKABLES)
        {
            View v = findViewById(id);
            v.setOnClickListener(this);
        }

        for (int id : TEXTVIEWS)
        {
            TextView textView = (TextView) findViewById(id);
            textView.setTypeface(GameFonts.GetFont(this));
        }

        switchToMainScreen();

        LoadLevel();

        TextView btnLevel = (TextView) findViewById(R.id.button_level);
        // The label shows the level one-based, so a stored index of 0 displays as 1.
        btnLevel.setText(getString(R.string.level) + "\n" + (currentLevel + 1));

        InitAdViewer();
    }

    public void LoadLevel()
    {
        SharedPreferences sp = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        currentLevel = sp.getInt(PREF_LEVEL_INDEX_KEY, 0);
    }

    /**
     * Stores the new level index and, when the index is a multiple of 10 (0, 10, 20, …), grants
     * one extra hint and returns true; otherwise returns false.
     */
    public boolean SaveLevel(int levelIndex)
    {
        boolean isBingoAchieved = false;

        this.currentLevel = levelIndex;

        SharedPreferences sp = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt(PREF_LEVEL_INDEX_KEY, levelIndex);
        // commit writes synchronously, so the new index is on disk before any later LoadLevel
        // reads it.
        editor.commit();

        if (levelIndex % 10 == 0)
        {
            // Read-modify-write of the hint count; with no stored value GetHintCount yields 5, so
            // the first grant stores 6.
            int curCount = GetHintCount();
            SetHintCount(curCount + 1);

            isBingoAchieved = true;
        }

        return isBingoAchieved;
    }

    public int GetCurLevelUsedHintsCount()
    {
        SharedPreferences sp = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        return sp.getInt(PREF_CUR_LEVEL_USED_HINTS, 0);
    }

    public void SetCurLevelUsedHintsCount(int used)
    {
        SharedPreferences sp = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt(PREF_CUR_LEVEL_USED_HINTS, used);
        editor.commit();
    }

    public int GetHintCount()
    {
        SharedPreferences sp = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // A player who never saved a hint count starts with 5.
        return sp.getInt(PREF_HINT_COUNT_KEY, 5);
    }

    public void SetHintCount(int hintCount)
    {
        SharedPreferences sp = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt(PREF_HINT_COUNT_KEY, hintCount);
        editor.commit();
    }

    public boolean GetRateAppClicked()
    {
        SharedPreferences sp = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        return sp.getBoolean(PREF_RATE_APP_CLICKED, false);
    }

    public void SetRateAppClicked()
    {
        SharedPreferences sp = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean(PREF_RATE_APP_CLICKED, true);
        editor.commit();
    }

    /**
     * Stops any previous viewer first, because InitMainView runs on every menu rebuild and would
     * otherwise leave the old one running.
     */
    private void InitAdViewer()
    {
        if (adViewer != null) {adViewer.Stop();}

        adViewer = new AdViewer(this,
                findViewById(R.id.button_more_games),
                (FlipImageView)findViewById(R.id.adImageView),
                "http://www.puzzlehouse.example/animads/" + getPackageName() + "/ads.txt");

        adViewer.Start();
    }

    /**
     * Shows the wait panel, then lets StartGameTask build the GameView; on Honeycomb and later the
     * task goes to the thread pool executor, since plain execute runs tasks one at a time there.
     */
    @SuppressLint("NewApi")
    private void SwitchToGameScreen()
    {
        switchToScreen(R.id.screen_wait);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            new StartGameTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            new StartGameTask().execute();
        }
    }

    @Override
    public void onStop()
    {
        stopKeepingScreenOn();

        if (gView != null)
        {
        }

        super.onStop();

        isActive = false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        isActive = false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (adViewer != null) {adViewer.Stop();}

        isActive = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        isActive = true;
    }

    /**
     * The wait panel is made visible before super.onStart; then the existing game is re-attached,
     * or the menu is rebuilt when no game is in progress.
     */
    @Override
    public void onStart()
    {
        switchToScreen(R.id.screen_wait);

        super.onStart();

        if (gView != null)
        {
            // setContentView is skipped by switchToScreen here, so mCurScreen is set by hand to
            // mark the game as showing.
            mCurScreen = gameScreenId;
            setContentView(gView);
        }
        else
        {
            InitMainView();
        }

        isActive = true;
    }

    @Override
    public void onSignInFailed()
    {

    }

    @Override
    public void onSignInSucceeded()
    {

    }

    /**
     * Makes the requested panel visible and hides the other; the null check matters because while
     * a GameView is the content view neither panel exists.
     */
    void switchToScreen(int screenId)
    {
        for (int id : SCREENS)
        {
            if (findViewById(id) != null)
            {
                findViewById(id).setVisibility(screenId == id ? View.VISIBLE : View.GONE);
            }
        }

        mCurScreen = screenId;
    }

    /**
     * Hides the wait panel and shows the start and level buttons, marking the menu with
     * mainScreenId instead of a layout id.
     */
    void switchToMainScreen()
    {
        mCurScreen = mainScreenId;
        findViewById(R.id.screen_wait).setVisibility(View.GONE);
        findViewById(R.id.button_start).setVisibility(View.VISIBLE);
        findViewById(R.id.button_level).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button_start:

                // Starting is only allowed below MAX_LEVEL; past the last level the finished
                // dialog is shown.
                if (currentLevel < MAX_LEVEL)
                {
                    SwitchToGameScreen();
                }
                else
                {
                    ShowAllLevelsFinishedDialog();
                }

                break;

            case R.id.button_high_score:
                // Offline taps only show a toast; online, a signed-in player gets the leaderboard
                // screen and others are sent into sign-in, with any exception from sign-in turned
                // into a login error toast.
                if (Utils.haveNetworkConnection(this))
                {
                    if (isSignedIn()) startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),
                            getResources().getString(R.string.leaderboard_id)), REQUEST_LEADERBOARD);
                    else
                    {
                        try {beginUserInitiatedSignIn();}
                        catch (Exception ex)
                        {
                            Toast.makeText(this, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else
                {
                    Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.button_rate_app:
                ShowRateApp();
                break;
        }
    }

    /**
     * Opens the store page for this package; returns true only when the activity started, and
     * false when offline (after a toast) or when no app handles the market link.
     */
    private boolean ShowRateApp()
    {
        boolean result = false;

        if (Utils.haveNetworkConnection(this))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(
                            "market://details?id=" + getPackageName()
                    ));

            try
            {
                startActivity(intent);

                result = true;
            }
            catch (ActivityNotFoundException e)
            {
            }
        }
        else
        {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }

        return result;
    }

    public void onConnected(Bundle connectionHint)
    {
    }

    /**
     * Sends the score to the leaderboard only when online and signed in; otherwise the score is
     * dropped without notice.
     */
    public void submitScore(int score)
    {
        if (Utils.haveNetworkConnection(this))
        {
            if (isSignedIn())
            {
                Games.Leaderboards.submitScoreImmediate(getApiClient(),
                        getResources().getString(R.string.leaderboard_id), score);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // During a game Back asks for confirmation; confirming returns to the menu and always
        // tries an interstitial, while on the menu Back closes the activity.
        if (mCurScreen == gameScreenId)
        {
            new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(getString(R.string.exit))
            .setMessage(getString(R.string.exit_game_message))
            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (gView != null)
                    {
                    }

                    gView = null;

                    InitMainView();

                    displayInterstitial(1.0);
                }
            })
            .setNegativeButton(getString(R.string.no), null)
            .show();
        }
        else
        {
            gView = null;

            finish();
        }
    }

    // Shows the wait screen, then swaps in a new game view for the current level.
    private class StartGameTask extends AsyncTask<Void, Integer, Integer>
    {
        /**
         * No background work is done; the task only exists so onPostExecute runs the view swap
         * later on the UI thread, after the wait panel has been shown.
         */
        protected Integer doInBackground(Void... params)
        {
            return null;
        }

        protected void onProgressUpdate(Integer... values)
        {
        }

        protected void onPostExecute(Integer result)
        {
            // Guards against building a second GameView if the game is already marked as showing.
            if (mCurScreen != gameScreenId)
            {
                for (int id : SCREENS)
                {
                    findViewById(id).setVisibility(View.GONE);
                }

                mCurScreen = gameScreenId;

                gView = new GameView(MainActivity.this, currentLevel);

                setContentView(gView);
            }
        }
    }

    void keepScreenOn()
    {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void stopKeepingScreenOn()
    {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void showGameError()
    {
        showAlert(getString(R.string.error), getString(R.string.game_problem));
        switchToMainScreen();
    }

    public void ShowResultDialog(boolean bingoAchieved)
    {
        // For a 1080-pixel screen, wid is 1075 and the dialog is 967 pixels wide.
        final int dlgWidth = (int)(wid * 0.9);

        dialog = new Dialog(MainActivity.this, R.style.Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.result_dialog);
        dialog.getWindow().setLayout(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        LinearLayout extraHintText = (LinearLayout) dialog.findViewById(R.id.extra_hint_text);

        // The extra-hint line appears only when the level just saved granted a hint.
        if (bingoAchieved)
        {
            extraHintText.setVisibility(View.VISIBLE);
        }
        else
        {
            extraHintText.setVisibility(View.GONE);
        }

        TextView nextLevelBtn = (TextView) dialog.findViewById(R.id.button_next_level_dlg);
        nextLevelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.cancel();

                // InitMainView reloads currentLevel from preferences, so the checks below use the
                // saved next level.
                InitMainView();

                if (currentLevel < MAX_LEVEL)
                {
                    SwitchToGameScreen();

                    // Interstitial frequency grows with progress: below level index 50 every third
                    // index (0, 3, 6…), from 50 to 99 every even index, and from 100 on every
                    // time.
                    if (currentLevel < 50)
                    {
                        if (currentLevel % 3 == 0)
                        {
                            displayInterstitial(1.0);
                        }
                    } else if (currentLevel < 100)
                    {
                        if (currentLevel % 2 == 0)
                        {
                            displayInterstitial(1.0);
                        }
                    }
                    else
                    {
                        displayInterstitial(1.0);
                    }
                }
                else
                {
                    ShowAllLevelsFinishedDialog();
                }
            }
        });

        TextView rateAppHintBtn = (TextView) dialog.findViewById(R.id.button_rate_app_result);
        boolean rateAppClickedBefore = GetRateAppClicked();

        // The rate button is hidden once the player has opened the store page, when a hint was
        // just granted, and for level indexes below 12.
        if (rateAppClickedBefore || bingoAchieved || this.currentLevel < 12)
        {
            rateAppHintBtn.setVisibility(View.GONE);
        }

        rateAppHintBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.cancel();

                InitMainView();

                boolean isRatePageOpened = ShowRateApp();

                // The flag is stored only when the store page actually opened, so a failed attempt
                // keeps offering the button.
                if (isRatePageOpened)
                {
                    SetRateAppClicked();
                }
            }
        });

        TextView homeBtn = (TextView) dialog.findViewById(R.id.button_home_dlg);
        homeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.cancel();

                InitMainView();
            }
        });

        dialog.show();
    }

    public void ShowRestartDialog()
    {
        final int dlgWidth = (int)(wid * 0.9);

        dialog = new Dialog(MainActivity.this, R.style.Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.restart_dialog);
        dialog.getWindow().setLayout(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        TextView yesBtn = (TextView) dialog.findViewById(R.id.btn_restart_yes);
        yesBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.cancel();

                // Restart is skipped if no game is on screen.
                if (gView != null)
                {
                    gView.RestartGame();
                }
            }
        });

        TextView noBtn = (TextView) dialog.findViewById(R.id.btn_restart_no);
        noBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    public void ShowAllLevelsFinishedDialog()
    {
        final int dlgWidth = (int)(wid * 0.9);

        dialog = new Dialog(MainActivity.this, R.style.Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.levels_finished_dialog);
        dialog.getWindow().setLayout(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        TextView okBtn = (TextView) dialog.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    public void ShowHowToPlayDialog()
    {
        final int dlgWidth = (int)(wid * 0.9);

        dialog = new Dialog(MainActivity.this, R.style.Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.how_to_play_dialog);
        dialog.getWindow().setLayout(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        TextView okBtn = (TextView) dialog.findViewById(R.id.btn_help_ok);
        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.cancel();
            }
        });

        dialog.show();
    }
}
