/*
 * Serves quiz questions one at a time at a chosen difficulty, using a weighted random draw. The
 * constructor loads every question for the companion's themes and levels and attaches the text of
 * each linked lesson. It then calls setLevel, which rebuilds the pool of questions at that level
 * with weight 3 each. nextQuestion draws from that pool while avoiding the last ten questions
 * served, and increaseWeight and decreaseWeight shift a question's chance between draws. setLevel
 * resets three pieces of shared state together: the pool, its weight total and the recent-question
 * queue.
 */
package quiz;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import kotlin.random.Random;
import kotlin.random.RandomKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import app.core.FileLogger;
import app.core.GlobalPrefs;
import app.core.LanguageHelper;
import app.core.QuizContentLoader;

import app.error.AppException;
import app.error.ErrorCode;

import app.quiz.Difficulty;
import app.quiz.Lesson;
import app.quiz.Question;
import app.quiz.QuestionProb;

import kotlin.collections.CollectionsKt;

public final class QuestionPicker {

    /**
     * Question numbers of the most recent picks, oldest first; nextQuestion caps it at ten entries
     * and resetPool empties it.
     */
    private final Queue<Integer> recentIds = new LinkedList();
    private final Random random = RandomKt.Random(System.currentTimeMillis());
    private final List<Question> questions;
    /**
     * Pool for the current level only. totalWeight must equal the sum of these weights, because
     * the draw picks a target below it and walks the pool until the running sum passes it.
     */
    private List<QuestionProb> weightedQuestions = new ArrayList();
    private int totalWeight;
    private Difficulty level = Difficulty.VERY_EASY;

    public QuestionPicker(Context context, Difficulty difficulty) throws AppException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(difficulty, "level");

        FileLogger.instance.debug(QuestionPicker.class.getName());

        boolean kidsMode;
        String currentLanguage = LanguageHelper.INSTANCE.getCurrentLanguage(context);
        QuizContentLoader quizContentLoader = QuizContentLoader.INSTANCE;

        // If reading the kid mode preference throws, questions and lessons are loaded as for kid
        // mode off.
        try {
            kidsMode = GlobalPrefs.instance.getBoolean(context, "PREF_KEY_KID_MODE", false);
        } catch (AppException e) {
            kidsMode = false;
        }

        QuizQuestions.Companion companion = QuizQuestions.companion;
        // The companion's themes and levels must already be loaded by loadThemesAndLevels, or
        // getThemes and getLevels throw here.
        this.questions = CollectionsKt.toMutableList(quizContentLoader.loadQuestions(context, currentLanguage, companion.getThemes(), companion.getLevels(), kidsMode));

        QuizLessons lessons = new QuizLessons(context, companion.getThemes(), kidsMode);

        // A lesson number with no matching lesson is logged as an error and skipped; the question
        // stays in the list with the lessons that were found.
        for (Question question : this.questions) {
            for (Number number : question.getLessonNumbers()) {
                int lessonNumber = number.intValue();
                Lesson lesson = lessons.findLesson(lessonNumber);

                if (lesson == null) {
                    FileLogger fileLogger = FileLogger.instance;
                    ErrorCode errorCode = ErrorCode.ERROR_QUIZ_LESSON_NUMBER_NOT_FOUND;
                    String message = String.format(Locale.ENGLISH, "The quiz lessons number hasn't been found for question number \"%d\"", Arrays.copyOf(new Object[]{Integer.valueOf(question.getQuestionNumber())}, 1));
                    Intrinsics.checkNotNullExpressionValue(message, "format(locale, format, *args)");
                    fileLogger.error(errorCode, message, null);
                } else {
                    question.addLesson(lesson.getTextTitle(), lesson.getText());
                }
            }
        }

