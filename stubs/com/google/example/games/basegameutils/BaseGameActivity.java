/*
 * Stand-in for the Play Games sign-in helper activity, which no registry here serves: the player
 * is not signed in at start, and a user-initiated sign-in succeeds at once. See README.md.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity
{
    private GoogleApiClient apiClient;

    public boolean isSignedIn()
    {
        return apiClient != null;
    }

    public GoogleApiClient getApiClient()
    {
        return apiClient;
    }

    public void beginUserInitiatedSignIn()
    {
        apiClient = new GoogleApiClient();
        // This calls back at once, whereas the real helper connects asynchronously and may call
        // onSignInFailed.
        onSignInSucceeded();
    }

    protected void showAlert(String title, String message)
    {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).show();
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
