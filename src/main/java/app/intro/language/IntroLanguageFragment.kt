/*
 * Shows the intro language screen by inflating a data-bound layout tied to IntroLanguageViewModel.
 * The fragment passes itself to the factory as the view model's listener, and the view model can
 * call restartApp through it. A view cache map lives alongside and is emptied when the view is
 * destroyed.
 */
package app.intro.language

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.core.FileLogger
import app.databinding.FragmentIntroLanguageBinding
import factory.ViewModelFactory
import com.talvovik.topislamicquiz.R

class IntroLanguageFragment : Fragment(), IntroLanguageViewModel.Listener {

    /**
     * Nothing here adds to this map; it is only emptied in clearViewCache.
     */
    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    /**
     * If the fragment is detached, context is null and nothing is launched. NEW_TASK together with
     * CLEAR_TASK finishes the current task's activities and starts the app's launch activity
     * fresh.
     */
    override fun restartApp() {
        context?.let { context ->
            val intent = context.packageManager
                .getLaunchIntentForPackage(context.packageName)
                ?.apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
            context.startActivity(intent)
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FileLogger.instance.debug(javaClass.name)

        // Passing this as the second argument lets the view model reach restartApp.
        val viewModelFactory =
            ViewModelFactory(context?.applicationContext as Application, this)
        // The provider is scoped to this fragment, so it returns the same view model instance
        // while the fragment lives.
        val viewModel: IntroLanguageViewModel =
            ViewModelProvider(this, viewModelFactory).get(IntroLanguageViewModel::class.java)

        // attachToRoot is false because the fragment manager attaches the returned root itself.
        val binding: FragmentIntroLanguageBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_intro_language,
            container,
            false
        )
        binding.setItem(viewModel)

        return binding.root
    }

    /**
     * Cached views belong to the destroyed hierarchy and must not outlive it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
