package com.talvovik.topislamicquiz.ui.multiplayer

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvovik.topislamicquiz.R

/**
 * Navigation actions of the multiplayer settings screen: the premium screen, and the game's
 * scoreboard. None takes arguments.
 */
class MultiplayerNavDirections private constructor() {
    companion object {
        fun actionToPremium(): NavDirections = ActionOnlyNavDirections(R.id.to_premiumFragment)

        fun actionToGame(): NavDirections = ActionOnlyNavDirections(R.id.to_multiplayerFragment)
    }
}
