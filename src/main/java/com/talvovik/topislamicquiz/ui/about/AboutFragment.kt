/*
 * Shows the About screen. onCreateView gets an AyahItem view model from ViewModelFactory, binds it
 * into the inflated layout and turns on the options menu. onViewCreated then logs an
 * about-displayed analytics event tagged with the current language. The menu's contact item opens
 * a feedback email through AppUtils, and other items fall back to the default handling.
 */
package com.talvovik.topislamicquiz.ui.about

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.auth.sync.AnalyticsEvent
import app.auth.sync.AnalyticsParam
import app.auth.sync.FirebaseUserManager
import app.core.FileLogger
import app.core.LanguageHelper
import verse.AyahItem
import app.databinding.FragmentAboutBinding
import app.error.AppUtils
import factory.ViewModelFactory
import com.talvovik.topislamicquiz.R

class AboutFragment : Fragment() {
    private val views = mutableMapOf<Int, View>()
    private fun clearViews() = views.clear()

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.about, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FileLogger.instance.debug(javaClass.name)

        // The fragment must be attached here, since a null context makes this cast throw.
        val application = (this.context?.applicationContext) as Application
        val viewModelFactory = ViewModelFactory(application)
        // The provider scopes the model to this fragment, so it survives configuration changes
        // while the fragment lives.
        val viewModel = ViewModelProvider(this, viewModelFactory).get(AyahItem::class.java)
        // attachToRoot is false because the fragment manager adds the returned root view itself.
        val binding = DataBindingUtil.inflate<FragmentAboutBinding>(
            inflater,
            R.layout.fragment_about,
            container,
            false
        )
        binding.setItem(viewModel)
        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        this.setHasOptionsMenu(true)
        return binding.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // For the contact item, the result of sendFeedbackEmail is returned; the context is cast
        // to AppCompatActivity, so the host must be one.
        return if (menuItem.itemId == R.id.contact_menu_item && context != null)
            AppUtils.sendFeedbackEmail(context as AppCompatActivity)
        else super.onOptionsItemSelected(menuItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val language = LanguageHelper.INSTANCE.getCurrentLanguage(view.context)
        // The event carries one parameter, the current language, under the AnalyticsParam.LANGUAGE
        // key.
        val bundle = bundleOf(
            AnalyticsParam.LANGUAGE.value to language,
        )
        FirebaseUserManager.instance.logEvent(AnalyticsEvent.ABOUT_DISPLAYED, bundle)
    }
}
