/*
 * Shows the intro sign-in screen with a data-bound layout backed by IntroSignInViewModel. A tap on
 * the sign-in button hands the host activity to FirebaseUserManager to start sign-in. signIn
 * forwards to the view model, which is stored when the view is created.
 */
package app.intro.signin

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.auth.sync.FirebaseUserManager
import app.core.FileLogger
import app.databinding.FragmentIntroSignInBinding
import factory.ViewModelFactory
import com.talvovik.topislamicquiz.R

class IntroSignInFragment : Fragment() {

    /**
     * This is assigned in onCreateView. Calling signIn before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var introSignInViewModel: IntroSignInViewModel

    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FileLogger.instance.debug(javaClass.name)

        // Unlike the language screen, no listener is passed to the factory here.
        val viewModelFactory =
            ViewModelFactory(context?.applicationContext as Application)
        introSignInViewModel =
            ViewModelProvider(
                this,
                viewModelFactory
            ).get(IntroSignInViewModel::class.java)
        val binding: FragmentIntroSignInBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_intro_sign_in,
            container,
            false
        )
        binding.setViewModel(introSignInViewModel)
        // The cast requires the host to be an AppCompatActivity. A tap after detachment does
        // nothing because context is null.
        binding.signInButton.setOnClickListener {
            context?.let {
                FirebaseUserManager.instance.startSignIn(it as AppCompatActivity)
            }
        }
        return binding.root
    }

    /**
     * Clearing the cache drops views of the hierarchy that is being torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * This only delegates; it relies on onCreateView having run first.
     */
    fun signIn() {
        introSignInViewModel.signIn()
    }

}
