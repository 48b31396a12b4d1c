/*
 * Reads a per-language asset file of Base64 text, decrypts it with AES under a key taken from the
 * SHA-256 digest of a fixed passphrase, and parses the plain text as semicolon-separated rows into
 * Lesson or Question objects. loadLessons and loadQuestions follow the same path. Each opens the
 * asset, reads it whole, decrypts it through the shared private decrypt method and drops the
 * header row. It then checks each field in order, logging and skipping any row that fails or falls
 * outside the caller's theme, level or kids filters. Asset and decryption failures are logged and
 * return an empty list, and the class holds no state beyond its single shared instance.
 */
package app.core;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.error.AppException;
import app.error.ErrorCode;
import app.quiz.Category;
import app.quiz.Difficulty;
import app.quiz.Lesson;
import app.quiz.Question;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.StringsKt;
import quiz.QuizQuestions;

/**
 * Loader of quiz localized lessons and questions files.
 */
public final class QuizContentLoader {
    /**
     * Singleton instance.
     */
    public static final QuizContentLoader INSTANCE = new QuizContentLoader();

    /**
     * Private so that INSTANCE stays the only instance, and callers reach both loaders through it.
     */
    private QuizContentLoader() {}

    /**
     * Decrypt the specified encrypted CSV content.
     *
     * @param key the key for decrypting.
     * @param base64EncodedCipherText the cipher text encoded in Base64 to decrypt.
     *
     * @return the de-ciphered text.
     *
     * @throws AppException exception on error.
     */
    @NonNull
    private String decrypt(@NonNull final String key, @NonNull final String base64EncodedCipherText) throws AppException {
        // Building key.
        final MessageDigest digest;
        // Each stage maps its failure to its own ErrorCode, so a logged AppException tells whether
        // the digest lookup, Base64 decoding, cipher lookup, key setup or final decryption failed.
        try {
            digest = MessageDigest.getInstance("SHA-256");
        }
        catch (final NoSuchAlgorithmException e) {
            throw new AppException(ErrorCode.ERROR_QUIZ_MESSAGE_DIGEST_NO_SUCH_ALGORITHM, "Message digest algorithm not found", e);
        }

        // The passphrase is hashed rather than used directly, so a passphrase of any length gives
        // a usable key. SHA-256 always yields 32 bytes, which AES takes as a 256-bit key; a
        // 23-character passphrase, for example, becomes 32 digest bytes.
        final byte[] input = key.getBytes(StandardCharsets.UTF_8);
        digest.update(input, 0, input.length);
        final byte[] digestBytes = digest.digest();
        // The raw digest bytes are the whole key material, with no salt or iteration count, so the
        // same passphrase always gives the same key on every call.
        final SecretKeySpec secretKey = new SecretKeySpec(digestBytes, "AES");

        // Decoding Base64.
        final byte[] decodedCipherText;
        try {
            // Android's Base64.decode throws IllegalArgumentException on malformed input, and it
            // is wrapped here under its own error code so it can be told apart from a cipher
            // failure.
            decodedCipherText = Base64.decode(base64EncodedCipherText, Base64.NO_WRAP);
        }
        catch (final IllegalArgumentException e) {
            throw new AppException(ErrorCode.ERROR_QUIZ_BASE64_DECODE, "Error decoding Base64 text", e);
        }

        // Decrypting.
        final Cipher cipher;
        try {
            // ECB mode takes no IV, so the whole decoded payload is cipher text.
            // GeneralSecurityException covers both the missing-algorithm and missing-padding
            // exceptions that getInstance can throw.
            cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        }
        catch (final GeneralSecurityException e) {
            throw new AppException(ErrorCode.ERROR_QUIZ_CIPHER_NO_SUCH_ALGORITHM, "Cipher algorithm not found", e);
        }

        try {
            // The key is always 32 bytes here, so an InvalidKeyException comes from the platform
            // refusing the key rather than from its length varying between calls.
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
        }
        catch (final InvalidKeyException e) {
            throw new AppException(ErrorCode.ERROR_QUIZ_CIPHER_INVALID_KEY, "Invalid cipher key", e);
        }

        final byte[] plainTextBytes;
        try {
            // doFinal both decrypts and strips the PKCS7 padding. A payload whose length is not a
            // multiple of 16 bytes, or a padding check that fails, as typically happens with the
            // wrong key, raises a GeneralSecurityException subclass.
            plainTextBytes = cipher.doFinal(decodedCipherText);
        }
        catch (final GeneralSecurityException e) {
            throw new AppException(ErrorCode.ERROR_QUIZ_DECRYPT_CIPHER_TEXT, "Error on decrypting cipher text", e);
        }

        // The plain text is read as UTF-8, the same charset used to turn the passphrase into
        // bytes.
        return new String(plainTextBytes, StandardCharsets.UTF_8);
    }

