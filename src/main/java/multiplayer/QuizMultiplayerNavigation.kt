package multiplayer

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvovik.topislamicquiz.R

/**
 * Navigation action of the multiplayer scoreboard: the questions of the next round. It takes no
 * arguments; the round lives in the activity's MultiplayerViewModel.
 */
class QuizMultiplayerNavigation private constructor() {
    companion object {
        fun actionStartGame(): NavDirections = ActionOnlyNavDirections(R.id.to_multiplayerQuestionFragment)
    }
}
