/*
 * Supplies a new empty ArrayList of lesson numbers for any Theme. getFailedLessons uses it as the
 * default-value function of its map.
 */
package app.core;

import com.talvovik.topislamicquiz.models.Theme;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

final class EmptyLessonListFactory extends Lambda<ArrayList<Integer>> implements Function1<Theme, ArrayList<Integer>> {
    public static final EmptyLessonListFactory INSTANCE = new EmptyLessonListFactory();

    EmptyLessonListFactory() {
        super(1);
    }

    @Override
    public final ArrayList<Integer> invoke(Theme theme) {
        Intrinsics.checkNotNullParameter(theme, "it");
        // A new list on each call, so callers that change a returned list never share it.
        return new ArrayList<>();
    }
}