    /**
     * Load lessons from the encrypted CSV asset file.
     *
     * @param context the context.
     * @param language the language for loading lessons.
     * @param themesList the themes list.
     * @param kidsOnly true if only lessons for kids, false otherwise.
     *
     * @return the list of lessons of the selected themes.
     */
    @NonNull
    public List<Lesson> loadLessons(@NonNull final Context context, @NonNull final String language, @NonNull final
        List<Theme> themesList, final boolean kidsOnly) {

        // This list is returned on every early exit, so a missing asset or failed decryption
        // yields an empty list, while a bad row only drops that row.
        final List<Lesson> lessons = new ArrayList<>();

        // Get lessons CSV encrypted data.
        final String assetFileName = "lessons-" + language + ".csv.enc";
        final InputStream assetsStream;
        try {
            // The asset name depends only on the language code: "fr" opens "lessons-fr.csv.enc". A
            // language with no such asset raises IOException, which is logged, and the method
            // returns an empty list.
            assetsStream = context.getAssets().open(assetFileName);
        }
        catch (final IOException e) {
            FileLogger.instance.error(ErrorCode.ERROR_QUIZ_GET_LESSONS_ASSET, "Error on getting lessons asset file \"" +
                                       assetFileName + "\"", e);
            return lessons;
        }

        final String encryptedCSVContentOfLessons;

        // Read the whole content, closing the reader also on failure.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(assetsStream, StandardCharsets.UTF_8));
        try {
            // The whole file is loaded into one string because decrypt takes the complete Base64
            // text as a single block.
            encryptedCSVContentOfLessons = TextStreamsKt.readText(reader);
        }
        catch (final Throwable e) {
            // closeFinally closes the reader and attaches any close failure to e as a suppressed
            // exception. The read error is then rethrown, so a read failure leaves this method as
            // an exception rather than as an empty list.
            CloseableKt.closeFinally(reader, e);
            throw e;
        }
        // On success the reader is closed with no cause, so an error from close itself propagates
        // to the caller.
        CloseableKt.closeFinally(reader, null);

        // Close assets stream.
        try {
            // Closing the BufferedReader also closes the InputStreamReader it wraps and this
            // stream. A failure of this call is only logged, and loading carries on.
            assetsStream.close();
        }
        catch (final IOException e) {
            FileLogger.instance.error(ErrorCode.ERROR_QUIZ_CLOSE_LESSONS_ASSET, "Error on closing CSV encrypted file of " +
                                       "lessons", e);
        }

        final String decryptedCSVContentOfLessons;
        try {
            // The catch here takes any Exception, so every failure from decrypt, checked or not,
            // is logged and gives an empty list.
            decryptedCSVContentOfLessons = decrypt("LESSONS_KEY_PLACEHOLDER", encryptedCSVContentOfLessons);
        }
        catch (final Exception e) {
            FileLogger.instance.error(ErrorCode.ERROR_QUIZ_DECRYPT_LESSONS_ASSET, "Error on decrypting CSV encrypted file " +
                                       "of lessons", e);
            return lessons;
        }

        // Parse CSV data, skipping the header line.
        final List<String> lessonsStrings = CollectionsKt.drop(StringsKt.split(decryptedCSVContentOfLessons,
                                                                               new String[]{"\r\n"}, false, 0), 1);
        // Rows are split on CRLF only. For "hdr\r\n1;...\r\n" the split gives ["hdr", "1;...",
        // ""]; drop removes "hdr", and the trailing empty string reaches the loop as a one-field
        // row that fails the count check and is logged. A file with bare LF line endings is read
        // as a single row, dropped as the header, and yields no lessons.
        for (final String lessonString : lessonsStrings) {
            // Fields are split on every semicolon with no quoting, so any field containing ";"
            // makes the row too long, and the row is skipped by the count check.
            final List<String> parameters = StringsKt.split(lessonString, new String[]{";"}, false, 0);

            final int nbParams = parameters.size();
            // Exactly six fields are expected, in this order: number, theme, kids flag, sub-theme,
            // title and text. A row like "4;NAME;1;Sub;Title;Body" has six fields and goes on to
            // the checks below.
            if (nbParams != 6) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_LESSON_ASSET, String.format("The lesson \"%s\" has a " +
                                                                                                   "length of %s instead of %s",
                                                                                                   lessonString,String.valueOf(nbParams),
                                                                                                   String.valueOf(6)), null);
                continue;
            }

