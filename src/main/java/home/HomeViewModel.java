package home;

import android.app.Application;

import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;

import java.util.Map;

import app.base.BaseViewModel;
import app.core.ProgressManager;
import app.error.AppException;
import app.error.AppUtils;
import app.quiz.Difficulty;
import app.quiz.LevelProgress;
import app.quiz.ThemeLevel;
import quiz.QuizQuestions;

/**
 * Dashboard of the home screen: star level and XP, the play level, the theme stars and the theme
 * in progress, read from the stored progress each time the binding asks. The four cards lead to
 * the four sections through the Navigator.
 */
public final class HomeViewModel extends BaseViewModel {
    private final Navigator navigator;

    public HomeViewModel(Application application, Navigator navigator) {
        super(application);
        this.navigator = navigator;
    }

    private LevelProgress levelProgress() {
        return ProgressManager.INSTANCE.getLevelProgress(getApplication());
    }

    public int getLevel() {
        return levelProgress().getStarLevel();
    }

    public int getXp() {
        return levelProgress().getTotalScore();
    }

    public int getXpGoal() {
        return levelProgress().getXpForNextLevel();
    }

    // The bar covers the XP of the current level only: from its start to the next level's.
    public int getXpProgressMax() {
        LevelProgress progress = levelProgress();
        return progress.getXpForNextLevel() - progress.getXpForCurrentLevel();
    }

    public int getXpProgress() {
        LevelProgress progress = levelProgress();
        return progress.getTotalScore() - progress.getXpForCurrentLevel();
    }

    // The play card names the level the play mode currently asks at.
    public String getPlaySubtitle() {
        try {
            Difficulty difficulty = ProgressManager.INSTANCE.getCurrentLevel(getApplication());
            return QuizQuestions.companion.findLevel(difficulty).getName();
        } catch (AppException e) {
            return "";
        }
    }

    public int getThemeStars() {
        return starCount();
    }

    public int getThemeTotalStars() {
        return maxStars();
    }

    // The theme in progress is the first theme with a level not yet at 100; none once all are.
    public String getCurrentThemeName() {
        Map<ThemeLevel, Integer> scores =
                ProgressManager.INSTANCE.getThemesScores(getApplication());
        for (Theme theme : QuizQuestions.companion.getThemes()) {
            for (Level level : QuizQuestions.companion.getLevels()) {
                Integer score = scores.get(new ThemeLevel(theme, level));
                if (score == null || score < 100) {
                    return theme.getName();
                }
            }
        }
        return "";
    }

    // Multiplayer is a premium feature, as in the drawer.
    public boolean isMultiplayerVisible() {
        return isPremium();
    }

    public boolean isPremium() {
        return AppUtils.INSTANCE.isPremium(getApplication());
    }

    public int starCount() {
        return ProgressManager.INSTANCE.getStarCount(getApplication());
    }

    public int maxStars() {
        return ProgressManager.INSTANCE.getMaxStars();
    }

    public void onPlayClick() {
        navigator.navigateToPlay();
    }

    public void onThemesClick() {
        navigator.navigateToThemes();
    }

    public void onLessonsClick() {
        navigator.navigateToLessons();
    }

    public void onMultiplayerClick() {
        navigator.navigateToMultiplayer();
    }

    /**
     * Implemented by the view, which knows the destinations of the four sections.
     */
    public interface Navigator {
        void navigateToPlay();

        void navigateToThemes();

        void navigateToLessons();

        void navigateToMultiplayer();
    }
}
