/*
 * Produces the navigation action to the theme-level quiz destination, carrying a theme and a
 * level. The companion create wraps both values in a private NavDirections. Its getArguments
 * writes them into a Bundle under "theme" and "level", choosing Parcelable or Serializable storage
 * at runtime. Equality and hashing use both values, so two actions with equal theme and level
 * compare equal.
 */
package app.navigation.quiz

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talvovik.topislamicquiz.R
import com.talvovik.topislamicquiz.models.Level
import com.talvovik.topislamicquiz.models.Theme
import java.io.Serializable

public class QuizNavDirections {
  public companion object Factory {
    /**
     * @param theme Quiz theme
     * @param level Quiz level
     */
    public fun create(theme: Theme, level: Level): NavDirections {
      return ToThemeLevelQuizAction(theme, level)
    }
  }

  private class ToThemeLevelQuizAction(
    private val theme: Theme,
    private val level: Level
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.to_themeLevelQuizFragment

    public override fun getArguments(): Bundle {
        val ret: Bundle = Bundle()
        // The check is made on the declared class, not on the instance, and Parcelable is chosen
        // when both interfaces apply. If Theme implements neither interface, every getArguments
        // call throws UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(Theme::class.java)) {
          ret.putParcelable("theme", this.theme as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Theme::class.java)) {
          ret.putSerializable("theme", this.theme as Serializable)
        } else {
          throw UnsupportedOperationException(Theme::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }

        // Same selection for Level. Because the theme is written first, a Level failure is thrown
        // after the theme entry is already in the bundle, and that bundle is then discarded.
        if (Parcelable::class.java.isAssignableFrom(Level::class.java)) {
          ret.putParcelable("level", this.level as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Level::class.java)) {
          ret.putSerializable("level", this.level as Serializable)
        } else {
          throw UnsupportedOperationException(Level::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }

        return ret
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ToThemeLevelQuizAction) {
        return false
      }
      if(theme != other.theme) {
        return false
      }
      if(level != other.level) {
        return false
      }

      return true
    }

    public override fun hashCode(): Int {
      var result = theme.hashCode()
      // Combines both hashes with the multiplier 31, consistent with equals, so equal theme and
      // level give equal hash codes.
      result = 31 * result + level.hashCode()
      return result
    }

    public override fun toString(): String {
      return "ToThemeLevelQuizFragment(theme=${theme}, level=${level})"
    }
  }
}
