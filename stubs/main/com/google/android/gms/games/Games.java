// Stand-in for the Play games services (not served here; the sign-in service is not rebuilt):
// unlocks, increments and scores go nowhere, and the two screens are intents for the games app,
// which the activity starts.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();
    private static final String GAMES_PACKAGE = "com.google.android.play.games";

    public static final class Achievements {
        /**
         * Nothing is sent here, while the library records the unlock with the games service, and
         * the same holds for increment and submitScore.
         */
        public static void unlock(GoogleApiClient client, String id) {
        }

        public static void increment(GoogleApiClient client, String id, int steps) {
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent(GAMES_PACKAGE + ".SHOW_ACHIEVEMENTS").setPackage(GAMES_PACKAGE);
        }
    }

    public static final class Leaderboards {
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent(GAMES_PACKAGE + ".SHOW_LEADERBOARD").setPackage(GAMES_PACKAGE)
                    .putExtra("leaderboard", leaderboardId);
        }
    }
}