            int number;
            try {
                final String numberText = CollectionsKt.getOrNull(parameters, 0);
                if (numberText == null) {
                    FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_LESSON_ASSET, String.format("Lesson number null on " +
                                               "lesson \"%s\"", lessonString), null);
                    continue;
                }

                // parseInt accepts an optional sign but rejects spaces and decimals, so " 4" or
                // "4.0" skips the row, while "-4" is kept.
                number = Integer.parseInt(numberText);
            }
            catch (final NumberFormatException e) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_LESSON_ASSET, String.format("Error on parsing lesson " +
                                                                                                   "number \"%s\" of lesson " +
                                                                                                   "\"%s\"",
                                                                                                   CollectionsKt.getOrNull(parameters, 0),
                                                                                                   lessonString),
                                           e);
                continue;
            }

            Theme theme;
            try {
                final String themeText = CollectionsKt.getOrNull(parameters, 1);
                if (themeText == null) {
                    FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_LESSON_ASSET, String.format("Lesson theme null on " +
                                               "lesson \"%s\"", lessonString), null);
                    continue;
                }

                // The field must match a Category constant name exactly, including case. Any other
                // name, and failures reported by findTheme as AppException, skip the row.
                final Category category = Category.valueOf(themeText);
                // findTheme turns the parsed Category into the Theme used for filtering. An
                // AppException from it is caught below, just like an unknown name, and the row is
                // skipped.
                theme = QuizQuestions.companion.findTheme(category);
            }
            catch (final AppException | IllegalArgumentException e) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_LESSON_ASSET, String.format("Error on parsing lesson theme " +
                                                                                                   "\"%s\" of lesson \"%s\"",
                                                                                                   CollectionsKt.getOrNull(parameters, 1),
                                                                                                   lessonString), e);
                continue;
            }

            // Check if the theme was selected.
            if (!themesList.contains(theme)) {
                continue;
            }

            boolean kids;
            final String kidsString = CollectionsKt.getOrNull(parameters, 2);
            // Only the exact strings "1" and "0" are accepted. "true", " 1" or an empty field is
            // logged and the row is skipped.
            if ("1".equals(kidsString)) {
                kids = true;
            }
            else if ("0".equals(kidsString)) {
                kids = false;
            }
            else {
                if (kidsString == null) {
                    FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_LESSON_ASSET, "Kids null on lesson \"" +
                                               lessonString + "\"", null);
                }
                else {
                    FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_LESSON_ASSET, "Error on parsing kids \"" + kidsString + "\" " +
                                               "of lesson \"" + lessonString +
                                               "\"", null);
                }
                continue;
            }

            // Check if the lesson is for kids if kids-only option is set.
            if (!kids && kidsOnly) {
                continue;
            }

            final String subTheme = CollectionsKt.getOrNull(parameters, 3);
            // Sub-theme, title and text must each be non-empty. Only isEmpty is checked, so a
            // value made only of spaces is accepted as is.
            if (subTheme == null) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_LESSON_ASSET, String.format("Lesson sub-theme null on " +
                                           "lesson \"%s\"", lessonString), null);
                continue;
            }
            if (subTheme.isEmpty()) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_LESSON_ASSET, String.format("Error on parsing lesson " +
                                           "sub-theme \"%s\" of lesson \"%s\"", subTheme, lessonString), null);
                continue;
            }

            final String textTitle = CollectionsKt.getOrNull(parameters, 4);
            if (textTitle == null) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_LESSON_ASSET, String.format("Lesson text title null on " +
                                           "lesson \"%s\"", lessonString), null);
                continue;
            }
            if (textTitle.isEmpty()) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_LESSON_ASSET, String.format("Error on parsing lesson " +
                                                                                                   "text title \"%s\" of lesson \"%s\"",
                                                                                                   textTitle, lessonString), null);
                continue;
            }

            final String text = CollectionsKt.getOrNull(parameters, 5);
            if (text == null) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_LESSON_ASSET, String.format("Lesson text null on lesson " +
                                                                                                   "\"%s\"", lessonString), null);
                continue;
            }
            if (text.isEmpty()) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_LESSON_ASSET, String.format("Error on parsing lesson text " +
                                                                                                   "\"%s\" of lesson \"%s\"", text,
                                                                                                   lessonString),
                                           null);
                continue;
            }

            // The fields are passed in CSV order, and the last argument is the constant false for
            // every lesson loaded here.
            lessons.add(new Lesson(number, theme, kids, subTheme, textTitle, text, false));
        }

        // The list keeps the file's row order. Lesson numbers are not checked for duplicates, so
        // two rows with the same number both appear.
        return lessons;
    }

    /**
     * Load questions from the encrypted CSV asset file.
     *
     * @param context the context.
     * @param language the language for loading questions.
     * @param themesList the themes list.
     * @param levelsList the levels list.
     * @param kidsOnly true if only questions for kids, false otherwise.
     *
     * @return the list of questions of the selected themes and levels.
     */
    @NonNull
    public List<Question> loadQuestions(@NonNull final Context context, @NonNull final String language, @NonNull final
        List<Theme> themesList, @NonNull final List<Level> levelsList, final boolean kidsOnly) {

        // Follows the same open, read, decrypt and split pipeline as loadLessons, but with eight
        // fields per row and an extra level filter, and it returns questions in file order.
        final List<Question> questions = new ArrayList<>();

        // Get questions CSV encrypted data.
        final String assetFileName = "questions-" + language + ".csv.enc";
        final InputStream assetsStream;
        try {
            // "en" opens "questions-en.csv.enc". If the asset is missing, the failure is logged
            // and an empty list is returned.
            assetsStream = context.getAssets().open(assetFileName);
        }
        catch (final IOException e) {
            FileLogger.instance.error(ErrorCode.ERROR_QUIZ_GET_QUESTIONS_ASSET, "Error on getting questions asset file \"" +
                                       assetFileName + "\"", e);
            return questions;
        }

        final String encryptedCSVContentOfQuestions;

        // Read the whole content, closing the reader also on failure.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(assetsStream, StandardCharsets.UTF_8));
        try {
            // The whole file is read as one string, since decrypt takes a single Base64 block.
            encryptedCSVContentOfQuestions = TextStreamsKt.readText(reader);
        }
        catch (final Throwable e) {
            // The reader is closed with the read error as its cause, and that error is rethrown,
            // so a read failure propagates out of this method.
            CloseableKt.closeFinally(reader, e);
            throw e;
        }
        // On success the reader is closed normally, and any error from close propagates.
        CloseableKt.closeFinally(reader, null);

        // Close assets stream.
        try {
            // Closing the reader already closed this stream through the wrapping readers, and a
            // failure here is only logged.
            assetsStream.close();
        }
        catch (final IOException e) {
            FileLogger.instance.error(ErrorCode.ERROR_QUIZ_CLOSE_QUESTIONS_ASSET, "Error on closing CSV encrypted file of " +
                                       "questions", e);
        }

        final String decryptedCSVContentOfQuestions;
        try {
            // Only AppException is caught here, so an unchecked exception thrown while decrypting
            // propagates to the caller instead of giving an empty list.
            decryptedCSVContentOfQuestions = decrypt("QUESTIONS_KEY_PLACEHOLDER", encryptedCSVContentOfQuestions);
        }
        catch (final AppException e) {
            FileLogger.instance.error(ErrorCode.ERROR_QUIZ_DECRYPT_QUESTIONS_ASSET, "Error on decrypting CSV encrypted file " +
                                       "of questions", e);
            return questions;
        }

        // Parse CSV data, skipping the header line.
        final List<String> questionsStrings = CollectionsKt.drop(StringsKt.split(decryptedCSVContentOfQuestions,
                                                                                 new String[]{"\r\n"}, false, 0), 1);
        // Rows are split on CRLF with the header dropped, as in loadLessons, so a trailing CRLF
        // yields one empty row that is logged as having one field.
        for (final String questionString : questionsStrings) {
            final List<String> parameters = StringsKt.split(questionString, new String[]{";"}, false, 0);

            final int nbParams = parameters.size();
            // Eight fields are expected, in this order: number, theme, level, kids flag, text,
            // correct answers, wrong answers and lesson numbers. For example, "7;NAME;LEVEL;0;Who
            // ?;A;B/C/D;2/5".
            if (nbParams != 8) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_QUESTION_ASSET, String.format("The question \"%s\" has " +
                                                                                                     "a length of %s instead of " +
                                                                                                     "%s",
                                                                                                     questionString, String.valueOf
                                                                                                     (nbParams),
                                                                                                     String.valueOf(8)), null);
                continue;
            }

            int number;
            try {
                final String numberText = CollectionsKt.getOrNull(parameters, 0);
                if (numberText == null) {
                    FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_QUESTION_ASSET, String.format("Question number null " +
                                                                                                         "on question \"%s\"",
                                                                                                         questionString), null);
                    continue;
                }

                // As with lessons, a sign is accepted but spaces or decimals skip the row.
                number = Integer.parseInt(numberText);
            }
            catch (final NumberFormatException e) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_QUESTION_ASSET, String.format("Error on parsing question " +
                                                                                                     "number \"%s\" of question " +
                                                                                                     "\"%s\"",
                                                                                                     CollectionsKt.getOrNull(parameters, 0),
                                                                                                     questionString),
                                           e);
                continue;
            }

            Theme theme;
            try {
                final String themeText = CollectionsKt.getOrNull(parameters, 1);
                if (themeText == null) {
                    FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_QUESTION_ASSET, String.format("Question theme null " +
                                                                                                         "on question \"%s\"",
                                                                                                         questionString), null);
                    continue;
                }

                final Category category = Category.valueOf(themeText);
                // An unknown theme name or an AppException from findTheme skips the row through
                // the catch below.
                theme = QuizQuestions.companion.findTheme(category);

                // Check if the theme was selected.
                if (!themesList.contains(theme)) {
                    continue;
                }
            }
            catch (final AppException | IllegalArgumentException e) {
                final String error = String.format("Error on parsing question theme \"%s\" of question \"%s\"", CollectionsKt.getOrNull(parameters,
                                                                                                                        1),
                                                   questionString);
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_QUESTION_ASSET, error, e);
                continue;
            }

            Level level;
            try {
                final String levelText = CollectionsKt.getOrNull(parameters, 2);
                if (levelText == null) {
                    FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_QUESTION_ASSET, String.format("Question level null on " +
                                                                                                         "question \"%s\"",
                                                                                                         questionString), null);
                    continue;
                }

                // The field must match a Difficulty constant name exactly, or the row is skipped.
                // An empty levelsList yields no questions.
                final Difficulty difficulty = Difficulty.valueOf(levelText);
                // findLevel maps the Difficulty to the Level used for filtering. An AppException
                // from it, or a bad name, skips the row through the catch below.
                level = QuizQuestions.companion.findLevel(difficulty);

                // Check if the level was selected.
                if (!levelsList.contains(level)) {
                    continue;
                }
            }
            catch (final AppException | IllegalArgumentException e) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_QUESTION_ASSET, String.format("Error on parsing question " +
                                                                                                     "level \"%s\" of question \"%s\"",
                                                                                                     CollectionsKt.getOrNull(parameters, 2),
                                                                                                     questionString), e);
                continue;
            }

            boolean kids;
            final String kidsString = CollectionsKt.getOrNull(parameters, 3);
            // Only "1" or "0" is accepted. Any other value, or a missing one, is logged and the
            // row is skipped.
            if ("1".equals(kidsString)) {
                kids = true;
            }
            else if ("0".equals(kidsString)) {
                kids = false;
            }
            else {
                if (kidsString == null) {
                    FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_QUESTION_ASSET, "Kids null on question \"" +
                                               questionString + "\"", null);
                }
                else {
                    FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_QUESTION_ASSET, "Error on parsing kids \"" + kidsString + "\" " +
                                               "of question \"" + questionString +
                                               "\"", null);
                }
                continue;
            }

            // Check if the question is for kids if kids-only option is set.
            if (!kids && kidsOnly) {
                continue;
            }

            final String text = CollectionsKt.getOrNull(parameters, 4);
            if (text == null) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_QUESTION_ASSET, String.format("Question null on question " +
                                           "\"%s\"", questionString), null);
                continue;
            }
            // Each " ?" becomes a non-breaking space followed by "?", so "Who is he ?" keeps the
            // question mark on the same line as the last word when wrapped. The length does not
            // change, so the empty check below gives the same result as on the raw text.
            final String textToUse = text.replace(" ?", "\u00A0?");
            if (textToUse.isEmpty()) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_QUESTION_ASSET, String.format("Error on parsing question " +
                                                                                                     "text \"%s\" of question " +
                                                                                                     "\"%s\"", textToUse,
                                                                                                     questionString),
                                           null);
                continue;
            }

            final String correctAnswersText = CollectionsKt.getOrNull(parameters, 5);
            if (correctAnswersText == null) {
                // The log message names the question text rather than the whole row.
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_QUESTION_ASSET, String.format("Question correct answers " +
                                                                                                     "null on question \"%s\"",
                                                                                                     textToUse), null);
                continue;
            }
            // Correct answers are separated by "/", so "A/B" gives two accepted answers. An empty
            // field splits to [""] and fails the check below. Only the first entry is tested, so
            // "A/" keeps a trailing empty answer.
            final List<String> correctAnswers = StringsKt.split(correctAnswersText, new String[]{"/"}, false, 0);
            if (correctAnswers.isEmpty() || CollectionsKt.getOrNull(correctAnswers, 0).isEmpty()) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_QUESTION_ASSET, String.format("Error on parsing question " +
                                                                                                     "correct answers \"%s\" of " +
                                                                                                     "question \"%s\"",
                                                                                                     correctAnswersText,
                                                                                                     questionString), null);
                continue;
            }

            final String wrongAnswersText = CollectionsKt.getOrNull(parameters, 6);
            if (wrongAnswersText == null) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_QUESTION_ASSET, String.format("Question wrong answers " +
                                                                                                     "null on question \"%s\"",
                                                                                                     textToUse), null);
                continue;
            }
            final List<String> wrongAnswers = StringsKt.split(wrongAnswersText, new String[]{"/"}, false, 0);
            // At least three wrong answers are needed, and the first three must be non-empty.
            // "B/C/D/E" passes with four, while "B/C" or "B//D" is rejected; entries after the
            // third are not checked.
            if (wrongAnswers.size() < 3 || CollectionsKt.getOrNull(wrongAnswers, 0).isEmpty() ||
                CollectionsKt.getOrNull(wrongAnswers, 1).isEmpty() || CollectionsKt.getOrNull(wrongAnswers, 2).isEmpty()) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_QUESTION_ASSET, String.format("Error on parsing question " +
                                                                                                     "wrong answers \"%s\" of " +
                                                                                                     "question \"%s\"",
                                                                                                     wrongAnswersText,
                                                                                                     questionString), null);
                continue;
            }

            final String lessonNumbersText = CollectionsKt.getOrNull(parameters, 7);
            if (lessonNumbersText == null) {
                FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_QUESTION_ASSET, String.format("Question lessons number null " +
                                                                                                     "on question \"%s\"",
                                                                                                     textToUse), null);
                continue;
            }

            final List<Integer> lessonsNumbers = new ArrayList<>();
            // An empty field leaves the list empty, so a question may point to no lesson at all.
            if (!lessonNumbersText.isEmpty()) {
                final List<String> lessonsNumbersStrings = StringsKt.split(lessonNumbersText, new String[]{"/"}, false, 0);
                for (final String lessonNumberString : lessonsNumbersStrings) {
                    // An unparsable number is logged and skipped, but the question is still kept:
                    // "2/x/5" gives [2, 5].
                    try {
                        lessonsNumbers.add(Integer.parseInt(lessonNumberString));
                    }
                    catch (final NumberFormatException e) {
                        FileLogger.instance.error(ErrorCode.ERROR_QUIZ_FORMAT_QUESTION_ASSET, String.format("Error on parsing " +
                                                                                                             "question lesson " +
                                                                                                             "number \"%s\" of " +
                                                                                                             "question \"%s\"",
                                                                                                             lessonNumbersText,
                                                                                                             questionString), e);
                    }
                }
            }

            // The answer lists from split are stored as they are, in field order, with correct and
            // wrong answers kept apart.
            questions.add(new Question(number, theme, level, kids, textToUse, correctAnswers, wrongAnswers,
                                       lessonsNumbers));
        }

        // Questions come back in file row order, and rows with duplicate numbers are all kept,
        // since numbers are not checked against each other.
        return questions;
    }
}
