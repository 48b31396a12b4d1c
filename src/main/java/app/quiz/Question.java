/*
 * Holds one quiz question with its theme, level, enabled flag, text, correct and wrong answers,
 * and the lesson numbers it links to. Lesson titles and texts start empty and are filled by
 * addLesson after construction. They are matched to correct answers by position: getLesson and
 * getLessonNumber find the chosen answer's index in correctAnswers and read the lesson at that
 * index. When only one lesson is stored, it is returned whatever the answer. getRandomWrongAnswers
 * draws distinct wrong answers for display.
 */
package app.quiz;

import android.util.Pair;

import app.core.FileLogger;
import app.error.AppException;
import app.error.ErrorCode;

import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.random.RandomKt;

public final class Question {

    private final int questionNumber;
    private final Theme theme;
    private final Level level;
    private final boolean isEnabled;
    private final String questionText;
    private final List<String> correctAnswers;
    private final List<String> wrongAnswers;
    private final List<Integer> lessonNumbers;  //it can be an empty list; can have more than one if different correct answer is linked to annother lesson
    /**
     * Filled only through addLesson, always together with lessonTexts, so both lists keep the same
     * length and index i of each belongs to the same lesson.
     */
    private final List<String> lessonTitles;
    private final List<String> lessonTexts;

    public Question(int questionNumber,
                    Theme theme,
                    Level level,
                    boolean isEnabled,
                    String text,
                    List<String> correctAnswersList,
                    List<String> wrongAnswersList,
                    List<Integer> lessonsNumberList) {
        Intrinsics.checkNotNullParameter(theme, "theme");
        Intrinsics.checkNotNullParameter(level, "level");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(correctAnswersList, "correctAnswersList");
        Intrinsics.checkNotNullParameter(wrongAnswersList, "wrongAnswersList");
        Intrinsics.checkNotNullParameter(lessonsNumberList, "lessonsNumberList");
        // The answer and lesson-number lists are stored as given, without a copy, so later changes
        // made by the caller show through the getters and alter equals and hashCode.
        this.questionNumber = questionNumber;
        this.theme = theme;
        this.level = level;
        this.isEnabled = isEnabled;
        this.questionText = text;
        this.correctAnswers = correctAnswersList;
        this.wrongAnswers = wrongAnswersList;
        this.lessonNumbers = lessonsNumberList;
        this.lessonTitles = new ArrayList<>();
        this.lessonTexts = new ArrayList<>();
    }

    /**
     * Appends to both lesson lists in step. The call order decides which correct answer each
     * lesson pairs with, since lookups go by index.
     */
    public final void addLesson(String lessonTitle, String lessonText) {
        Intrinsics.checkNotNullParameter(lessonTitle, "lessonTitle");
        Intrinsics.checkNotNullParameter(lessonText, "lessonText");
        this.lessonTitles.add(lessonTitle);
        this.lessonTexts.add(lessonText);
    }

    public final List<String> getCorrectAnswers() {
        return this.correctAnswers;
    }

    public final Pair<String, String> getLesson(String correctAnswer) throws AppException {
        // With exactly one lesson stored, the answer argument is ignored, even when null, and that
        // single title and text are returned.
        if (this.lessonTitles.size() == 1) {
            String lessonTitle = CollectionsKt.getOrNull(this.lessonTitles, 0);
            if (lessonTitle == null) {
                throw new AppException(ErrorCode.ERROR_QUIZ_QUESTION_LESSON_NOT_FOUND, "Error getting lesson title", null);
            }
            String lessonText = CollectionsKt.getOrNull(this.lessonTexts, 0);
            if (lessonText == null) {
                throw new AppException(ErrorCode.ERROR_QUIZ_QUESTION_LESSON_NOT_FOUND, "Error getting lesson text", null);
            }
            Pair<String, String> pair = Pair.create(lessonTitle, lessonText);
            Intrinsics.checkNotNullExpressionValue(pair, "create(lessonTitle, lessonText)");
            return pair;
        }
        // From here on there are zero or several lessons, so a null or empty answer throws because
        // it cannot pick one. With zero lessons, any answer also ends in a throw below.
        if (correctAnswer == null || correctAnswer.length() == 0) {
            throw new AppException(ErrorCode.ERROR_QUIZ_QUESTION_LESSON_NOT_FOUND,
                    "Error on getting lesson: correct answer can't be empty when there is multiple lessons", null);
        }
        // each correct answer is linked to the lesson at the same index
        int index = this.correctAnswers.indexOf(correctAnswer);
        // indexOf gives -1 for an answer not in correctAnswers, and getOrNull returns null for -1
        // or any index past the end, so an unknown answer or a missing lesson throws here. For
        // example, with answers [A, B] and one lesson added for each, answer B gives index 1 and
        // the second lesson.
        String lessonTitle = CollectionsKt.getOrNull(this.lessonTitles, index);
        if (lessonTitle == null) {
            throw new AppException(ErrorCode.ERROR_QUIZ_QUESTION_LESSON_NOT_FOUND, "Error getting lesson title", null);
        }
        String lessonText = CollectionsKt.getOrNull(this.lessonTexts, index);
        if (lessonText == null) {
            throw new AppException(ErrorCode.ERROR_QUIZ_QUESTION_LESSON_NOT_FOUND, "Error getting lesson text", null);
        }
        try {
            Pair<String, String> pair = Pair.create(lessonTitle, lessonText);
            Intrinsics.checkNotNullExpressionValue(pair, "create(lessonTitle, lessonText)");
            return pair;
        } catch (IndexOutOfBoundsException e) {
            String message = String.format("Error on getting lesson: not found for correct answer \"%s\"on question number %d",
                    Arrays.copyOf(new Object[]{correctAnswer, Integer.valueOf(this.questionNumber)}, 2));
            Intrinsics.checkNotNullExpressionValue(message, "format(format, *args)");
            throw new AppException(ErrorCode.ERROR_QUIZ_QUESTION_LESSON_NOT_FOUND, message, e);
        }
    }

