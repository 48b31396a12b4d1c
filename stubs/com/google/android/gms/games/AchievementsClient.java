package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * Stand-in for Play Games' achievements client (com.google.android.gms:play-services-games, not
 * served): records unlocks ("unlocked/<id>" = true) and increments ("steps/<id>" = steps so far) in
 * the private preferences file "play_games_achievements", writes them to the app log, and shows a
 * popup for a new unlock where GamesClient anchored popups.
 */
public final class AchievementsClient {
    static final String PREFS_NAME = "play_games_achievements";
    private static final String TAG = "PlayGames";

    private final Activity activity;

    AchievementsClient(Activity activity) {
        this.activity = activity;
    }

    public void unlock(String id) {
        SharedPreferences prefs = prefs();
        if (prefs.getBoolean("unlocked/" + id, false)) {
            return;
        }
        prefs.edit().putBoolean("unlocked/" + id, true).apply();
        Log.i(TAG, "Achievement unlocked: " + id);
        View popupView = GamesClient.popupView();
        if (popupView != null && popupView.isAttachedToWindow()) {
            Toast toast = Toast.makeText(popupView.getContext(), "Achievement unlocked", Toast.LENGTH_SHORT);
            toast.setGravity(GamesClient.popupGravity(), 0, 0);
            toast.show();
        }
    }

    public void increment(String id, int numSteps) {
        SharedPreferences prefs = prefs();
        int steps = prefs.getInt("steps/" + id, 0) + numSteps;
        prefs.edit().putInt("steps/" + id, steps).apply();
        Log.i(TAG, "Achievement " + id + " incremented by " + numSteps + " to " + steps);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
