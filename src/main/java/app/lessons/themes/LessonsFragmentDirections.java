/*
 * Supplies the navigation action from the lessons screen: one shared instance whose method returns
 * an argument-free action for a fixed destination id.
 */
package app.lessons.themes;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.talvovik.topislamicquiz.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public final class LessonsFragmentDirections {
    // Actions
    public static final ToSubthemesDirections companion = new ToSubthemesDirections(null);

    public static final class ToSubthemesDirections {
        private ToSubthemesDirections() {
        }

        /**
         * Ignores the marker and delegates to the private constructor, so outside code can build
         * an instance.
         */
        public ToSubthemesDirections(DefaultConstructorMarker marker) {
            this();
        }

        public final NavDirections actionToLessonsSubthemesFragment() {
            return new ActionOnlyNavDirections(R.id.to_lessonsSubthemesFragment);
        }
    }
}
