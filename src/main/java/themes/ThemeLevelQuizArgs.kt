package themes

import android.os.Bundle
import com.talvovik.topislamicquiz.models.Level
import com.talvovik.topislamicquiz.models.Theme

/**
 * Arguments of the level quiz: the theme and level stored under "theme" and "level" by
 * QuizNavDirections.
 */
public class ThemeLevelQuizArgs(public val theme: Theme, public val level: Level) {
  public companion object {
    public fun fromBundle(bundle: Bundle): ThemeLevelQuizArgs {
      bundle.setClassLoader(ThemeLevelQuizArgs::class.java.classLoader)
      val theme = bundle.getParcelable<Theme>("theme")
          ?: throw IllegalArgumentException("Argument \"theme\" is missing")
      val level = bundle.getParcelable<Level>("level")
          ?: throw IllegalArgumentException("Argument \"level\" is missing")
      return ThemeLevelQuizArgs(theme, level)
    }
  }
}
