/*
 * Wraps one private SharedPreferences file, "GLOBAL_SHARED_PREF", which each method fetches again
 * from the given Context, so the class holds no state of its own. The keyed methods reject an
 * empty key with AppException before touching storage. Readers turn a value stored under another
 * type into AppException, and writers commit synchronously and throw when the commit reports
 * failure. Each successful change is followed by a debug line through FileLogger, which is written
 * only once that logger is initialised and debug logging is on. clear removes every key except
 * "PREMIUM_UPGRADE" in a single commit.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.error.AppException;
import app.error.ErrorCode;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class GlobalPrefs
{
    /**
     * The singleton is stateless, so sharing it between callers carries no per-instance data.
     */
    public static final GlobalPrefs instance = new GlobalPrefs();

    private GlobalPrefs()
    {
    }

    /**
     * Returns the preference map as SharedPreferences provides it; a NullPointerException while
     * reading it is rethrown as AppException.
     */
    public final Map<String, ?> getAll(Context context) throws AppException
    {
        SharedPreferences sharedPref;
        Map<String, ?> allSharedPref;
        Intrinsics.checkNotNullParameter(context, "context");

        sharedPref = context.getSharedPreferences("GLOBAL_SHARED_PREF", Context.MODE_PRIVATE);
        try
        {
            allSharedPref = sharedPref.getAll();
            Intrinsics.checkNotNullExpressionValue(allSharedPref, "sharedPref.all");
            return allSharedPref;

        }
        catch (NullPointerException nullPointerException)
        {
            throw new AppException(ErrorCode.ERROR_GLOBAL_SHARED_GET_ALL, "Error on getting all global shared preferences", null, 4, null);
        }
    }

    /**
     * A missing key yields defaultValue. A key stored as another type, for example an int, makes
     * getBoolean throw ClassCastException, which is rethrown as AppException with that exception
     * as its cause.
     */
    public final boolean getBoolean(Context context, String key, boolean defaultValue) throws AppException
    {
        SharedPreferences sharedPref;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");

        if (key.length() == 0)
        {
            throw new AppException(ErrorCode.ERROR_GLOBAL_SHARED_PREF_KEY_EMPTY, "Key for getting global shared preference is empty", null, 4, null);
        }

        sharedPref = context.getSharedPreferences("GLOBAL_SHARED_PREF", Context.MODE_PRIVATE);
        try
        {
            return sharedPref.getBoolean(key, defaultValue);
        } catch (ClassCastException classCastException)
        {
            throw new AppException(ErrorCode.ERROR_GLOBAL_SHARED_PREF_KEY_CAST, "Error on getting key \"" + key + "\" in global shared preferences", classCastException);
        }
    }

    /**
     * Follows the same rules as getBoolean: an empty key throws, a missing key returns
     * defaultValue, and a value of another type becomes AppException.
     */
    public final int getInt(Context context, String key, int defaultValue) throws AppException
    {
        SharedPreferences sharedPref;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");

        if (key.length() == 0)
        {
            throw new AppException(ErrorCode.ERROR_GLOBAL_SHARED_PREF_KEY_EMPTY, "Key for getting global shared preference is empty", null, 4, null);
        }
        sharedPref = context.getSharedPreferences("GLOBAL_SHARED_PREF", Context.MODE_PRIVATE);

        try
        {
            return sharedPref.getInt(key, defaultValue);

        } catch (ClassCastException classCastException)
        {
            throw new AppException(ErrorCode.ERROR_GLOBAL_SHARED_PREF_KEY_CAST, "Error on getting key \"" + key + "\" in global shared preferences", classCastException);
        }
    }

    /**
     * The result is never null: defaultValue is checked as non-null and is substituted whenever
     * the read yields null.
     */
    public final String getString(Context context, String key, String defaultValue) throws AppException
    {
        SharedPreferences sharedPref;
        String value;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");

        if (key.length() == 0)
        {
            throw new AppException(ErrorCode.ERROR_GLOBAL_SHARED_PREF_KEY_EMPTY, "Key for getting global shared preference is empty", null, 4, null);
        }
        sharedPref = context.getSharedPreferences("GLOBAL_SHARED_PREF", Context.MODE_PRIVATE);

        try
        {
            value = sharedPref.getString(key, defaultValue);

            if (value == null)
            {
                value = defaultValue;
            }
            return value;

        } catch (ClassCastException classCastException)
        {
            throw new AppException(ErrorCode.ERROR_GLOBAL_SHARED_PREF_KEY_CAST, "Error on getting key \"" + key + "\" in global shared preferences", classCastException);
        }
    }

    /**
     * commit writes synchronously and returns false on a storage failure, which is raised as
     * AppException. Removing a key that is absent still commits and logs.
     */
    public final void remove(Context context, String key) throws AppException
    {

        SharedPreferences.Editor sharedPrefEdit;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");

        if (key.length() == 0)
        {
            throw new AppException(ErrorCode.ERROR_GLOBAL_SHARED_PREF_KEY_EMPTY, "Key for removing global shared preference is null or empty", null, 4, null);
        }

        sharedPrefEdit = context.getSharedPreferences("GLOBAL_SHARED_PREF", Context.MODE_PRIVATE).edit();
        sharedPrefEdit.remove(key);

        if (!sharedPrefEdit.commit())
        {
            throw new AppException(ErrorCode.ERROR_GLOBAL_SHARED_PREF_COMMIT, "Error removing key \"" + key + "\" in global shared preferences", null, 4, null);

        }
        FileLogger.instance.debug("Key \"" + key + "\" removed from global shared preferences");
    }

    /**
     * Stages every removal in one editor and commits once, so either all the removals are stored
     * or the commit fails and AppException is thrown.
     */
    public final void clear(Context context) throws AppException
    {
        Set<? extends Map.Entry<String, ?>> allSharedPrefSet;
        SharedPreferences sharedPref;
        SharedPreferences.Editor sharedPrefEdit;
        Intrinsics.checkNotNullParameter(context, "context");
        sharedPref = context.getSharedPreferences("GLOBAL_SHARED_PREF", Context.MODE_PRIVATE);
        sharedPrefEdit = sharedPref.edit();
        Map<String, ?> allSharedPref =  sharedPref.getAll();
        Iterator allSharedPrefIterator;

        Intrinsics.checkNotNullExpressionValue(allSharedPref, "allSharedPref");
        allSharedPrefSet = allSharedPref.entrySet();

        allSharedPrefIterator = allSharedPrefSet.iterator();

        while (allSharedPrefIterator.hasNext())
        {
            // Removals are only staged in the editor, not applied to the map being iterated, so
            // the loop never modifies its own source.
            Object allSharedPrefKey = ((Map.Entry) allSharedPrefIterator.next()).getKey();

            if (Intrinsics.areEqual(allSharedPrefKey, "PREMIUM_UPGRADE"))
            {
                // Remove all apart from premium option
                continue;
            }
            // SharedPreferences keys are always strings, so this cast holds for every entry.
            sharedPrefEdit.remove((String) allSharedPrefKey);

        }
        if (!sharedPrefEdit.commit())
        {
            throw new AppException(ErrorCode.ERROR_GLOBAL_SHARED_PREF_COMMIT, "Error removing all global shared preferences", null, 4, null);
        }
        FileLogger.instance.debug("All global shared preferences removed");
    }

    /**
     * commit blocks the calling thread until the value is written, and the return value tells
     * whether storage succeeded.
     */
    public final void putBoolean(Context context, String key, boolean value) throws AppException
    {
        SharedPreferences.Editor sharedPrefEdit;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");

        if (key.length() == 0)
        {
            throw new AppException(ErrorCode.ERROR_GLOBAL_SHARED_PREF_KEY_EMPTY, "Key for getting global shared preference is empty", null, 4, null);
        }

        sharedPrefEdit = context.getSharedPreferences("GLOBAL_SHARED_PREF", Context.MODE_PRIVATE).edit();
        sharedPrefEdit.putBoolean(key, value);

        if (!sharedPrefEdit.commit())
        {
            throw new AppException(ErrorCode.ERROR_GLOBAL_SHARED_PREF_COMMIT, "Error writing value \"" + value + "\" of key \"" + key + "\" in global shared preferences", null, 4, null);
        }
        // The stored value itself is included in the debug line that goes to the log file.
        FileLogger.instance.debug("Value \"" + value + "\" of key \"" + key + "\" saved in global shared preferences");
    }

    public final void putInt(Context context, String key, int value) throws AppException
    {
        SharedPreferences.Editor sharedPrefEdit;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");

        if (key.length() == 0)
        {
            throw new AppException(ErrorCode.ERROR_GLOBAL_SHARED_PREF_KEY_EMPTY, "Key for getting global shared preference is empty", null, 4, null);
        }
        sharedPrefEdit = context.getSharedPreferences("GLOBAL_SHARED_PREF", Context.MODE_PRIVATE).edit();
        sharedPrefEdit.putInt(key, value);

        if (!sharedPrefEdit.commit())
        {
            throw new AppException(ErrorCode.ERROR_GLOBAL_SHARED_PREF_COMMIT, "Error writing value \"" + value + "\" of key \"" + key + "\" in global shared preferences", null, 4, null);
        }
        FileLogger.instance.debug("Value \"" + value + "\" of key \"" + key + "\" saved in global shared preferences");
    }

    /**
     * value must be non-null; the same empty-key check and commit failure handling apply as in the
     * other writers.
     */
    public final void putString(Context context, String key, String value) throws AppException
    {
        SharedPreferences.Editor sharedPrefEdit;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");

        if (key.length() == 0)
        {
            throw new AppException(ErrorCode.ERROR_GLOBAL_SHARED_PREF_KEY_EMPTY, "Key for getting global shared preference is empty", null, 4, null);
        }
        sharedPrefEdit = context.getSharedPreferences("GLOBAL_SHARED_PREF", Context.MODE_PRIVATE).edit();
        sharedPrefEdit.putString(key, value);

        if (!sharedPrefEdit.commit())
        {
            throw new AppException(ErrorCode.ERROR_GLOBAL_SHARED_PREF_COMMIT, "Error writing value \"" + value + "\" of key \"" + key + "\" in global shared preferences", null, 4, null);
        }
        // As with the other writers, the written string appears verbatim in the log file when
        // debug logging is active.
        FileLogger.instance.debug("Value \"" + value + "\" of key \"" + key + "\" saved in global shared preferences");
    }
}
