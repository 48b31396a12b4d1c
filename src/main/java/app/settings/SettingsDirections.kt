package app.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvovik.topislamicquiz.R

/** Navigation actions of the settings screen: the premium offer and maintenance. */
class SettingsDirections private constructor() {
    companion object {
        fun toPremium(): NavDirections = ActionOnlyNavDirections(R.id.to_premiumFragment)

        fun toMaintenance(): NavDirections = ActionOnlyNavDirections(R.id.to_maintenanceFragment)
    }
}
