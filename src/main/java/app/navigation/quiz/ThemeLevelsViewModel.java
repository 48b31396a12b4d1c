/*
 * Builds the levels adapter for one theme from the saved theme scores, pairing each level with an
 * unlocked flag and with its score out of 100, in the order the level list gives. A level unlocks
 * when its difficulty is VERY_EASY, when it is first, or when the level before it scored at least
 * 80 in this theme. Clicks come back as positions and are turned into the level at that position
 * before the caller's callback runs.
 */
package app.navigation.quiz;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseViewModel;
import app.core.FileLogger;
import app.core.ProgressManager;
import app.error.ErrorCode;
import app.quiz.Difficulty;
import app.quiz.ThemeLevel;

import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import quiz.QuizQuestions;

public final class ThemeLevelsViewModel extends BaseViewModel {
    /**
     * A callback interface for the view model to trigger when a level is clicked in the view.
     */
    public interface LevelSelectCallback {
        /**
         * The method called when a level is selected in the view.
         * @param theme The selected theme.
         * @param level The selected level.
         */
        void onLevelSelected(Theme theme, Level level);
    }

    /**
     * Part of every score lookup key, and passed back unchanged on each selection.
     */
    private final Theme theme;

    public ThemeLevelsViewModel(Application application, Theme theme) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(theme, "theme");
        this.theme = theme;
    }

    /**
     * Gets a RecyclerView Adapter for displaying available levels of the current theme.
     * @param callback A LevelSelectCallback that is called when a level is clicked.
     * @return A RecyclerView Adapter.
     */
    public RecyclerView.Adapter<?> createLevelsAdapter(LevelSelectCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        FileLogger.instance.debug("Get current theme levels adapter");

        Context context = getApplication().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "getApplication<Application>().applicationContext");
        Map<ThemeLevel, Integer> levelScores = ProgressManager.INSTANCE.getThemesScores(context);

        List<Level> levels = QuizQuestions.companion.getLevels();
        final List<Pair<Level, Boolean>> list = new ArrayList<>();
        for (Level level : levels) {
            boolean unlocked;
            if (level.getLevelEnum() != Difficulty.VERY_EASY) {
                // indexOf finds the first equal entry, so if equal levels appear twice the earlier
                // one's predecessor is used.
                int index = levels.indexOf(level);
                // For the first level, index - 1 is -1, getOrNull gives null and the level is
                // unlocked.
                Level prevLevel = CollectionsKt.getOrNull(levels, index - 1);
                if (prevLevel != null) {
                    Integer score = levelScores.get(new ThemeLevel(theme, prevLevel));
                    // A missing score locks the level; a score of 79 locks it and 80 unlocks it.
                    unlocked = score != null && score >= 80;
                }
                else {
                    unlocked = true;
                }
            }
            else {
                unlocked = true;
            }

            list.add(new Pair<>(level, unlocked));
        }

        final List<Pair<Integer, Integer>> scores = new ArrayList<>();

        // The level list is fetched again and has to come back in the same order as above for the
        // two adapter lists to line up.
        for (Level level : QuizQuestions.companion.getLevels()) {
            int score = 0;
            Integer scoreTemp = levelScores.get(new ThemeLevel(theme, level));
            if (scoreTemp != null) score = scoreTemp;
            // A level never played is shown as 0 out of 100.
            scores.add(new Pair<>(score, 100));
        }

        return new ThemeLevelsAdapter(list, scores, (index) -> {
            // Indexes the same list given to the adapter, so a -1 or out-of-range position is
            // logged and ignored.
            Pair<Level, Boolean> levelPair = CollectionsKt.getOrNull(list, index);

            if (levelPair == null) {
                FileLogger.instance.error(ErrorCode.ERROR_THEMES_THEME_LEVELS_ADAPTER, "Error getting level on position " + index, null);
                return;
            }

            callback.onLevelSelected(theme, levelPair.first);
        });
    }
}