    /**
     * Returns null rather than throwing. It gives null when there are no lesson numbers, the
     * single number whatever the answer when there is one, and otherwise the number at the
     * answer's index in correctAnswers, or null when the answer is empty or unknown.
     */
    public final Integer getLessonNumber(String correctAnswer) {
        Integer lessonNumber = null;
        if (this.lessonNumbers.isEmpty()) {
            return null;
        }
        if (this.lessonNumbers.size() == 1) {
            return CollectionsKt.getOrNull(this.lessonNumbers, 0);
        }
        if (correctAnswer == null || correctAnswer.length() == 0) {
            // Records the problem with FileLogger before returning null, so the caller sees only
            // the null.
            FileLogger.instance.error(ErrorCode.ERROR_QUIZ_QUESTION_LESSON_NOT_FOUND,
                    "Error on getting lesson number: correct answer can't be null or empty when there is multiple lessons",
                    null);
            return null;
        }
        int index = this.correctAnswers.indexOf(correctAnswer);
        try {
            // An answer missing from correctAnswers gives index -1, and getOrNull returns null for
            // it without logging.
            lessonNumber = CollectionsKt.getOrNull(this.lessonNumbers, index);
        } catch (IndexOutOfBoundsException e) {
            String message = String.format("Error on getting lesson number: not found for correct answer \"%s\" on question number %d",
                    Arrays.copyOf(new Object[]{correctAnswer, Integer.valueOf(this.questionNumber)}, 2));
            Intrinsics.checkNotNullExpressionValue(message, "format(format, *args)");
            FileLogger.instance.error(ErrorCode.ERROR_QUIZ_QUESTION_LESSON_NOT_FOUND, message, e);
        }
        return lessonNumber;
    }

    public final List<Integer> getLessonNumbers() {
        return this.lessonNumbers;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Question)) {
            return false;
        }
        Question question = (Question) obj;
        // Equality compares every constructor argument but not the lesson titles and texts, so
        // addLesson changes neither equals nor hashCode.
        if (this.questionNumber != question.questionNumber || !Intrinsics.areEqual(this.theme, question.theme) || !Intrinsics.areEqual(this.level, question.level) || this.isEnabled != question.isEnabled || !Intrinsics.areEqual(this.questionText, question.questionText) || !Intrinsics.areEqual(this.correctAnswers, question.correctAnswers) || !Intrinsics.areEqual(this.wrongAnswers, question.wrongAnswers)) {
            return false;
        }
        return Intrinsics.areEqual(this.lessonNumbers, question.lessonNumbers);
    }

    public final Level getLevel() {
        return this.level;
    }

    public final int getQuestionNumber() {
        return this.questionNumber;
    }

    public final List<String> getRandomWrongAnswers(int numberOfAnswers) {
        ArrayList<String> arrayList = new ArrayList<>();
        // Seeded from the clock on every call, so two calls in the same millisecond draw the same
        // sequence of indexes.
        Random random = RandomKt.Random(System.currentTimeMillis());
        // Only distinct non-null answers can be taken, so the size check ends the loop once every
        // one of them is, and stops an empty list before nextInt(0) is called.
        int available = CollectionsKt.distinct(CollectionsKt.filterNotNull(this.wrongAnswers)).size();
        while (arrayList.size() < numberOfAnswers && arrayList.size() != available) {
            // Indexes are drawn from the full list, duplicates and nulls included, and a pick is
            // kept only if it is non-null and not yet taken. For example, wrong answers [x, y, x]
            // with a request for 3 give available 2, so the loop ends once x and y are both taken,
            // in draw order.
            String answer = CollectionsKt.getOrNull(this.wrongAnswers, random.nextInt(this.wrongAnswers.size()));
            if (answer != null && !arrayList.contains(answer)) {
                arrayList.add(answer);
            }
        }
        return arrayList;
    }

    @Override
    public int hashCode() {
        int hashCode = ((((((this.questionNumber * 31) + this.theme.hashCode()) * 31) + this.level.hashCode()) * 31) + (this.isEnabled ? 1 : 0)) * 31;
        return ((((((hashCode + this.questionText.hashCode()) * 31) + this.correctAnswers.hashCode()) * 31) + this.wrongAnswers.hashCode()) * 31) + this.lessonNumbers.hashCode();
    }

    public final String getQuestionText() {
        return this.questionText;
    }

    public final Theme getTheme() {
        return this.theme;
    }

    public final List<String> getWrongAnswers() {
        return this.wrongAnswers;
    }

    /**
     * True only when both lists hold at least one entry; lessonNumbers is not consulted.
     */
    public final boolean hasLessons() {
        return (this.lessonTitles.isEmpty() ^ true) && (this.lessonTexts.isEmpty() ^ true);
    }

    @Override
    public String toString() {
        // Produces a semicolon-separated dump that, unlike equals, includes the lesson titles and
        // texts.
        return this.questionNumber + "; (" + this.theme + "); (" + this.level + "); (" + this.isEnabled + "); (" + this.questionText + "); " + this.correctAnswers + "; " + this.wrongAnswers + "; " + this.lessonNumbers + "; " + this.lessonTitles + "; " + this.lessonTexts;
    }
}
