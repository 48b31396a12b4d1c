package levels

import android.os.Bundle
import com.talvovik.topislamicquiz.models.Theme

/**
 * Arguments of the levels screen: the theme chosen in the themes list, stored under "theme" by
 * ThemesFragmentDirections.
 */
public class ThemeLevelsArgs(public val theme: Theme) {
  public companion object {
    public fun fromBundle(bundle: Bundle): ThemeLevelsArgs {
      bundle.setClassLoader(ThemeLevelsArgs::class.java.classLoader)
      val theme = bundle.getParcelable<Theme>("theme")
          ?: throw IllegalArgumentException("Argument \"theme\" is missing")
      return ThemeLevelsArgs(theme)
    }
  }
}
