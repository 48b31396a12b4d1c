/*
 * Builds the kid mode slide's view through data binding and gives it a SwitchItemViewModel for
 * that preference.
 */
package introkidmode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.core.FileLogger
import app.databinding.SwitchRowBaseBinding
import app.settings.SwitchItemViewModel
import com.talvovik.topislamicquiz.R

/**
 * Intro slide: its switch turns the kid mode (PREF_KEY_KID_MODE) on and off.
 */
class IntroKidModeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FileLogger.instance.debug(javaClass.name)

        // Not attached here; the fragment framework adds the returned root to the container
        // itself.
        val binding: SwitchRowBaseBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_intro_kid_mode,
            container,
            false
        )
        // A new view model is made each time the view is created, and it reads the stored value
        // then, so a recreated view shows the current setting.
        binding.setItem(SwitchItemViewModel(requireActivity().application, "PREF_KEY_KID_MODE"))
        return binding.root
    }

}
