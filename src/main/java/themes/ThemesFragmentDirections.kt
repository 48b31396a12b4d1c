package themes

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvovik.topislamicquiz.R
import com.talvovik.topislamicquiz.models.Theme

/**
 * Builds the navigation action from the themes list to the levels of one theme. The theme goes
 * under "theme", where ThemeLevelsArgs reads it.
 */
public class ThemesFragmentDirections private constructor() {
  private class ActionToThemeLevels(private val theme: Theme) : NavDirections {
    public override fun getActionId(): Int = R.id.to_themeLevelsFragment

    public override fun getArguments(): Bundle {
      val ret = Bundle()
      ret.putParcelable("theme", this.theme)
      return ret
    }
  }

  public companion object {
    public fun actionToThemeLevels(theme: Theme): NavDirections = ActionToThemeLevels(theme)
  }
}
