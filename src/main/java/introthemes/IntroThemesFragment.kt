/*
 * Inflates the themes intro slide through data binding and returns its root view. No binding
 * variables are set.
 */
package introthemes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.core.FileLogger
import app.databinding.AbstractAppInfoBinding
import com.talvovik.topislamicquiz.R

/**
 * Intro slide: shows fragment_intro_themes.
 */
class IntroThemesFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Logs the class name each time the view is created.
        FileLogger.instance.debug(javaClass.name)

        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        val binding: AbstractAppInfoBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_intro_themes,
            container,
            false
        )
        return binding.root
    }

}
