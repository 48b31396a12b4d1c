package subthemes;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.talvovik.topislamicquiz.R;

/**
 * Navigation from the lessons sub-themes screen to the lessons of the chosen sub-theme.
 */
public final class SubThemesFragmentDirections {
    private SubThemesFragmentDirections() {
    }

    public static NavDirections action() {
        return new ActionOnlyNavDirections(R.id.to_lessonsFragment);
    }
}
