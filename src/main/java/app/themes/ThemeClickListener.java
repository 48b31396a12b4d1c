package app.themes;

import app.error.AppException;
import app.error.ErrorCode;

import com.talvovik.topislamicquiz.models.Theme;

import kotlin.collections.CollectionsKt;

import quiz.QuizQuestions;

public final class ThemeClickListener implements ThemesAdapter.OnThemeClickListener {
    final ThemesViewModel.ThemeCallback callback;

    @Override
    public void onThemeClick(int position) throws AppException {
        // Resolves the position against getThemes(), which is where the adapter's list comes
        // from, so the indexes line up.
        Theme theme = CollectionsKt.getOrNull(QuizQuestions.companion.getThemes(), position);
        if (theme == null) {
            // The exception logs itself when created. The caller ignores it, so a bad position
            // makes the tap do nothing.
            throw new AppException(ErrorCode.ERROR_THEMES_GET_THEME, "Error on getting theme clicked", null);
        }
        this.callback.onThemeSelected(theme);
    }

    ThemeClickListener(ThemesViewModel.ThemeCallback callback) {
        this.callback = callback;
    }
}
