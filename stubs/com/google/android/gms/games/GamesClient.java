package com.google.android.gms.games;

import android.view.Gravity;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.ref.WeakReference;

/**
 * Stand-in for Play Games' games client (com.google.android.gms:play-services-games, not served):
 * where the achievement popups show.
 */
public final class GamesClient {
    private static WeakReference<View> popupView = new WeakReference<>(null);
    private static int popupGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

    GamesClient() {
    }

    /**
     * In this stub the view only anchors a Toast for new unlocks, not the library's own popup.
     */
    public Task<Void> setViewForPopups(View view) {
        popupView = new WeakReference<>(view);
        return Tasks.forResult(null);
    }

    public Task<Void> setGravityForPopups(int gravity) {
        popupGravity = gravity;
        return Tasks.forResult(null);
    }

    static View popupView() {
        return popupView.get();
    }

    static int popupGravity() {
        return popupGravity;
    }
}
