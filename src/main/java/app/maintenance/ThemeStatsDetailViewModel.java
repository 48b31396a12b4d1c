/*
 * Counts the quiz questions per theme for English, French and Arabic content and turns the counts
 * into one text report exposed through getReport. All the work happens in the constructor. Each
 * language's questions are loaded over every theme and level and tallied into a map keyed by
 * theme. The report is then built as a totals block followed by one section per language. Every
 * step of the build goes through setReport, so observers see the report grow piece by piece while
 * the constructor runs.
 */
package app.maintenance;

import android.app.Application;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.talvovik.topislamicquiz.models.Theme;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.base.BaseViewModel;
import app.core.QuizContentLoader;
import app.error.AppUtils;
import app.quiz.Question;
import quiz.QuizQuestions;

public final class ThemeStatsDetailViewModel extends BaseViewModel {
  /**
   * Starts empty and only grows during construction; setReport is private and is called only from
   * the constructor.
   */
  private String report = "";

  public ThemeStatsDetailViewModel(Application application) {
    super(application);
    Intrinsics.checkNotNullParameter(application, "application");
    QuizContentLoader quizContentLoader = QuizContentLoader.INSTANCE;
    Context applicationContext = this.getApplication().getApplicationContext();
    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplication<Application>().applicationContext");
    String language = AppUtils.Language.ENGLISH.getCode();
    QuizQuestions.Companion quizQuestions = QuizQuestions.companion;
    // Loads English questions for all themes and levels. The list size gives the total, and each
    // element adds one to its theme's count.
    List englishQuestions = quizContentLoader.loadQuestions(applicationContext, language, quizQuestions.getThemes(), quizQuestions.getLevels(), false);
    Map enThemeMap = new LinkedHashMap();
    Iterator questionIterator = englishQuestions.iterator();

    while (questionIterator.hasNext()) {
      Object item = questionIterator.next();
      Number value = (Number) enThemeMap.get(((Question) item).getTheme());
      // Per-theme tally: the first question of a theme stores 1 and later ones add 1, so three
      // questions of one theme end as 3.
      enThemeMap.put(((Question) item).getTheme(), Integer.valueOf(value != null ? value.intValue() + 1 : 1));
    }

    quizContentLoader = QuizContentLoader.INSTANCE;
    applicationContext = this.getApplication().getApplicationContext();
    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplication<Application>().applicationContext");
    language = AppUtils.Language.FRENCH.getCode();
    quizQuestions = QuizQuestions.companion;
    List frenchQuestions = quizContentLoader.loadQuestions(applicationContext, language, quizQuestions.getThemes(), quizQuestions.getLevels(), false);
    Map frThemeMap = new LinkedHashMap();
    questionIterator = frenchQuestions.iterator();

    while (questionIterator.hasNext()) {
      Object item = questionIterator.next();
      Question question = (Question) item;
      Number value = (Number) frThemeMap.get(question.getTheme());
      frThemeMap.put(question.getTheme(), Integer.valueOf(value != null ? value.intValue() + 1 : 1));
    }

    quizContentLoader = QuizContentLoader.INSTANCE;
    applicationContext = this.getApplication().getApplicationContext();
    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplication<Application>().applicationContext");
    language = AppUtils.Language.ARABIC.getCode();
    quizQuestions = QuizQuestions.companion;
    List arabicQuestions = quizContentLoader.loadQuestions(applicationContext, language, quizQuestions.getThemes(), quizQuestions.getLevels(), false);
    Map arThemeMap = new LinkedHashMap();
    questionIterator = arabicQuestions.iterator();

    while (questionIterator.hasNext()) {
      Object item = questionIterator.next();
      Question question = (Question) item;
      Number value = (Number) arThemeMap.get(question.getTheme());
      arThemeMap.put(question.getTheme(), Integer.valueOf(value != null ? value.intValue() + 1 : 1));
    }

    // The totals block comes first, for example "Total\nEnglish 10\nFrench 8\nArabic 9\n\n",
    // followed by one section per language separated by blank lines.
    this.setReport(
        "Total\nEnglish " + englishQuestions.size() + "\nFrench " + frenchQuestions.size() + "\nArabic "
            + arabicQuestions.size() + "\n\n");
    this.setReport(this.report + "English\n");
    // Lines follow the order of getThemes, not the order in which themes appeared in the loaded
    // questions, so the three language sections line up theme by theme.
    Iterator themeIterator = QuizQuestions.companion.getThemes().iterator();

    while (themeIterator.hasNext()) {
      Object item = themeIterator.next();
      Theme qTheme = (Theme) item;
      Number num = (Number) enThemeMap.get(qTheme);
      // A theme with no loaded question is missing from the map and is reported as 0 instead of
      // being skipped.
      int c = num != null ? num.intValue() : 0;
      // Each line is the theme's enum constant name, a space and the count, for example "NAME 3".
      this.setReport(
          this.report + qTheme.getThemeEnum().name() + " " + c + "\n");
    }

    this.setReport(this.report + "\n");
    this.setReport(this.report + "French\n");
    themeIterator = QuizQuestions.companion.getThemes().iterator();

    while (themeIterator.hasNext()) {
      Object item = themeIterator.next();
      Theme qTheme = (Theme) item;
      Number num = (Number) frThemeMap.get(qTheme);
      int c = num != null ? num.intValue() : 0;
      this.setReport(
          this.report + qTheme.getThemeEnum().name() + " " + c + "\n");
    }

    this.setReport(this.report + "\n");
    this.setReport(this.report + "Arabic\n");
    // Each language section walks the theme list again, so a theme with no questions at all still
    // appears with 0 in all three sections.
    themeIterator = QuizQuestions.companion.getThemes().iterator();

    while (themeIterator.hasNext()) {
      Object item = themeIterator.next();
      Theme qTheme = (Theme) item;
      Number num = (Number) arThemeMap.get(qTheme);
      int c = num != null ? num.intValue() : 0;
      this.setReport(
          this.report + qTheme.getThemeEnum().name() + " " + c + "\n");
    }

  }

  /**
   * Every append passes through here, so notifyPropertyChanged(26) fires once for each piece added to the report.
   */
  private void setReport(String value) {
    this.report = value;
    this.notifyPropertyChanged(26);
  }

  public final String getReport() {
    return this.report;
  }
}
