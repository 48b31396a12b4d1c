package app.core;

import com.talvovik.topislamicquiz.models.Theme;

import java.util.ArrayList;

import cb.i_2;
import cb.j_2;
import bb.l_2;

/**
 * Supplies a new empty list on each call, so themes never share one failed-lesson list.
 */
final class EmptyLessonListFactory extends j_2<ArrayList<Integer>> implements l_2<Theme, ArrayList<Integer>> {
    public static final EmptyLessonListFactory INSTANCE = new EmptyLessonListFactory();

    EmptyLessonListFactory() {
        super(1);
    }

    @Override
    public final ArrayList<Integer> f(Theme theme) {
        i_2.f(theme, "it");
        return new ArrayList<>();
    }
}
