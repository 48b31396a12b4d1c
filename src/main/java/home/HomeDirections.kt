package home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvovik.topislamicquiz.R

/**
 * Navigation actions of the home screen: its menu (settings, premium) and its four cards (play,
 * themes, lessons, multiplayer). None takes arguments.
 */
class HomeDirections private constructor() {
    companion object {
        fun toSettings(): NavDirections = ActionOnlyNavDirections(R.id.to_settingsFragment)

        fun toPremium(): NavDirections = ActionOnlyNavDirections(R.id.to_premiumFragment)

        fun toPlay(): NavDirections = ActionOnlyNavDirections(R.id.to_playFragment)

        fun toThemes(): NavDirections = ActionOnlyNavDirections(R.id.to_themesFragment)

        fun toLessons(): NavDirections = ActionOnlyNavDirections(R.id.to_lessonsThemesFragment)

        fun toMultiplayer(): NavDirections = ActionOnlyNavDirections(R.id.to_multiplayerSettingsFragment)
    }
}