        // Builds the first pool, so nextQuestion works straight after construction.
        setLevel(difficulty);
    }

    /**
     * Gives each question at the current level weight 3, so earlier weight changes are lost.
     * Example: 4 matching questions give a totalWeight of 12.
     */
    private final void resetPool() {
        this.weightedQuestions.clear();

        this.totalWeight = 0;

        // Recent picks are cleared as well, since they refer to the previous pool.
        this.recentIds.clear();

        for (Question question : this.questions) {
            if (question.getLevel().getLevelEnum() == this.level) {
                this.weightedQuestions.add(new QuestionProb(question, 3));

                this.totalWeight += 3;
            }
        }
    }

    public final Difficulty getLevel() {
        return this.level;
    }

    public final Question nextQuestion() {
        Question question;
        // An empty pool, such as a level with no questions, yields null before nextInt is called
        // with a total of 0.
        if (this.weightedQuestions.isEmpty()) {
            return null;
        }

        QuestionProb first = CollectionsKt.getOrNull(this.weightedQuestions, 0);

        if (first == null || (question = first.getQuestion()) == null) {
            return null;
        }

        // Weighted random pick, repeated while the picked question was asked recently
        int found = 0;

        // Draws again until the question is not among the last ten picks, unless the pool is too
        // small to hold one that isn't.
        while (found == 0) {

            int target = this.random.nextInt(this.totalWeight);
            int weightSum = 0;

            int index = 0;

            // Adds up weights until the sum reaches the target, then takes the last question
            // added. With weights 3, 3, 3 and target 4 the sums run 3, 6, so index 1 is chosen.
            // Target 0 takes one step, so index 0.
            while (weightSum <= target) {

                QuestionProb entry = CollectionsKt.getOrNull(this.weightedQuestions, index);

                if (entry == null) {
                    return null;
                }
                weightSum += entry.getProb();
                index++;
            }

            QuestionProb picked = CollectionsKt.getOrNull(this.weightedQuestions, Math.max(0, index - 1));

            if (picked == null) {
                return null;
            }

            question = picked.getQuestion();

            if (question == null) {
                return null;
            }

            // Once the recent list is as long as the pool, any pick is accepted. For example, a
            // pool of 3 after 3 distinct picks has no fresh question left, and without this test
            // the loop would never end.
            if (!this.recentIds.contains(question.getQuestionNumber()) || this.weightedQuestions.size() <= this.recentIds.size()) {
                found = 1;
            }
        }

        this.recentIds.add(question.getQuestionNumber());

        // From the eleventh pick on, the oldest entry is dropped, so ten are kept.
        if (this.recentIds.size() <= 10) {
            return question;
        }

        this.recentIds.remove();

        return question;
    }

    /**
     * Weight never drops below 1, so the question stays drawable. Example: weight 3 goes to 2 and
     * the total from 12 to 11, while at weight 1 nothing changes. A question not in the current
     * pool is ignored.
     */
    public final void decreaseWeight(Question question) {
        Intrinsics.checkNotNullParameter(question, "question");

        for (QuestionProb questionProb : this.weightedQuestions) {
            if (questionProb.getQuestion().getQuestionNumber() == question.getQuestionNumber()) {
                if (questionProb.getProb() > 1) {
                    questionProb.setProb(questionProb.getProb() - 1);

                    this.totalWeight--;
                }
                return;
            }
        }
    }

    /**
     * No upper limit: each call adds one to the question's weight and to the total. Only the first
     * pool entry with that question number changes, and a question outside the pool is ignored.
     */
    public final void increaseWeight(Question question) {
        Intrinsics.checkNotNullParameter(question, "question");

        for (QuestionProb questionProb : this.weightedQuestions) {
            if (questionProb.getQuestion().getQuestionNumber() == question.getQuestionNumber()) {
                questionProb.setProb(questionProb.getProb() + 1);
                this.totalWeight++;
                return;
            }
        }
    }

    /**
     * Also clears recent picks and restores every weight to 3, even when the level is the same as
     * before.
     */
    public final void setLevel(Difficulty difficulty) {
        Intrinsics.checkNotNullParameter(difficulty, "level");

        this.level = difficulty;

        resetPool();
    }
}
