/*
 * Counts the lessons per theme for English, French and Arabic content and presents them as a
 * single text report read through getReport. The constructor does everything. It loads each
 * language's lessons over all themes and tallies them in a map keyed by theme. It then writes a
 * totals block and one section per language that walks the theme list in order. setReport is the
 * only writer of the report, and it is called only from the constructor.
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
import app.quiz.Lesson;
import quiz.QuizQuestions;

public final class ThemeStatsViewModel extends BaseViewModel {
  /**
   * Empty until the constructor fills it; getReport returns the latest value at any moment.
   */
  private String report = "";

  public ThemeStatsViewModel(Application application) {
    super(application);
    Intrinsics.checkNotNullParameter(application, "application");
    QuizContentLoader quizContentLoader = QuizContentLoader.INSTANCE;
    Context applicationContext = this.getApplication().getApplicationContext();
    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplication<Application>().applicationContext");
    // Lessons are loaded per theme with no level list, unlike question loading; the list size is
    // the language total.
    List englishLessons = quizContentLoader.loadLessons(applicationContext, AppUtils.Language.ENGLISH.getCode(),
        QuizQuestions.companion.getThemes(), false);
    Map enThemeMap = new LinkedHashMap();
    Iterator lessonIterator = englishLessons.iterator();

    while (lessonIterator.hasNext()) {
      Object item = lessonIterator.next();
      Lesson lesson = (Lesson) item;
      Number value = (Number) enThemeMap.get(lesson.getTheme());
      // The first lesson of a theme stores 1 and each later one adds 1, so two lessons of one
      // theme leave 2.
      enThemeMap.put(lesson.getTheme(), Integer.valueOf(value != null ? value.intValue() + 1 : 1));
    }

    quizContentLoader = QuizContentLoader.INSTANCE;
    applicationContext = this.getApplication().getApplicationContext();
    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplication<Application>().applicationContext");
    List frenchLessons = quizContentLoader.loadLessons(applicationContext, AppUtils.Language.FRENCH.getCode(),
        QuizQuestions.companion.getThemes(), false);
    Map frThemeMap = new LinkedHashMap();
    lessonIterator = frenchLessons.iterator();

    while (lessonIterator.hasNext()) {
      Object item = lessonIterator.next();
      Lesson lesson = (Lesson) item;
      Number value = (Number) frThemeMap.get(lesson.getTheme());
      frThemeMap.put(lesson.getTheme(), Integer.valueOf(value != null ? value.intValue() + 1 : 1));
    }

    quizContentLoader = QuizContentLoader.INSTANCE;
    applicationContext = this.getApplication().getApplicationContext();
    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplication<Application>().applicationContext");
    List arabicLessons = quizContentLoader.loadLessons(applicationContext, AppUtils.Language.ARABIC.getCode(),
        QuizQuestions.companion.getThemes(), false);
    Map arThemeMap = new LinkedHashMap();
    lessonIterator = arabicLessons.iterator();

    while (lessonIterator.hasNext()) {
      Object item = lessonIterator.next();
      Lesson lesson = (Lesson) item;
      Number value = (Number) arThemeMap.get(lesson.getTheme());
      arThemeMap.put(lesson.getTheme(), Integer.valueOf(value != null ? value.intValue() + 1 : 1));
    }

    // Totals come first, then the English, French and Arabic sections, each preceded by a blank
    // line after the totals or the previous section.
    this.setReport(
        "Total\nEnglish " + englishLessons.size() + "\nFrench " + frenchLessons.size() + "\nArabic "
            + arabicLessons.size() + "\n\n");
    this.setReport(this.report + "English\n");
    // Iterating getThemes keeps a fixed order, so all three sections list the same themes in the
    // same order.
    Iterator themeIterator = QuizQuestions.companion.getThemes().iterator();

    while (themeIterator.hasNext()) {
      Object item = themeIterator.next();
      Theme qTheme = (Theme) item;
      Number num = (Number) enThemeMap.get(qTheme);
      // Themes with no lessons have no map entry and print 0.
      int c = num != null ? num.intValue() : 0;
      // Each concatenation creates a new full string and triggers one property change for every
      // theme line.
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
    // The Arabic section ends after its last theme line, with no trailing blank line.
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
   * All report changes go through here, so notifyPropertyChanged(18) runs once for every appended piece, not once per
   * finished report.
   */
  private void setReport(String value) {
    this.report = value;
    this.notifyPropertyChanged(18);
  }

  public final String getReport() {
    return this.report;
  }
}
