/*
 * Stand-in for Google Play Games' leaderboards, which no registry here serves: the best score of
 * each leaderboard is kept in memory, and the leaderboard "screen" is an Intent that carries it.
 * See README.md.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games
{
    public static final class Leaderboards
    {
        private static final Map<String, Long> bestScores = new HashMap<>();

        public static synchronized void submitScoreImmediate(GoogleApiClient apiClient, String leaderboardId, long score)
        {
            Long best = bestScores.get(leaderboardId);
            // Higher always replaces the kept score here, whereas Play Games ranks each
            // leaderboard by its own sort order.
            if (best == null || score > best) bestScores.put(leaderboardId, score);
        }

        public static synchronized Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId)
        {
            Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARD");
            intent.putExtra("leaderboard_id", leaderboardId);
            if (bestScores.containsKey(leaderboardId)) intent.putExtra("best_score", bestScores.get(leaderboardId).longValue());
            return intent;
        }
    }
}
