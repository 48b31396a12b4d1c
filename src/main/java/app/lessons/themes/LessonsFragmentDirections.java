package app.lessons.themes;

import cb.g_2;

import com.talvovik.topislamicquiz.R;

import r0.a_2;
import r0.p_2;

public final class LessonsFragmentDirections {
    // Actions
    public static final ToSubthemesDirections companion = new ToSubthemesDirections(null);

    public static final class ToSubthemesDirections {
        private ToSubthemesDirections() {
        }

        public ToSubthemesDirections(g_2 marker) {
            this();
        }

        public final p_2 actionToLessonsSubthemesFragment() {
            return new a_2(R.id.to_lessonsSubthemesFragment);
        }
    }
}
