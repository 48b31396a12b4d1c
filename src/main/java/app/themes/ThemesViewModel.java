/*
 * Builds the themes screen adapter from stored progress. It reads scores keyed by (theme, level)
 * from ProgressManager and turns each theme's scores into an (earned, total) star pair. It then
 * passes the themes, the pairs and a ThemeClickListener wrapping the caller's callback to
 * ThemesAdapter.
 */
package app.themes;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseViewModel;
import app.core.FileLogger;
import app.core.ProgressManager;
import app.quiz.ThemeLevel;

import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import quiz.QuizQuestions;

public final class ThemesViewModel extends BaseViewModel {
    public ThemesViewModel(Application application) {
        super(application);
    }

    /**
     * Star pairs are added in the same order as getThemes(), so each pair's index matches its
     * theme's row in the adapter.
     */
    public final RecyclerView.Adapter<?> createThemesAdapter(ThemesViewModel.ThemeCallback callback) {
        FileLogger.instance.debug("Get themes adapter");
        ProgressManager progressManager = ProgressManager.INSTANCE;
        Application application = this.getApplication();
        Context context = application.getApplicationContext();
        Map<ThemeLevel, Integer> scores = progressManager.getThemesScores(context);
        List<Pair<Integer, Integer>> starCounts = new ArrayList<>();

        for (Theme theme : QuizQuestions.companion.getThemes()) {
            int earnedStars = 0;
            int totalStars = 0;

            // Each level is worth 3 stars: 100% gives 3, 90%+ gives 2, 80%+ gives 1
            for (Level level : QuizQuestions.companion.getLevels()) {
                // The total counts every level, attempted or not, so four levels give a total of
                // 12.
                totalStars += 3;
                Integer score = scores.get(new ThemeLevel(theme, level));
                // A level with no stored score, or a score below 80, earns nothing. For example,
                // scores of 100, 95, 85 and none give 3+2+1+0 = 6 of 12.
                if (score != null) {
                    if (score == 100) {
                        earnedStars += 3;
                    } else if (score >= 90) {
                        earnedStars += 2;
                    } else if (score >= 80) {
                        ++earnedStars;
                    }
                }
            }

            // A theme with no levels gets (0, 0), which the adapter labels as finished.
            Pair<Integer, Integer> pair = new Pair<>(earnedStars, totalStars);
            starCounts.add(pair);
        }

        return new ThemesAdapter(QuizQuestions.companion.getThemes(), starCounts, new ThemeClickListener(callback));
    }

    /**
     * Receives the Theme that ThemeClickListener resolves from the tapped row position.
     */
    public interface ThemeCallback {
        void onThemeSelected(Theme theme);
    }
}
